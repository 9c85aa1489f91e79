package com.evvitor.aibaopos.jobs.selling;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.ReportActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.SalesReturnDialogFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.VoidDialogFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.inqbarna.tablefixheaders.TableFixHeaders;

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
 * A finished cash sale looked up in Reports > rb_salesH > row (SalesHFragment): J14 return
 * against the receipt, J15 cancel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ReceiptJobsTest {

    private final AppDriver d = new AppDriver();
    private List<Throwable> crashes;

    @Before
    public void setUp() {
        crashes = Shop.recordCrashes();
        d.newLocalStoreAndLogin();
        Shop.item(d, "601", "可乐", 10, "P");
        // two cans paid in cash
        Shop.scan(d, "601");
        Shop.scan(d, "601");
        d.click(R.id.btn_ok);
        d.key(KeyEvent.KEYCODE_F1);
        d.key(KeyEvent.KEYCODE_ENTER);
        Shop.until(d, () -> new POS_SalesHRead().getAll().size() == 1);
        // the sale in the sales order report
        d.click(R.id.tv_report);
        d.waitFor(ReportActivity.class);
        d.click(R.id.rb_salesH);
        cell(R.id.table, 0, 0).performClick();
        d.idle(1000);
    }

    @After
    public void tearDown() {
        d.close();
        assertEquals(Collections.emptyList(), crashes);
    }

    /** A table cell (row 0 = first data row) as drawn. */
    private View cell(int tableId, int row, int column) {
        TableFixHeaders table = d.find(tableId);
        RecyclerView rows = (RecyclerView) ((ViewGroup) table.getChildAt(0)).getChildAt(1);
        return ((ViewGroup) rows.findViewHolderForAdapterPosition(row).itemView).getChildAt(column + 1);
    }

    private double stock() {
        return new POS_StockRead().getItemId(new POS_Item_SkuRead().getItemCode0("601").getId()).getQty();
    }

    private static List<POS_SalesH> sales(SalesType type) {
        List<POS_SalesH> found = new java.util.ArrayList<>();
        for (POS_SalesH h : new POS_SalesHRead().getAll()) if (h.getOrderType() == type) found.add(h);
        return found;
    }

    @Test
    public void j14_returnAgainstTheReceipt() {
        double before = stock();
        d.click(R.id.bt_return);
        assertTrue(d.topDialogFragment() instanceof SalesReturnDialogFragment);
        d.menu("全退");
        d.menu("退货");
        assertTrue(d.topDialogFragment() instanceof VoidDialogFragment);
        d.click(R.id.btn_back_confirm);
        Shop.until(d, () -> sales(SalesType.R).size() == 1);
        assertEquals("退货成功", d.lastToast());
        POS_SalesH ret = sales(SalesType.R).get(0);
        assertEquals(-20, ret.getSalesAmt(), 0.001);
        assertEquals(sales(SalesType.N).get(0).getSalesNo(), ret.getOriginSalesNo());
        assertEquals(-20, new POS_SalesPayRead().salesId(ret.getId()).get(0).getPayAmt(), 0.001);
        assertEquals(before + 2, stock(), 0.001);
    }

    @Test
    public void j15_cancelTheSale() {
        double before = stock();
        d.click(R.id.bt_cancel);
        d.click(android.R.id.button1); // 您确认取消销售单据[…]吗？
        assertTrue(d.topDialogFragment() instanceof VoidDialogFragment);
        d.click(R.id.btn_back_confirm);
        Shop.until(d, () -> sales(SalesType.V).size() == 1);
        POS_SalesH voided = sales(SalesType.V).get(0);
        assertEquals(-20, voided.getSalesAmt(), 0.001);
        assertEquals(-20, new POS_SalesPayRead().salesId(voided.getId()).get(0).getPayAmt(), 0.001);
        assertEquals(before + 2, stock(), 0.001);
    }

    @Test
    public void returnQuantityRules() {
        d.click(R.id.bt_return);
        d.menu("退货");
        assertEquals("请输入退货数量后再操作！", d.lastToast());
        cell(R.id.table, 0, 5).findViewById(android.R.id.text1).performClick();
        d.idle(1000);
        d.type(R.id.et_content, "3");
        d.click(R.id.img_confirm);
        assertEquals("退货数量大于可退数量", d.lastToast());
        // one of the two cans back: half of the cash
        d.type(R.id.et_content, "1");
        d.click(R.id.img_confirm);
        d.menu("退货");
        d.click(R.id.btn_back_confirm);
        Shop.until(d, () -> sales(SalesType.R).size() == 1);
        assertEquals(-10, sales(SalesType.R).get(0).getSalesAmt(), 0.001);
        assertEquals(-10, new POS_SalesPayRead().salesId(sales(SalesType.R).get(0).getId()).get(0).getPayAmt(), 0.001);
    }
}
