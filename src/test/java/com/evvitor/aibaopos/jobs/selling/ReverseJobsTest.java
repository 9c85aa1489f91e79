package com.evvitor.aibaopos.jobs.selling;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.ReportActivity;
import com.evvitor.aibaopos.mvp.ui.activity.TableActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.VoidDialogFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_tableRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.inqbarna.tablefixheaders.TableFixHeaders;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J15 reverse checkout (反结账) of a paid table order, from the sales order report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ReverseJobsTest {

    private final AppDriver d = new AppDriver();
    private final List<Throwable> crashes = Shop.recordCrashes();

    @After
    public void tearDown() {
        d.close();
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void j15_reverseTableCheckout() {
        d.newLocalStoreAndLogin();
        // area 大厅 with table A1 on the table screen (J22)
        clickIn(R.id.menu, R.id.tv_table);
        d.waitFor(TableActivity.class);
        clickIn(R.id.fragment_left, R.id.bt_add);
        d.type(R.id.et_code, "1");
        d.type(R.id.et_name, "大厅");
        d.click(R.id.bt_submit);
        d.click(R.id.bt_add);
        d.type(R.id.et_tableCode, "1");
        d.type(R.id.ed_tableName, "A1");
        d.type(R.id.et_personNum, "4");
        d.type(R.id.et_teaAmt, "0");
        d.click(R.id.bt_submit);
        d.back();
        String tableId = C.StoreId + "001";
        Shop.item(d, "601", "可乐", 10, "P");
        double stock = stock();

        // open A1 for 2, order a can, then check it out in cash
        d.click(R.id.tvT);
        tapTable();
        d.type(R.id.et_personNum, "2");
        d.click(R.id.bt_submit);
        Shop.scan(d, "601");
        d.click(R.id.entryOrders);
        d.idle(1500);
        tapTable();
        d.click(R.id.btn_ok);
        d.key(KeyEvent.KEYCODE_F1);
        d.key(KeyEvent.KEYCODE_ENTER);
        Shop.until(d, () -> new pos_store_tableRead().id(tableId).getStatus() == 0);
        assertEquals(stock - 1, stock(), 0.001);

        // Reports > sales orders > the sale > 反结账
        d.click(R.id.tv_report);
        d.waitFor(ReportActivity.class);
        d.click(R.id.rb_salesH);
        cell(0, 0).performClick();
        d.idle(1000);
        d.click(R.id.bt_reverse);
        d.click(android.R.id.button1);
        assertTrue(d.topDialogFragment() instanceof VoidDialogFragment);
        d.click(R.id.btn_back_confirm);
        Shop.until(d, () -> !sales(SalesType.C).isEmpty());

        POS_SalesH reversal = sales(SalesType.C).get(0);
        assertEquals(-10, reversal.getSalesAmt(), 0.001);
        // the order is open again, unpaid, on its busy table, and the can is back in stock
        List<POS_SalesH> open = new ArrayList<>();
        for (POS_SalesH h : sales(SalesType.N)) if (h.getStatus() == 0) open.add(h);
        assertEquals(1, open.size());
        assertEquals(2, new pos_store_tableRead().id(tableId).getStatus());
        assertEquals(stock, stock(), 0.001);
    }

    /** Taps the view of that id inside a pane, where the screen holds the id twice. */
    private void clickIn(int pane, int id) {
        d.idle(600);
        d.current().findViewById(pane).findViewById(id).performClick();
        d.idle(1000);
    }

    private double stock() {
        return new POS_StockRead().getItemId(new POS_Item_SkuRead().getItemCode0("601").getId()).getQty();
    }

    private static List<POS_SalesH> sales(SalesType type) {
        List<POS_SalesH> found = new ArrayList<>();
        for (POS_SalesH h : new POS_SalesHRead().getAll()) if (h.getOrderType() == type) found.add(h);
        return found;
    }

    /** Taps table A1, the first tile of the table grid shown. */
    private void tapTable() {
        RecyclerView grid = grid(d.current().getWindow().getDecorView());
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 700);
        d.idle(600);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        d.idle(1000);
    }

    private static RecyclerView grid(View v) {
        if (v instanceof RecyclerView && v.isShown() && v.getParent() instanceof ViewPager) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = grid(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private View cell(int row, int column) {
        TableFixHeaders t = d.find(R.id.table);
        RecyclerView rows = (RecyclerView) ((ViewGroup) t.getChildAt(0)).getChildAt(1);
        return ((ViewGroup) rows.findViewHolderForAdapterPosition(row).itemView).getChildAt(column + 1);
    }
}
