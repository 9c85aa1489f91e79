/*
 * Rings up a first sale on a new local store and pays it in cash, then checks the cart, the saved
 * sale, its tender and its stock movements. Items are created through AppDriver and scanned by
 * barcode. The results are read from the buy-list fragment, the static sale header and the
 * database reads.
 */
package com.evvitor.aibaopos.jobs.start;

import android.support.v7.widget.RecyclerView;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.BaseMainBuyListFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockLedgerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The first sale of a new local store: two items rung up by scanning and paid in cash. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class FirstSaleJobsTest {

    private final AppDriver d = new AppDriver();

    @After
    public void tearDown() {
        d.close();
    }

    @Test
    public void j9_ringUpItems() {
        MainActivity main = d.newLocalStoreAndLogin();
        d.item("6901", "可乐", 3.5);
        d.item("6902", "薯片", 6);
        d.scan("6901", "6902");
        // The cart is the RecyclerView inside the main activity's buy-list fragment, with one row
        // per scanned item.
        RecyclerView cart = main.getMainBuyListFragment().getView().findViewById(android.R.id.list);
        assertEquals(2, cart.getAdapter().getItemCount());
        // 3.5 + 6 = 9.5, read from the header the fragment class holds while the sale is open.
        assertEquals(9.5, BaseMainBuyListFragment.getSalesH().getSalesAmt(), 0.001);

        // No item has the barcode 4711, so scanning it shows the not-found message.
        d.scan("4711");
        assertEquals("没有找到商品编号为【4711】的商品", d.message());
    }

    @Test
    public void j11_payInCash() {
        d.newLocalStoreAndLogin();
        // The cola starts with 10 in stock so the sale's stock movement can be checked.
        POS_Item_Sku cola = d.item("6901", "可乐", 3.5, (spu, sku) -> sku.setInitStock(10));
        d.item("6902", "薯片", 6);
        d.scan("6901", "6902");
        d.click(R.id.btn_ok);
        // 20 tendered against 9.50 leaves 10.50 in change, the amount in the toast below.
        d.type(R.id.et_gathering, "20");
        d.click(R.id.btn_price_shoukuan);
        d.waitForToast("支付成功，需找零：￥10.50"); // saved on the database thread

        List<POS_SalesH> sales = new POS_SalesHRead().getAll();
        assertEquals(1, sales.size());
        POS_SalesH sale = sales.get(0);
        assertEquals(9.5, sale.getSalesAmt(), 0.001);
        // One detail line for each scanned item.
        assertEquals(2, new POS_SalesDetailRead().salesId(sale.getId()).size());
        // RB is the code of the cash tender used.
        assertEquals("RB", new POS_SalesPayRead().salesId(sale.getId()).get(0).getPayCode());
        // each item's stock moves once, through the ledger
        double sold = 0;
        for (POS_StockLedger line : new POS_StockLedgerRead().getAll()) {
            // Only ledger lines whose TransNo is this sale's number are summed; each of the two
            // items gives -1.
            if (sale.getSalesNo().equals(line.getTransNo())) sold += line.getQty();
        }
        assertEquals(-2, sold, 0.001);
        // 10 - 1 = 9 left for the cola.
        assertEquals(9, new POS_StockRead().getQty(cola.getId()), 0.001);
    }
}
