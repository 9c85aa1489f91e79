package com.evvitor.aibaopos.jobs.selling;

import android.view.KeyEvent;

import com.dorbenor.netlibrary.okhttp.CommonOkHttpClient;
import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.fragment.BaseMainBuyListFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.ScanCodeCommonFragment;
import com.evvitor.aibaopos.paysdk.PayStateDialog;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesMan_Bonus;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesMan_BonusRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.storage.sql.enums.StaffTypeNo;
import com.evvitor.standin.pay.PayProviderStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

    @Before
    public void setUp() throws Exception {
        provider = PayProviderStandIn.start(0);
        // The property is global to the JVM, so tearDown clears it and it does not outlive this
        // class.
        System.setProperty(CommonOkHttpClient.REDIRECT_PROPERTY, provider.url());
        d.newLocalStoreAndLogin();
        d.item("601", "可乐", 10);
    }

    @After
    public void tearDown() {
        d.close();
        System.clearProperty(CommonOkHttpClient.REDIRECT_PROPERTY);
        provider.stop();
    }

    /** The WeChat channel, opened as Settings > rb_payment opens it (J20). */
    private static void weChatChannel() {
        // Registers a single WX channel with status 1; tenderRules calls it only after the ZFB
        // check, so that check runs with no channel at all.
        AppDriver.payChannels("[{\"id\":\"1\",\"payType\":\"WX\",\"appid\":\"wxapp\",\"mchId\":\"M1\",\"payStoreNo\":\"SUB1\",\"signKey\":\"k\",\"status\":\"1\"}]");
    }

    @Test
    public void j12_scanCodePaymentIsNotPaid() {
        weChatChannel();
        d.scan("601");
        d.click(R.id.btn_ok);
        d.tender("WX");
        assertTrue(d.topDialogFragment() instanceof ScanCodeCommonFragment);
        d.type(R.id.et_authCode, "134567890123456789");
        d.click(R.id.btn_confirm);
        d.until(() -> d.dialog() instanceof PayStateDialog && PayProviderStandIn.REASON.equals(d.text(R.id.tv_state)));
        assertEquals("/pay/micropay", provider.received().get(0).path);
        // The amount is sent as an integer: 10 × 100 = 1000.
        assertTrue(provider.received().get(0).body.contains("<total_fee>1000</total_fee>")); // 10.00 in fen
        // not paid: no sale is saved and the order stays in the cart
        assertEquals(0, new POS_SalesHRead().getAll().size());
        assertEquals(10, BaseMainBuyListFragment.getSalesH().getSalesAmt(), 0.001);
    }

    @Test
    public void j55_salesmanCommission() {
        d.item("602", "蛋糕", 50, (spu, sku) -> {
            spu.setDeductType("R"); // 10 % of the line
            spu.setDeductValue(10);
        });
        AppDriver.staff("3001", "小张", StaffTypeNo.S, "");
        d.scan("601");
        d.scan("602");
        d.click(R.id.btn_ok);
        d.click(R.id.tv_SalesMan_Bonus);
        d.tapRow(d.find(android.R.id.list), 0); // salesmen only
        assertEquals("小张(3001)", d.text(R.id.tv_SalesMan_Bonus));
        d.payCash();
        List<POS_SalesMan_Bonus> bonus = new POS_SalesMan_BonusRead().getAll();
        assertEquals(1, bonus.size()); // the plain item earns nothing
        assertEquals("3001", bonus.get(0).getSalesmanCode());
        // 50 × 10 % = 5 is deducted for the salesman, and the gain is 50 − 5 = 45.
        assertEquals(5, bonus.get(0).getDeductAmt(), 0.001);
        assertEquals(45, bonus.get(0).getGainAmt(), 0.001);
    }

    @Test
    public void j14_returnWithoutReceipt() {
        d.click(R.id.tvR); // drawer tab 退货
        d.scan("601");
        assertEquals("退款", d.text(R.id.btn_ok));
        d.click(R.id.btn_ok);
        d.tender("CU");
        assertEquals("银行卡不支持退货", d.lastToast());
        // Tendering 20 against a refund of 10 would leave 10 in change, which a refund refuses;
        // exactly 10 is accepted.
        d.type(R.id.et_gathering, "20");
        d.key(KeyEvent.KEYCODE_ENTER);
        assertEquals("退款不能找零", d.lastToast());
        d.type(R.id.et_gathering, "10");
        d.key(KeyEvent.KEYCODE_ENTER);
        d.until(() -> new POS_SalesHRead().getAll().size() > 0);
        List<POS_SalesH> sales = new POS_SalesHRead().getAll();
        assertEquals(1, sales.size());
        assertEquals(SalesType.R, sales.get(0).getOrderType());
        // A return stores its amount, quantity and payment as negatives of the sale values.
        assertEquals(-10, sales.get(0).getSalesAmt(), 0.001);
        assertEquals(-1, new POS_SalesDetailRead().salesId(sales.get(0).getId()).get(0).getSalesQty(), 0.001);
        assertEquals(-10, new POS_SalesPayRead().salesId(sales.get(0).getId()).get(0).getPayAmt(), 0.001);
    }

    @Test
    public void tenderRules() {
        d.scan("601");
        d.click(R.id.btn_ok);
        d.tender("ZFB"); // without a channel
        assertEquals("请先开通该支付通道", d.lastToast());
        weChatChannel();
        d.tender("WX");
        // An 8-digit code is refused before any request goes out, as the empty received list below
        // shows, unlike the 18-digit code in j12.
        d.type(R.id.et_authCode, "13456789");
        d.click(R.id.btn_confirm);
        assertEquals("请输入正确的付款二维码", d.lastToast());
        assertTrue(provider.received().isEmpty());
        d.click(R.id.img_close);
        d.tender("AD"); // 储值卡 needs a member
        assertEquals("非会员不支持储值卡支付", d.lastToast());
        d.tender("SZ"); // 赊账 in a local store (J13)
        // ENTER submits the credit tender, which a local store refuses, so no sale row is written.
        d.key(KeyEvent.KEYCODE_ENTER);
        assertEquals("对不起，单机版不具备此功能，请升级至云版本！", d.lastToast());
        assertEquals(0, new POS_SalesHRead().getAll().size());
    }
}
