/*
 * Robolectric tests of member jobs in a cloud store. d, cloud, storeId, put, item and signIn are
 * inherited from CloudTill, and count is AppDriver's local query helper. Before each test,
 * itemAndMember puts the back office data: item 可乐 with 10 in stock, grade g1 and member c1
 * (V001). Each test then adds its own rows or cloud balances before signIn, opens the member card
 * through memberCard, and asserts both the cloud's state and the till's local tables. The
 * repayment test also switches the store to shifts and relaunches the till before logging in.
 */
package com.evvitor.aibaopos.jobs.members;

import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.CloudTill;
import com.evvitor.aibaopos.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.evvitor.aibaopos.AppDriver.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Members in a cloud store: J31 recharge (after the cloud search of J28), J32 points, J33 credit repayment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MemberCloudJobsTest extends CloudTill {

    /** The back office's item with 10 in stock, a grade and a member. */
    @Before
    public void itemAndMember() {
        // The stock row, and the exchange rules in the tests, refer to this item as sku0001.
        item("0001", "可乐", 3);
        put("POS_Stock", "id", "st1", "ItemId", "sku0001", "Qty", 10);
        // Grade g1 is what member c1 (code V001, status Y) belongs to; the card search finds c1 by
        // code V001.
        put("POS_CustGrade", "id", "g1", "GradeName", "金卡", "DiscountRate", 100, "DiscountType", "99", "DiscountTypeName", "无");
        put("POS_Customer", "id", "c1", "CustCode", "V001", "CustName", "王五", "CustMobile", "13911112222",
                "GradeId", "g1", "Status", "Y", "sex", 1);
    }

    /** The cart's member label > search (one hit) > the member card. */
    private void memberCard(String code) {
        // Opens the search from the cart's member label. The idle lets the search and the member
        // card settle before the caller reads or clicks on it.
        d.click(R.id.tv_code_name);
        d.type(R.id.check_vip_text, code);
        d.click(R.id.find_btn);
        d.idle(1500);
    }

    @Test
    public void j31_rechargeCard() {
        // A recharge offer of 100 with 20 free. Its id ra1 is expected back on the cloud ledger
        // row.
        put("pos_custreact", "id", "ra1", "rechangeName", "充100送20", "rechageValue", 100, "freeValue", 20);
        signIn();
        memberCard("V001");
        // J28 in a cloud store: the member found on the server is kept on the till
        assertEquals("王五", d.text(R.id.CustName));
        // The member found on the server now also has exactly one local POS_Customer row.
        assertEquals(1, count("SELECT count(*) FROM POS_Customer WHERE Id='c1' AND CustCode='V001'"));
        d.click(R.id.recharge_btn);
        // 100.00 matches the store's offer, which the till proposes; it fills the gift
        d.type(R.id.et_recharge, "100");
        d.click(android.R.id.button1);
        assertEquals("20", d.text(R.id.et_give));
        d.click(R.id.img_confirm);
        d.idle(2000);
        assertEquals("充值操作成功", d.lastToast());
        // 100 paid plus 20 free gives 120 on the cloud balance, and the card shows the same total.
        assertEquals(120.0, cloud.balance(storeId, "c1").getDoubleValue("ttlRecharge"), 0.001);
        assertEquals("￥120.00", d.text(R.id.TTLRecharge));
        // The cloud ledger row's rechargeNo is used to find the matching local ledger row with
        // amount, gift and offer name.
        JSONObject ledger = cloud.rows(storeId, "POS_CustRechargeLedger").get(0);
        assertEquals("ra1", ledger.getString("rechargeactId"));
        assertEquals(1, count("SELECT count(*) FROM POS_CustRechargeLedger WHERE RechargeNo=? AND RechargeAmt=100 AND FreeAmt=20"
                + " AND RechargeName='充100送20'", ledger.getString("rechargeNo")));
        assertEquals(1, count("SELECT count(*) FROM POS_CustPointBalance WHERE CustId='c1' AND TTLRecharge=120"));
        // The 100 paid is booked locally as a payment row with code RB.
        assertEquals(1, count("SELECT count(*) FROM POS_SalesPay WHERE PayCode='RB' AND PayAmt=100"));
        // Esc closes the member card.
        d.dialogKey(KeyEvent.KEYCODE_ESCAPE);
    }

    @Test
    public void j32_exchangeAndDeductPoints() {
        // Rule r1, of type SP, offers sku0001 for 10 points plus 1.5 in cash per unit.
        put("POS_CustExRule", "id", "r1", "ruleType", "SP");
        put("POS_CustExRuleDetail", "id", "rd1", "exruleId", "r1", "itemId", "sku0001", "itemName", "可乐", "pointValue", 10, "price", 1.5);
        // c1 starts with 100 points on the cloud.
        cloud.balance(storeId, "c1").put("ttlPoints", 100.0);
        signIn();
        memberCard("V001");
        d.click(R.id.Custexrule_btn);
        // two cans for 20 points and 3.00 in cash
        d.tapRow(d.find(R.id.recyclerView), 0);
        // A quantity of 2 costs 2 × 10 = 20 points and 2 × 1.5 = 3.00 cash, so points go from 100
        // to 80 and the stock ledger takes out 2.
        d.keypad("2");
        d.menu("确认Enter");
        assertEquals("3.00", d.text(R.id.txt_ex_pay_amt));
        d.click(R.id.btn_ex_pay_commit);
        d.idle(2000);
        assertEquals(80.0, cloud.balance(storeId, "c1").getDoubleValue("ttlPoints"), 0.001);
        assertEquals(1, count("SELECT count(*) FROM POS_CustPointBalance WHERE CustId='c1' AND TTLPoints=80"));
        assertEquals(1, count("SELECT count(*) FROM POS_StockLedger WHERE ItemId='sku0001' AND Qty=-2"));
        assertEquals(1, count("SELECT count(*) FROM POS_SalesPay WHERE PayCode='RB' AND PayAmt=3"));
        // then 30 points deducted by hand
        d.click(R.id.rb_unauto);
        d.type(R.id.et_point, "30");
        d.menu("确认Enter");
        d.idle(1000);
        assertEquals("积分调整成功", d.lastToast());
        assertEquals(50.0, cloud.balance(storeId, "c1").getDoubleValue("ttlPoints"), 0.001);
        d.menu("取消Esc");
        assertEquals("50.00", d.text(R.id.TTLPoints));
        d.dialogKey(KeyEvent.KEYCODE_ESCAPE);
    }

    @Test
    public void j33_repayCreditSale() {
        // The cloud holds credit sale NO0001 of 50 owed by c1.
        cloud.creditSale(storeId, "c1", "NO0001", 50);
        signIn();
        // the store works in shifts (settings, then the till is started again): the repayment is booked to the open shift
        d.settings(R.id.rb_base);
        d.click(R.id.handover);
        d.relaunch();
        d.login("1001", "1001");
        memberCard("V001");
        // The card shows the full 50 owed.
        assertEquals("￥50.00", d.text(R.id.txt_charge_amt));
        d.click(R.id.btn_charge_refund);
        d.idle(1000);
        // Picks NO0001 in the repayment list, then pays 30 of the 50.
        d.tapText(d.topDialogFragment().getView(), "NO0001");
        d.type(R.id.txt_charge_refund_pay_amt, "30");
        d.click(R.id.img_confirm);
        d.idle(1500);
        JSONObject charge = cloud.charges(storeId).get(0);
        // The cloud charge records 30 already paid and a transStatus of "3".
        assertEquals(30.0, charge.getDoubleValue("alreadyPayAmt"), 0.001);
        assertEquals("3", charge.getString("transStatus"));
        // The repayment is booked locally to handover detail, with doc type SZB, and to the open
        // handover's total.
        assertEquals(1, count("SELECT count(*) FROM POS_HandoverDetail WHERE DocType='SZB' AND DocNo='NO0001' AND PayCode='RB' AND PayAmt=30"));
        assertEquals(1, count("SELECT count(*) FROM POS_HandoverH WHERE Status=0 AND TTLRepayAmt=30"));
        // the list, queried again, shows the record partly repaid and 20.00 still owed
        assertNotNull(AppDriver.findText(d.topDialogFragment().getView(), "部分还款"));
        // 50 − 30 leaves 20.00 owed.
        assertEquals("赊账金额:20.00", d.text(R.id.tv_ttl_charge_account));
        // Two Escs close the repayment list, then the card.
        d.dialogKey(KeyEvent.KEYCODE_ESCAPE);
        d.dialogKey(KeyEvent.KEYCODE_ESCAPE);
    }

    // what the exchange, recharge and repayment dialogs refuse
    @Test
    public void pointsRechargeAndCreditChecks() {
        // This rule has no cash price, only 10 points per unit.
        put("POS_CustExRule", "id", "r1", "ruleType", "SP");
        put("POS_CustExRuleDetail", "id", "rd1", "exruleId", "r1", "itemId", "sku0001", "itemName", "可乐", "pointValue", 10);
        // c2 has no credit sale, which the last check relies on.
        put("POS_Customer", "id", "c2", "CustCode", "V002", "CustName", "赵六", "GradeId", "g1", "Status", "Y");
        // 10 points cannot cover 2 × 10 = 20, which makes "积分不足" the expected refusal.
        cloud.balance(storeId, "c1").put("ttlPoints", 10.0);
        cloud.creditSale(storeId, "c1", "NO0001", 50);
        signIn();
        memberCard("V001");
        d.click(R.id.Custexrule_btn);
        // Confirming before any item is picked is refused.
        d.menu("确认Enter");
        assertEquals("请选择需要兑换的商品", d.lastToast());
        d.tapRow(d.find(R.id.recyclerView), 0);
        d.keypad("2");
        d.menu("确认Enter");
        assertEquals("积分不足", d.lastToast());
        d.click(R.id.rb_unauto);
        // Manual mode with no points typed is refused, and the cloud balance stays at 10.
        d.menu("确认Enter");
        assertEquals("请输入需要兑换的积分", d.lastToast());
        d.menu("取消Esc");
        assertEquals(10.0, cloud.balance(storeId, "c1").getDoubleValue("ttlPoints"), 0.001);

        d.click(R.id.recharge_btn);
        // Confirming with no amount is refused.
        d.click(R.id.img_confirm);
        assertEquals("请输入充值金额", d.lastToast());
        d.click(R.id.img_close);

        d.click(R.id.btn_charge_refund);
        d.idle(1000);
        d.tapText(d.topDialogFragment().getView(), "NO0001");
        // 60 is more than the 50 owed, so it is refused and the cloud charge stays unpaid.
        d.type(R.id.txt_charge_refund_pay_amt, "60");
        d.click(R.id.img_confirm);
        assertEquals("请输入正确的还款金额", d.lastToast());
        d.click(R.id.ibtn_charge_refund_close);
        d.dialogKey(KeyEvent.KEYCODE_ESCAPE);
        d.dialogKey(KeyEvent.KEYCODE_ESCAPE);
        assertEquals(0.0, cloud.charges(storeId).get(0).getDoubleValue("alreadyPayAmt"), 0.001);

        // a member who owes nothing
        d.click(R.id.tv_code_name);
        // Unbinds c1 so that V002 can be searched and bound.
        d.click(R.id.vip_cancel);
        memberCard("V002");
        d.click(R.id.btn_charge_refund);
        // A member with nothing owed is refused before any repayment list opens.
        assertEquals("赊账金额为零，无需还款", d.lastToast());
        d.dialogKey(KeyEvent.KEYCODE_ESCAPE);
    }
}
