/*
 * Tests cart editing on the sales screen through key shortcuts and the keypad, holding and
 * recalling an order, weighing an item, and the refusals on bad input. setUp keeps the
 * MainActivity so that cart() can read the lines straight from the buy list's BuyAdapter. Order
 * totals are read from BaseMainBuyListFragment.getSalesH(). Item 601 sells at 10.00 in every test.
 */
package com.evvitor.aibaopos.jobs.selling;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.adapter.BuyAdapter;
import com.evvitor.aibaopos.mvp.ui.fragment.BaseMainBuyListFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.EntryOrdersFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.WeightFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J10 edit cart lines, J16 hold and recall, J17 weighing: on the sales screen of a new local store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CartJobsTest {

    private final AppDriver d = new AppDriver();
    private MainActivity main;

    @Before
    public void setUp() {
        main = d.newLocalStoreAndLogin();
        d.item("601", "可乐", 10);
    }

    @After
    public void tearDown() {
        d.close();
    }

    private List<POS_SalesDetail> cart() {
        // The cart is the adapter's data list in the buy-list fragment's RecyclerView, so the
        // lines are read as the screen holds them.
        RecyclerView rv = main.getMainBuyListFragment().getView().findViewById(android.R.id.list);
        return ((BuyAdapter) rv.getAdapter()).getData();
    }

    @Test
    public void j10_editCartLines() {
        d.scan("601");
        assertEquals(1, cart().size());
        d.key(KeyEvent.KEYCODE_NUMPAD_ADD);
        // Plus adds one to the line's quantity, so 1 becomes 2.
        assertEquals(2, cart().get(0).getSalesQty(), 0.001);
        d.key(KeyEvent.KEYCODE_NUMPAD_MULTIPLY);
        d.keypad("5");
        assertEquals(5, cart().get(0).getSalesQty(), 0.001);
        d.key(KeyEvent.KEYCODE_NUMPAD_DIVIDE);
        d.keypad("80");
        // Divide takes a discount of 80: 5 × 10.00 × 0.80 = 40.00, for the line and for the order.
        assertEquals(40, cart().get(0).getSalesAmt(), 0.001);
        assertEquals(40, BaseMainBuyListFragment.getSalesH().getSalesAmt(), 0.001);
        d.key(KeyEvent.KEYCODE_MOVE_HOME);
        d.keypad("6");
        // 30 is 5 × 6, so the 80 entered before is not applied on top of the new price.
        assertEquals(30, BaseMainBuyListFragment.getSalesH().getSalesAmt(), 0.001);
        d.key(KeyEvent.KEYCODE_F11);
        // F11 asks to clear the cart, and button1 confirms, which empties it.
        d.click(android.R.id.button1);
        assertEquals(0, cart().size());
    }

    @Test
    public void j16_holdAndRecall() {
        d.key(KeyEvent.KEYCODE_F12);
        // F12 with an empty cart and nothing held only shows this toast; with lines in the cart it
        // holds them and clears the cart.
        assertEquals("无挂单记录", d.lastToast());
        d.scan("601");
        d.key(KeyEvent.KEYCODE_NUMPAD_ADD);
        d.key(KeyEvent.KEYCODE_F12);
        assertEquals("挂单成功", d.lastToast());
        assertEquals(0, cart().size());
        d.key(KeyEvent.KEYCODE_F12);
        // F12 on an empty cart with a held order opens the list of held orders, and F12 in that
        // dialog recalls the order.
        assertTrue(d.topDialogFragment() instanceof EntryOrdersFragment);
        d.dialogKey(KeyEvent.KEYCODE_F12);
        assertEquals(1, cart().size());
        assertEquals(2, cart().get(0).getSalesQty(), 0.001);
        // The recalled line keeps quantity 2, giving 2 × 10.00, and recalling removes the order
        // from the held list.
        assertEquals(20, BaseMainBuyListFragment.getSalesH().getSalesAmt(), 0.001);
        assertEquals(0, Sp.getEntryOrders().size());
    }

    @Test
    public void j17_weighTypedWeight() {
        // Measure flag Z makes the scan open WeightFragment instead of adding a line.
        d.item("602", "苹果", 12, (spu, sku) -> spu.setMeasureFlag("Z"));
        d.scan("602");
        assertTrue(d.topDialogFragment() instanceof WeightFragment);
        d.type(R.id.et_weight, "0");
        d.dialogKey(KeyEvent.KEYCODE_ENTER);
        assertEquals("商品重量不允许为0", d.lastToast());
        d.type(R.id.et_weight, "1.5");
        // 1.5 × 12.00 shows as 18.000, with three decimals.
        assertEquals("18.000", d.text(R.id.et_money));
        d.dialogKey(KeyEvent.KEYCODE_ENTER);
        assertEquals(1, cart().size());
        assertEquals(1.5, cart().get(0).getSalesQty(), 0.001);
        assertEquals(18, BaseMainBuyListFragment.getSalesH().getSalesAmt(), 0.001);
    }

    @Test
    public void cartLineRules() {
        d.item("603", "香烟", 30, (spu, sku) -> spu.setIsDiscount(0)); // 参与打折 off
        d.scan("601");
        d.key(KeyEvent.KEYCODE_NUMPAD_MULTIPLY);
        // 1001 is over the limit of 1000 named in the toast; img_close closes the keypad without
        // changing the line.
        d.keypad("1001");
        assertEquals("数量不允许超过1千", d.lastToast());
        d.click(R.id.img_close);
        d.key(KeyEvent.KEYCODE_NUMPAD_DIVIDE);
        d.keypad("101");
        // 101 lies outside the 0 to 100 range.
        assertEquals("请输入正确的折扣，折扣比率必须是在[0-100]范围内", d.lastToast());
        d.click(R.id.img_close);
        // a price that is no number (a lone ".") is refused, the app carries on
        d.key(KeyEvent.KEYCODE_MOVE_HOME);
        d.keypad(".");
        assertEquals("请输入", d.lastToast());
        d.click(R.id.img_close);
        // All three refusals left the order at one 601 for 10.00.
        assertEquals(10, BaseMainBuyListFragment.getSalesH().getSalesAmt(), 0.001);

        d.scan("603");
        d.key(KeyEvent.KEYCODE_NUMPAD_DIVIDE);
        assertEquals("该商品不可打折", d.lastToast());
        d.key(KeyEvent.KEYCODE_MOVE_HOME);
        assertEquals("该商品不可改价", d.lastToast());
        // minus on quantity 1 would reach 0: refused
        d.key(KeyEvent.KEYCODE_NUMPAD_SUBTRACT);
        // Index 1 is the 603 line. The order stays at 10.00 + 30.00 = 40.00.
        assertEquals(1, cart().get(1).getSalesQty(), 0.001);
        assertEquals(40, BaseMainBuyListFragment.getSalesH().getSalesAmt(), 0.001);
    }
}
