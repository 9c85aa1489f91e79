/*
 * Exercises the purchase screen: ordering, receiving and returning stock, keeping suppliers, and
 * the rules that block bad orders. Before each test, setUp creates a new store and a cola item
 * with 10 in stock and a purchase price of 2, then opens the purchase screen. StockSteps helpers
 * add items, tap tiles and read the detail table. stock() reads the cola's quantity so that each
 * step's stock movement can be checked.
 */
package com.evvitor.aibaopos.jobs.stock;

import android.view.View;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.PurchaseActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.VendorFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseH;
import com.evvitor.aibaopos.storage.sql.bean.POS_Vendor;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PurchaseHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_VendorRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.evvitor.aibaopos.jobs.stock.StockSteps.item;
import static com.evvitor.aibaopos.jobs.stock.StockSteps.swipeOpen;
import static com.evvitor.aibaopos.jobs.stock.StockSteps.table;
import static com.evvitor.aibaopos.jobs.stock.StockSteps.tapTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J44 purchase order, receipt and return; J45 suppliers; then their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class PurchaseJobsTest {

    private final AppDriver d = new AppDriver();
    /**
     * Set in setUp for every test; stock() and the cost check use its id.
     */
    private POS_Item_Sku cola;

    @Before
    public void setUp() {
        d.newLocalStoreAndLogin();
        cola = item(d, "1001", "可乐", "N", 4, 10);
        d.click(R.id.tv_purchase);
        d.waitFor(PurchaseActivity.class);
        d.idle(3500);
    }

    @After
    public void tearDown() {
        d.close();
    }

    private double stock() {
        return new POS_StockRead().getQty(cola.getId());
    }

    /** Opens the report's first row in the drawer and presses submit twice (switch, then confirm). */
    private void processFirstRow() {
        // Cell 0,0 of the report table is the document at the top of the report.
        d.tapCell(R.id.table, 0, 0);
        d.idle(1000);
        d.click(R.id.bt_submit);
        d.click(R.id.bt_submit);
        d.idle(1500);
    }

    @Test
    public void j44_orderReceiveReturn() {
        tapTile(d, "可乐");
        d.tapCell(R.id.tfh_detail, 0, 4); // 采购数量
        d.keypad("4");
        d.tapCell(R.id.tfh_detail, 0, 6); // 采购价: 3 instead of 2
        d.keypad("3");
        // 4 × 3 = 12.00 in the amount column.
        assertEquals("12.00", table(d, R.id.tfh_detail).getCellString(0, 7));
        d.click(R.id.bt_submit); // no vendor yet: the picker opens
        // 无供应商 is chosen from the picker list, and the second submit then creates the order.
        d.tapText(d.topDialogFragment().getDialog().findViewById(android.R.id.list), "无供应商");
        d.click(R.id.bt_submit);
        assertEquals("已生成申请单，请到“采购主报表”确认收货", d.lastToast());
        assertEquals(10, stock(), 0.0001); // an order moves no stock

        d.click(R.id.rb_report);
        d.idle(1500);
        processFirstRow();
        assertEquals("收货成功", d.lastToast());
        // Receiving adds the 4 ordered: 10 + 4 = 14.
        assertEquals(14, stock(), 0.0001);
        // weighted cost: (10 × 2 + 4 × 3) / 14
        assertEquals(2.29, new POS_Item_SkuRead().id(cola.getId()).getPurchasePrice(), 0.001);

        processFirstRow(); // the receipt went to the top
        assertEquals("退货成功", d.lastToast());
        // The return takes the 4 back out: 14 - 4 = 10.
        assertEquals(10, stock(), 0.0001);

        // Order, receipt and return leave three documents; the PO and PR among them are picked out
        // by type.
        List<POS_PurchaseH> docs = new POS_PurchaseHRead().report(0, "2000-01-01", "2999-12-31", "");
        assertEquals(3, docs.size());
        POS_PurchaseH po = null, pr = null;
        for (POS_PurchaseH h : docs) {
            if (h.getPurchaseType() == SalesType.PO) po = h;
            if (h.getPurchaseType() == SalesType.PR) pr = h;
        }
        assertEquals(2, po.getDocType()); // received, so it cannot be received again
        // The return points back to the order by its code and returns its 12.00.
        assertEquals(po.getPurchaseCode(), pr.getTransCode());
        assertEquals(12.0, pr.getPurchaseTTLAmt(), 0.001);
    }

    @Test
    public void j45_addAndEditSupplier() {
        d.click(R.id.tv_Vendor);
        d.menu("新增");
        d.type(R.id.et_VendorName, "东方食品");
        d.type(R.id.et_ContactMan, "王五");
        // The pinyin code DFSP is filled in from the typed name.
        assertEquals("DFSP", d.text(R.id.et_PYCode));
        d.menu("保存");
        assertEquals("新增成功", d.lastToast());
        POS_Vendor saved = null;
        // The saved supplier is found by name among the results of validate().
        for (POS_Vendor v : new POS_VendorRead().validate()) if ("东方食品".equals(v.getVendorName())) saved = v;
        assertEquals("王五", saved.getContactMan());
        assertEquals("DFSP", saved.getPYCode());
        // the new supplier is in the picker; its row's swipe menu edits it
        assertTrue(d.topDialogFragment() instanceof VendorFragment);
        View list = d.topDialogFragment().getDialog().findViewById(android.R.id.list);
        // swipeOpen reveals the row's menu, and 修改 opens the edit form filled with that supplier.
        d.tapText(swipeOpen(d, list, "东方食品"), "修改");
        assertEquals("东方食品", d.text(R.id.et_VendorName));
        d.type(R.id.et_ContactMan, "赵六");
        d.menu("保存");
        assertEquals("更新成功", d.lastToast());
        assertEquals("赵六", new POS_VendorRead().id(saved.getId()).getContactMan());
        // choosing it fills the order's supplier
        d.tapText(list, "东方食品");
        assertEquals("东方食品", d.text(R.id.tv_Vendor));
    }

    @Test
    public void purchaseRules() {
        // A service item, type S, with no stock.
        item(d, "2001", "洗车", "S", 30, 0);
        d.idle(500);
        tapTile(d, "洗车");
        assertEquals("“洗车”非普通商品，不可采购", d.lastToast());
        TextSampleTableAdapter<?> rows = table(d, R.id.tfh_detail);
        // The refused item adds no row to the order.
        assertEquals(0, rows.getRowCount());

        d.click(R.id.bt_submit);
        assertEquals("请选择供应商", d.lastToast());
        d.menu("新增");
        d.menu("保存");
        assertEquals("供应商名不允许为空", d.lastToast());
        assertEquals(1, new POS_VendorRead().validate().size()); // only the store's default
        // The submit without a supplier created no order.
        assertTrue(new POS_PurchaseHRead().report(0, "2000-01-01", "2999-12-31", "").isEmpty());
    }
}
