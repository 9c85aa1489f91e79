package com.evvitor.aibaopos.jobs.selling;

import android.view.KeyEvent;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.CommonOkHttpClient;
import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.http.bean.PayConfigBean;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.ScanCodeCommonFragment;
import com.evvitor.aibaopos.paysdk.PayStateDialog;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesMan_Bonus;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesMan_BonusRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.storage.sql.dao.write.wp_store_payconfigWrite;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.standin.pay.PayProviderStandIn;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The pay panel of a local store: J12 scan-code payment (the provider stand-in never pays), J55
 * salesman commission, J14 return without a receipt, then the tender rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class PayJobsTest {

    private final AppDriver d = new AppDriver();
    private PayProviderStandIn provider;
    private List<Throwable> crashes;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        crashes = Shop.recordCrashes();
        provider = PayProviderStandIn.start(0);
        System.setProperty(CommonOkHttpClient.REDIRECT_PROPERTY, provider.url());
        main = d.newLocalStoreAndLogin();
        Shop.item(d, "601", "可乐", 10, "P");
    }

    @After
    public void tearDown() {
        d.close();
        System.clearProperty(CommonOkHttpClient.REDIRECT_PROPERTY);
        provider.stop();
        assertEquals(Collections.emptyList(), crashes);
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }

    /** The WeChat channel as the cloud's pay config list delivers it (Settings > rb_payment, J20). */
    private static void weChatChannel() {
        new wp_store_payconfigWrite().replace(new Gson().fromJson("{\"data\":[{\"id\":\"1\",\"payType\":\"WX\",\"appid\":\"wxapp\","
                + "\"mchId\":\"M1\",\"payStoreNo\":\"SUB1\",\"signKey\":\"k\",\"status\":\"1\"}]}", PayConfigBean.class).getData());
    }

    @Test
    public void j12_scanCodePaymentIsNotPaid() {
        weChatChannel();
        Shop.scan(d, "601");
        d.click(R.id.btn_ok);
        Shop.tender(d, main, "WX");
        assertTrue(d.topDialogFragment() instanceof ScanCodeCommonFragment);
        d.type(R.id.et_authCode, "134567890123456789");
        d.click(R.id.btn_confirm);
        Shop.until(d, () -> d.dialog() instanceof PayStateDialog && PayProviderStandIn.REASON.equals(text(d.find(R.id.tv_state))));
        assertTrue(d.dialog() instanceof PayStateDialog);
        assertEquals(PayProviderStandIn.REASON, text(d.find(R.id.tv_state)));
        assertEquals("/pay/micropay", provider.received().get(0).path);
        // not paid: no sale is saved and the order stays in the cart
        assertEquals(0, new POS_SalesHRead().getAll().size());
        assertEquals(10, com.evvitor.aibaopos.mvp.ui.fragment.BaseMainBuyListFragment.getSalesH().getSalesAmt(), 0.001);
    }

    @Test
    public void j55_salesmanCommission() {
        Shop.itemWithCommission(d, "602", "蛋糕", 50, "R", 10); // 10 % of the line
        Shop.staff("3001", "3001", "", com.evvitor.aibaopos.storage.sql.enums.StaffTypeNo.S);
        Shop.scan(d, "601");
        Shop.scan(d, "602");
        d.click(R.id.btn_ok);
        d.click(R.id.tv_SalesMan_Bonus);
        android.support.v7.widget.RecyclerView staff = d.find(android.R.id.list);
        staff.findViewHolderForAdapterPosition(0).itemView.performClick(); // salesmen only
        d.idle(500);
        assertEquals("收银3001(3001)", text(d.find(R.id.tv_SalesMan_Bonus)));
        d.key(KeyEvent.KEYCODE_F1);
        d.key(KeyEvent.KEYCODE_ENTER);
        Shop.until(d, () -> "支付成功".equals(d.lastToast()));
        assertEquals("支付成功", d.lastToast());
        List<POS_SalesMan_Bonus> bonus = new POS_SalesMan_BonusRead().getAll();
        assertEquals(1, bonus.size()); // the plain item earns nothing
        assertEquals("3001", bonus.get(0).getSalesmanCode());
        assertEquals(5, bonus.get(0).getDeductAmt(), 0.001);
        assertEquals(45, bonus.get(0).getGainAmt(), 0.001);
    }

    @Test
    public void j14_returnWithoutReceipt() {
        d.click(R.id.tvR); // drawer tab 退货
        Shop.scan(d, "601");
        assertEquals("退款", text(d.find(R.id.btn_ok)));
        d.click(R.id.btn_ok);
        Shop.tender(d, main, "CU");
        assertEquals("银行卡不支持退货", d.lastToast());
        d.type(R.id.et_gathering, "20");
        d.key(KeyEvent.KEYCODE_ENTER);
        assertEquals("退款不能找零", d.lastToast());
        d.type(R.id.et_gathering, "10");
        d.key(KeyEvent.KEYCODE_ENTER);
        Shop.until(d, () -> new POS_SalesHRead().getAll().size() > 0);
        List<POS_SalesH> sales = new POS_SalesHRead().getAll();
        assertEquals(1, sales.size());
        assertEquals(SalesType.R, sales.get(0).getOrderType());
        assertEquals(-10, sales.get(0).getSalesAmt(), 0.001);
        assertEquals(-1, new POS_SalesDetailRead().salesId(sales.get(0).getId()).get(0).getSalesQty(), 0.001);
        assertEquals(-10, new POS_SalesPayRead().salesId(sales.get(0).getId()).get(0).getPayAmt(), 0.001);
    }

    @Test
    public void tenderRules() {
        Shop.scan(d, "601");
        d.click(R.id.btn_ok);
        Shop.tender(d, main, "ZFB"); // without a channel
        assertEquals("请先开通该支付通道", d.lastToast());
        weChatChannel();
        Shop.tender(d, main, "WX");
        d.type(R.id.et_authCode, "13456789");
        d.click(R.id.btn_confirm);
        assertEquals("请输入正确的付款二维码", d.lastToast());
        assertTrue(provider.received().isEmpty());
        d.click(R.id.img_close);
        Shop.tender(d, main, "AD"); // 储值卡 needs a member
        assertEquals("非会员不支持储值卡支付", d.lastToast());
        Shop.tender(d, main, "SZ"); // 赊账 in a local store (J13)
        d.key(KeyEvent.KEYCODE_ENTER);
        assertEquals("对不起，单机版不具备此功能，请升级至云版本！", d.lastToast());
        assertEquals(0, new POS_SalesHRead().getAll().size());
    }
}
