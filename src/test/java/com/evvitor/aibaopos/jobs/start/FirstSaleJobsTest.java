package com.evvitor.aibaopos.jobs.start;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.BaseMainBuyListFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockLedgerRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.utils.C;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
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
        item("6901", "可乐", 3.5, 10);
        item("6902", "薯片", 6, 10);
        scan("690101");
        scan("690201");
        RecyclerView cart = main.getMainBuyListFragment().getView().findViewById(android.R.id.list);
        assertEquals(2, cart.getAdapter().getItemCount());
        assertEquals(9.5, BaseMainBuyListFragment.getSalesH().getSalesAmt(), 0.001);

        scan("4711");
        assertEquals("没有找到商品编号为【4711】的商品", message());
    }

    @Test
    public void j11_payInCash() {
        d.newLocalStoreAndLogin();
        item("6901", "可乐", 3.5, 10);
        item("6902", "薯片", 6, 10);
        scan("690101");
        scan("690201");
        d.click(R.id.btn_ok);
        d.type(R.id.et_gathering, "20");
        d.click(R.id.btn_price_shoukuan);
        d.until(() -> d.lastToast() != null);  // saved on the database thread
        assertEquals("支付成功，需找零：￥10.50", d.lastToast());

        List<POS_SalesH> sales = new POS_SalesHRead().getAll();
        assertEquals(1, sales.size());
        POS_SalesH sale = sales.get(0);
        assertEquals(9.5, sale.getSalesAmt(), 0.001);
        assertEquals(2, new POS_SalesDetailRead().salesId(sale.getId()).size());
        assertEquals("RB", new POS_SalesPayRead().salesId(sale.getId()).get(0).getPayCode());
        double sold = 0;
        for (POS_StockLedger line : new POS_StockLedgerRead().getAll()) {
            if (sale.getSalesNo().equals(line.getTransNo())) sold += line.getQty();
        }
        assertEquals(-2, sold, 0.001);
    }

    /** Scans a code as a scanner gun does: its keys into et_scan, then Enter; waits for the cart or a dialog. */
    private void scan(String code) {
        RecyclerView cart = ((MainActivity) d.current()).getMainBuyListFragment().getView().findViewById(android.R.id.list);
        int lines = cart.getAdapter().getItemCount();
        for (char c : code.toCharArray()) d.key(KeyEvent.KEYCODE_0 + c - '0');
        d.key(KeyEvent.KEYCODE_ENTER);
        d.until(() -> cart.getAdapter().getItemCount() != lines || d.dialog() != null);
    }

    private String message() {
        return ((TextView) d.dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** A new single-spec item with stock, saved the way the item screen saves it. */
    private void item(String code, String name, double price, double stock) {
        POS_Category cat = new POS_CategoryRead().getAll().get(0);
        POS_Item_Spu spu = new POS_Item_Spu();
        spu.setId(SqlUtils.getUUID());
        spu.setStoreId(C.StoreId);
        spu.setItemCode(code);
        spu.setItemName(name);
        spu.setCateId(cat.getId());
        spu.setItemType("N");
        spu.setMeasureFlag("P");
        spu.setUnitName("个");
        spu.setStatus("0");
        spu.setIsStock(true);
        POS_Item_Sku sku = new POS_Item_Sku();
        sku.setId(SqlUtils.getUUID());
        sku.setSpuId(spu.getId());
        sku.setStoreId(C.StoreId);
        sku.setItemCode(code + "01");
        sku.setItemName(name);
        sku.setItemType("N");
        sku.setMeasureFlag(MeasureFlag.P);
        sku.setStatus("0");
        sku.setRetailPrice(price);
        sku.setInitStock(stock);
        sku.setIsStock(true);
        POS_Stock st = new POS_Stock();
        st.setId(sku.getId());
        st.setSpuId(spu.getId());
        st.setStoreId(C.StoreId);
        st.setItemId(sku.getId());
        st.setItemCode(sku.getItemCode());
        st.setQty(stock);
        FrontProxy.instance().item(new ArrayList<>(Collections.singletonList(sku)), spu,
                new ArrayList<>(Collections.singletonList(st)), new ArrayList<>(), true, new Handler(Looper.getMainLooper()));
        d.until(() -> new POS_Item_SkuRead().getItemCode0(sku.getItemCode()) != null);
    }
}
