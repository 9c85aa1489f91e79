/*
 * UI tests for the stock screen, run under Robolectric through AppDriver. Each test starts from a
 * new local store, logged in, that holds item 1001 with 10 in stock. The tests click tabs, tap
 * picker tiles and enter quantities on the keypad, then check toasts, table-adapter cells, the
 * exported xls and the stock and ledger rows in the database. The document helper runs the
 * pick-enter-submit sequence, and its idles give the picker and the save time to finish.
 */
package com.evvitor.aibaopos.jobs.stock;

import android.support.v7.widget.SearchView;
import android.widget.CheckBox;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.StockActivity;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKOutInH;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_STKOutInHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockLedgerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import static com.evvitor.aibaopos.jobs.stock.StockSteps.item;
import static com.evvitor.aibaopos.jobs.stock.StockSteps.table;
import static com.evvitor.aibaopos.jobs.stock.StockSteps.tapTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J39-J42: stock query and export, stock in and out, stock take, stock documents and ledger; then their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class StockJobsTest {

    /**
     * One driver per test instance; setUp must log in through it before any click, and tearDown
     * closes it.
     */
    private final AppDriver d = new AppDriver();
    private POS_Item_Sku cola;

    @Before
    public void setUp() {
        d.newLocalStoreAndLogin();
        // Retail price 4 gives purchase price 2 through StockSteps.item, plus an initial stock of
        // 10; most expected numbers below derive from these.
        cola = item(d, "1001", "可乐", "N", 4, 10);
    }

    @After
    public void tearDown() {
        d.close();
    }

    private void openStock() {
        d.click(R.id.tv_stock);
        // Blocks until StockActivity is in front, so later finds look at that screen.
        d.waitFor(StockActivity.class);
    }

    private double stock(POS_Item_Sku sku) {
        return new POS_StockRead().getQty(sku.getId());
    }

    private List<POS_StockLedger> ledger(POS_Item_Sku sku) {
        List<POS_StockLedger> rows = new ArrayList<>();
        // Filters the whole ledger in memory by item id, so rows for other items do not count.
        for (POS_StockLedger l : new POS_StockLedgerRead().getAll()) if (sku.getId().equals(l.getItemId())) rows.add(l);
        return rows;
    }

    /** Picks the item on the in/out or take tab, enters the quantity on the pad and submits. */
    private void document(int tab, String qty) {
        d.click(tab);
        // The tab's item picker must load before tapTile can find the tile.
        d.idle(3500);
        tapTile(d, "可乐");
        d.keypad(qty);
        d.click(R.id.bt_submit);
        d.idle(1500);
    }

    @Test
    public void j39_queryAndExportStock() {
        item(d, "1002", "雪碧", "N", 3, 0);
        openStock();
        TextSampleTableAdapter<POS_Item_Sku> t = table(d, R.id.sp_list);
        assertEquals(3, t.getRowCount()); // two items and the totals row
        assertEquals("总计", t.getCellString(2, 0));
        assertEquals("10.00", t.getCellString(2, 4)); // total stock

        // Ticking exclude0 drops 雪碧, whose initial stock is 0, leaving 可乐 and the totals row.
        d.click(R.id.exclude0);
        assertTrue(((CheckBox) d.find(R.id.exclude0)).isChecked());
        assertEquals(2, t.getRowCount());
        assertEquals("可乐", t.getCellString(0, 2));
        assertEquals("20.00", t.getCellString(0, 6)); // 10 at purchase price 2

        d.click(R.id.bt_export);
        d.idle(2000);
        assertTrue(d.lastToast(), d.lastToast().startsWith("导出成功"));
        // Only the prefix and the extension of the exported name are matched.
        File[] files = new File(C.ROOT_DRC).listFiles((dir, name) -> name.startsWith("商品库存报表") && name.endsWith(".xls"));
        assertEquals(1, files.length);
        Sheet sheet = read(files[0]);
        // getCell takes the column first: column 1 holds the item code in row 2 and the totals
        // label in row 3.
        assertEquals("1001", sheet.getCell(1, 2).getContents());
        assertEquals("总计", sheet.getCell(1, 3).getContents());
    }

    /**
     * Turns jxl's checked exceptions into an AssertionError, so an unreadable export fails the
     * test.
     */
    private static Sheet read(File f) {
        try {
            return Workbook.getWorkbook(f).getSheet(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void j40_stockInAndOut() {
        openStock();
        document(R.id.rb_in, "5");
        assertEquals("保存成功", d.lastToast());
        // 10 initial plus 5 in gives 15; the out of 3 then leaves 12.
        assertEquals(15, stock(cola), 0.0001);
        document(R.id.rb_out, "3");
        assertEquals(12, stock(cola), 0.0001);

        // The wide date range makes sure the document saved today is included.
        List<POS_STKOutInH> in = new POS_STKOutInHRead().report(0, "2000-01-01", "2999-12-31", SalesType.IN, "");
        assertEquals(1, in.size());
        assertEquals(10.0, in.get(0).getOutInTTLAmt(), 0.001); // 5 at purchase price 2
        // the initial stock, one row in and one row out: each movement counted once
        List<POS_StockLedger> rows = ledger(cola);
        assertEquals(3, rows.size());
        double sum = 0;
        for (POS_StockLedger l : rows) sum += l.getQty();
        // 10 + 5 - 3 = 12, so the ledger must add up to the stock that POS_StockRead reports.
        assertEquals(stock(cola), sum, 0.0001);
    }

    @Test
    public void j41_stockTake() {
        openStock();
        d.click(R.id.rb_pd);
        d.idle(3500);
        tapTile(d, "可乐");
        TextSampleTableAdapter<?> t = table(d, R.id.tfh_detail);
        d.keypad("7");
        assertEquals("7", t.getCellString(0, 4));  // counted
        assertEquals("10", t.getCellString(0, 5)); // book stock
        // The difference is counted minus book stock: 7 - 10 = -3; submitting sets the stock to
        // the counted 7.
        assertEquals("-3", t.getCellString(0, 6)); // difference
        assertEquals("-3.00", d.text(R.id.tv_qty_yk));
        d.click(R.id.bt_submit);
        d.idle(1500);
        assertEquals("保存成功", d.lastToast());
        assertEquals(7, stock(cola), 0.0001);
        List<POS_StockLedger> rows = ledger(cola);
        assertEquals(2, rows.size()); // the initial stock and the difference
        // Only the PD row is checked for -3; the other row holds the initial 10.
        for (POS_StockLedger l : rows) if (l.getTransType() == SalesType.PD) assertEquals(-3, l.getQty(), 0.0001);
    }

    @Test
    public void j42_documentsAndLedger() {
        openStock();
        document(R.id.rb_in, "5");
        // After the stock in, book stock is 15, so counting 12 writes a difference of -3.
        document(R.id.rb_pd, "12");

        d.click(R.id.rb_in_report);
        d.idle(1500);
        TextSampleTableAdapter<POS_STKOutInH> docs = table(d, R.id.table);
        assertEquals(1, docs.getRowCount());
        d.tapCell(R.id.table, 0, 0);
        d.idle(1000);
        // Tapping the first document row opens its detail, whose code must match that row's first
        // cell.
        assertEquals(docs.getCellString(0, 0), d.text(R.id.tv_OutInCode));
        assertEquals("5.00", table(d, R.id.tfh_detail).getCellString(0, 4));

        d.click(R.id.rb_in_report_detail);
        d.idle(1500);
        assertEquals(1, table(d, R.id.table).getRowCount());
        d.click(R.id.rb_pd_report);
        d.idle(1500);
        assertEquals(1, table(d, R.id.table).getRowCount());
        d.click(R.id.rb_pd_report_detail);
        d.idle(1500);
        assertEquals(1, table(d, R.id.table).getRowCount());

        d.click(R.id.rb_stockLeger);
        d.idle(1500);
        TextSampleTableAdapter<POS_StockLedger> ledger = table(d, R.id.table);
        assertEquals(3, ledger.getRowCount()); // initial stock, stock in, stock take
        List<String> qty = new ArrayList<>();
        for (int r = 0; r < 3; r++) qty.add(ledger.getCellString(r, 5));
        // The rows are checked as a set, because their order on screen is not asserted.
        assertTrue(qty.toString(), qty.contains("10.00") && qty.contains("5.00") && qty.contains("-3.00"));
    }

    @Test
    public void outInRules() {
        // A service item (type S), for which stock operations are refused.
        item(d, "2001", "洗车", "S", 30, 0);
        openStock();
        d.click(R.id.rb_out);
        d.idle(3500);
        // Submitting before any item has been picked.
        d.click(R.id.bt_submit);
        assertEquals("没有商品", d.lastToast());
        tapTile(d, "洗车");
        assertEquals("“洗车”非普通商品，不可库存操作", d.lastToast());
        tapTile(d, "可乐");
        // A zero quantity is refused and the pad stays open; closing the pad leaves the item with
        // no quantity, so submit asks for one.
        d.keypad("0");
        assertEquals("不允许为0，请重新输入", d.lastToast());
        assertNotNull(d.dialog()); // the pad stays open
        d.click(R.id.img_close);
        d.click(R.id.bt_submit);
        assertEquals("请输入数量", d.lastToast());
        d.keypad("2");
        d.click(R.id.bt_submit);
        d.idle(1500);
        // 10 - 2 = 8 after the out document.
        assertEquals(8, stock(cola), 0.0001);
    }

    @Test
    public void queryRules() {
        openStock();
        ((SearchView) d.find(R.id.search_view)).setQuery("没有这个", true);
        d.idle(1500);
        assertEquals("没有查询到数据", d.lastToast());
        // With no match the table keeps only its totals row, and export then refuses.
        assertEquals(1, table(d, R.id.sp_list).getRowCount()); // the totals row alone
        d.click(R.id.bt_export);
        assertEquals("没有需要导出到数据", d.lastToast());
    }
}
