package com.evvitor.aibaopos.jobs.members;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.LocalCloudSelecterActivity;
import com.evvitor.aibaopos.mvp.ui.activity.LoginActivity;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.standin.cloud.CloudServer;

import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Members in a cloud store (J28 cloud search, J31 recharge, J32 points, J33 credit repayment):
 * signed in through the mode chooser against the cloud stand-in, whose store the test has paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MemberCloudJobsTest {

    private static final String USER = "13800000000";
    private final AppDriver d = new AppDriver();
    private CloudServer cloud;
    private String storeId;

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start();
        System.setProperty("aibaopos.cloud.url", cloud.getUrl());
        System.setProperty("aibaopos.takeout.url", cloud.getTakeoutUrl());
        storeId = cloud.addAccount(USER, "654321", "云店");
        cloud.setPaid(USER);
        // the store as its back office set it up: admin 1001, a category, an item, a grade, a member
        put("POS_Staff", "id", storeId + "1001", "StaffCode", "1001", "StaffName", "管理员", "Password", MD5Utils.encode("1001"),
                "StaffTypeNo", "A", "IsSys", 1, "CashierCommission", String.join(",", POS_Staff.PERMISSION.values()));
        put("POS_Category", "id", "cate1", "CateCode", "01", "CateName", "默认分类", "PId", "0");
        put("POS_Item_Spu", "id", "spu1", "itemName", "可乐", "itemCode", "0001", "cateId", "cate1", "itemType", "N",
                "measureFlag", "P", "status", "Y", "retailPrice", 3, "isStock", 1);
        put("POS_Item_Sku", "id", "sku1", "spuId", "spu1", "itemName", "可乐", "itemCode", "0001", "cateId", "cate1",
                "itemType", "N", "retailPrice", 3, "isDefault", 1);
        put("POS_Stock", "id", "st1", "ItemId", "sku1", "Qty", 10);
        put("POS_CustGrade", "id", "g1", "GradeName", "金卡", "DiscountRate", 100, "DiscountType", "99", "DiscountTypeName", "无");
        put("POS_Customer", "id", "c1", "CustCode", "V001", "CustName", "王五", "CustMobile", "13911112222",
                "GradeId", "g1", "Status", "Y", "sex", 1);
    }

    private void put(String table, Object... keyValues) {
        JSONObject row = new JSONObject();
        row.put("storeId", storeId);
        for (int i = 0; i < keyValues.length; i += 2) row.put((String) keyValues[i], keyValues[i + 1]);
        cloud.putRow(storeId, table, row);
    }

    @After
    public void tearDown() {
        d.close();
        cloud.stop();
    }

    /** Launch, cloud sign-in on the mode chooser, till 01, staff 1001: the sales screen. */
    private MainActivity signIn() {
        d.launch();
        d.waitFor(LocalCloudSelecterActivity.class);
        d.type(R.id.et_userName, USER);
        d.type(R.id.et_password, "654321");
        d.click(R.id.btn_login);
        d.waitFor(LoginActivity.class);
        d.type(R.id.et_id, "1");
        d.click(R.id.bt_submit);
        return d.login("1001", "1001");
    }

    /** The cart's member label > search V001 (one hit) > the member card. */
    private void memberCard() {
        memberCard("V001");
    }

    private void memberCard(String code) {
        d.click(R.id.tv_code_name);
        d.type(R.id.check_vip_text, code);
        d.click(R.id.find_btn);
        d.idle(1500);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void j28_findCloudMemberAndAttach() {
        signIn();
        memberCard();
        assertEquals("王五", text(d.find(R.id.CustName)));
        assertEquals("男", text(d.find(R.id.Sex)));
        // the cloud member is kept on the till
        assertEquals(1, count("SELECT count(*) FROM POS_Customer WHERE Id='c1' AND CustCode='V001'"));
        d.click(R.id.check_vip);
        assertEquals("V001(王五)", text(d.find(R.id.tv_code_name)));
    }

    @Test
    public void j31_rechargeCard() {
        put("pos_custreact", "id", "ra1", "rechangeName", "充100送20", "rechageValue", 100, "freeValue", 20);
        signIn();
        memberCard();
        d.click(R.id.recharge_btn);
        // 100.00 matches the store's offer, which the till proposes; it fills the gift
        d.type(R.id.et_recharge, "100");
        d.click(android.R.id.button1);
        assertEquals("20", text(d.find(R.id.et_give)));
        d.click(R.id.img_confirm);
        d.idle(2000);
        assertEquals("充值操作成功", d.lastToast());
        assertEquals(120.0, cloud.balance(storeId, "c1").getDoubleValue("ttlRecharge"), 0.001);
        assertEquals("￥120.00", text(d.find(R.id.TTLRecharge)));
        JSONObject ledger = cloud.rows(storeId, "POS_CustRechargeLedger").get(0);
        assertEquals("ra1", ledger.getString("rechargeactId"));
        assertEquals(1, count("SELECT count(*) FROM POS_CustRechargeLedger WHERE RechargeNo=? AND RechargeAmt=100 AND FreeAmt=20"
                + " AND RechargeName='充100送20'", ledger.getString("rechargeNo")));
        assertEquals(1, count("SELECT count(*) FROM POS_CustPointBalance WHERE CustId='c1' AND TTLRecharge=120"));
        assertEquals(1, count("SELECT count(*) FROM POS_SalesPay WHERE PayCode='RB' AND PayAmt=100"));
        d.dialogKey(KeyEvent.KEYCODE_ESCAPE);
    }

    @Test
    public void j32_exchangeAndDeductPoints() {
        put("POS_CustExRule", "id", "r1", "ruleType", "SP");
        put("POS_CustExRuleDetail", "id", "rd1", "exruleId", "r1", "itemId", "sku1", "itemName", "可乐", "pointValue", 10, "price", 1.5);
        cloud.balance(storeId, "c1").put("ttlPoints", 100.0);
        signIn();
        memberCard();
        d.click(R.id.Custexrule_btn);
        // two cans for 20 points and 3.00 in cash
        clickRow(d.find(R.id.recyclerView), 0);
        d.type(R.id.et_content, "2");
        d.click(R.id.img_confirm);
        d.menu("确认Enter");
        assertEquals("3.00", text(d.find(R.id.txt_ex_pay_amt)));
        d.click(R.id.btn_ex_pay_commit);
        d.idle(2000);
        assertEquals(80.0, cloud.balance(storeId, "c1").getDoubleValue("ttlPoints"), 0.001);
        assertEquals(1, count("SELECT count(*) FROM POS_CustPointBalance WHERE CustId='c1' AND TTLPoints=80"));
        assertEquals(1, count("SELECT count(*) FROM POS_StockLedger WHERE ItemId='sku1' AND Qty=-2"));
        assertEquals(1, count("SELECT count(*) FROM POS_SalesPay WHERE PayCode='RB' AND PayAmt=3"));
        // then 30 points deducted by hand
        d.click(R.id.rb_unauto);
        d.type(R.id.et_point, "30");
        d.menu("确认Enter");
        d.idle(1000);
        assertEquals("积分调整成功", d.lastToast());
        assertEquals(50.0, cloud.balance(storeId, "c1").getDoubleValue("ttlPoints"), 0.001);
        d.menu("取消Esc");
        assertEquals("50.00", text(d.find(R.id.TTLPoints)));
        d.dialogKey(KeyEvent.KEYCODE_ESCAPE);
    }

    @Test
    public void j33_repayCreditSale() {
        cloud.creditSale(storeId, "c1", "NO0001", 50);
        signIn();
        // the store works in shifts (settings, then the till is started again): the repayment is booked to the open shift
        d.click(R.id.tv_setup);
        d.click(R.id.rb_base);
        d.click(R.id.handover);
        for (Activity a = d.current(); a != null; a = d.current()) a.finish();
        d.launch();
        d.login("1001", "1001");
        memberCard();
        assertEquals("￥50.00", text(d.find(R.id.txt_charge_amt)));
        d.click(R.id.btn_charge_refund);
        d.idle(1000);
        tap(findText(d.topDialogFragment().getView(), "NO0001"));
        d.type(R.id.txt_charge_refund_pay_amt, "30");
        d.click(R.id.img_confirm);
        d.idle(1500);
        JSONObject charge = cloud.charges(storeId).get(0);
        assertEquals(30.0, charge.getDoubleValue("alreadyPayAmt"), 0.001);
        assertEquals("3", charge.getString("transStatus"));
        assertEquals(1, count("SELECT count(*) FROM POS_HandoverDetail WHERE DocType='SZB' AND DocNo='NO0001' AND PayCode='RB' AND PayAmt=30"));
        assertEquals(1, count("SELECT count(*) FROM POS_HandoverH WHERE Status=0 AND TTLRepayAmt=30"));
        // the list, queried again, shows the record partly repaid and 20.00 still owed
        assertNotNull(findText(d.topDialogFragment().getView(), "部分还款"));
        assertEquals("赊账金额:20.00", text(d.find(R.id.tv_ttl_charge_account)));
        d.dialogKey(KeyEvent.KEYCODE_ESCAPE);
        d.dialogKey(KeyEvent.KEYCODE_ESCAPE);
    }

    // what the exchange, recharge and repayment dialogs refuse
    @Test
    public void pointsRechargeAndCreditChecks() {
        put("POS_CustExRule", "id", "r1", "ruleType", "SP");
        put("POS_CustExRuleDetail", "id", "rd1", "exruleId", "r1", "itemId", "sku1", "itemName", "可乐", "pointValue", 10);
        put("POS_Customer", "id", "c2", "CustCode", "V002", "CustName", "赵六", "GradeId", "g1", "Status", "Y");
        cloud.balance(storeId, "c1").put("ttlPoints", 10.0);
        cloud.creditSale(storeId, "c1", "NO0001", 50);
        signIn();
        memberCard();
        d.click(R.id.Custexrule_btn);
        d.menu("确认Enter");
        assertEquals("请选择需要兑换的商品", d.lastToast());
        clickRow(d.find(R.id.recyclerView), 0);
        d.type(R.id.et_content, "2");
        d.click(R.id.img_confirm);
        d.menu("确认Enter");
        assertEquals("积分不足", d.lastToast());
        d.click(R.id.rb_unauto);
        d.menu("确认Enter");
        assertEquals("请输入需要兑换的积分", d.lastToast());
        d.menu("取消Esc");
        assertEquals(10.0, cloud.balance(storeId, "c1").getDoubleValue("ttlPoints"), 0.001);

        d.click(R.id.recharge_btn);
        d.click(R.id.img_confirm);
        assertEquals("请输入充值金额", d.lastToast());
        d.click(R.id.img_close);

        d.click(R.id.btn_charge_refund);
        d.idle(1000);
        tap(findText(d.topDialogFragment().getView(), "NO0001"));
        d.type(R.id.txt_charge_refund_pay_amt, "60");
        d.click(R.id.img_confirm);
        assertEquals("请输入正确的还款金额", d.lastToast());
        d.click(R.id.ibtn_charge_refund_close);
        d.dialogKey(KeyEvent.KEYCODE_ESCAPE);
        d.dialogKey(KeyEvent.KEYCODE_ESCAPE);
        assertEquals(0.0, cloud.charges(storeId).get(0).getDoubleValue("alreadyPayAmt"), 0.001);

        // a member who owes nothing
        d.click(R.id.tv_code_name);
        d.click(R.id.vip_cancel);
        memberCard("V002");
        d.click(R.id.btn_charge_refund);
        assertEquals("赊账金额为零，无需还款", d.lastToast());
        d.dialogKey(KeyEvent.KEYCODE_ESCAPE);
    }

    /** Taps a view: the touch goes to it or the nearest parent that takes clicks (a list row, a table cell). */
    private void tap(View v) {
        d.idle(600);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        d.idle(1000);
    }

    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void clickRow(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 600);
        tap(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    private static int count(String sql, String... args) {
        Cursor c = PosHelper.instance().getRead().rawQuery(sql, args);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }
}
