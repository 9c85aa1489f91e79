package com.evvitor.aibaopos.jobs.tables;

import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.TableActivity;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_printer;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_printer_config;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SpuRead;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_printerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_printer_configWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.utils.C;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Steps the table tests share: the table screen's forms, the table grid, an item to ring up. */
final class Tables {

    /** The id TableFragment gives the table of that code. */
    static String tableId(String code) {
        return C.StoreId + code;
    }

    /** Taps the view of that id inside a pane, where the screen holds the id twice. */
    static void clickIn(AppDriver d, int pane, int id) {
        d.idle(600);
        d.current().findViewById(pane).findViewById(id).performClick();
        d.idle(1000);
    }

    /** On the table screen: the areas pane's "add", code and name, submit. */
    static void addArea(AppDriver d, String code, String name) {
        clickIn(d, R.id.fragment_left, R.id.bt_add);
        d.type(R.id.et_code, code);
        d.type(R.id.et_name, name);
        d.click(R.id.bt_submit);
    }

    /** On the table screen: the toolbar's "add table" for the area shown, then the form. */
    static void addTable(AppDriver d, String code, String name, String seats, String tea) {
        d.click(R.id.bt_add);
        d.type(R.id.et_tableCode, code);
        d.type(R.id.ed_tableName, name);
        d.type(R.id.et_personNum, seats);
        d.type(R.id.et_teaAmt, tea);
        d.click(R.id.bt_submit);
    }

    /**
     * A new local store with area 001 "大厅" and its tables 001 "A1" and 002 "A2" (4 seats, tea
     * 2.00), set up on the table screen, and item 9001 "宫保鸡丁" at 28.00; back on the sales
     * screen in table mode.
     */
    static void storeWithTables(AppDriver d) {
        d.newLocalStoreAndLogin();
        item(d, "9001", "宫保鸡丁", 28);
        clickIn(d, R.id.menu, R.id.tv_table);
        d.waitFor(TableActivity.class);
        addArea(d, "1", "大厅");
        addTable(d, "1", "A1", "4", "2");
        addTable(d, "2", "A2", "4", "2");
        d.back();
        clickIn(d, R.id.menu, R.id.tvT);
    }

    /** In table mode: taps the free table, opens it for that many guests, rings up item 9001 and places the order. */
    static void openAndOrder(AppDriver d, int tile, String guests) {
        tapTile(d, tile);
        d.type(R.id.et_personNum, guests);
        d.click(R.id.bt_submit);
        scan(d, "9001");
        d.click(R.id.entryOrders);
        d.idle(1500);
    }

    /** A kitchen printer at 127.0.0.1 printing item 9001, the rows the printer settings (J66) write. */
    static void kitchenPrinter() {
        pos_store_printer printer = new pos_store_printer();
        printer.setId("K1");
        printer.setName("热菜");
        printer.setPrinterType("K");
        printer.setInterface("I");
        printer.setIp("127.0.0.1");
        printer.setPaperWidth(80);
        printer.setQuantity(1);
        printer.setMode(2);
        printer.setAutoCut("Y");
        printer.setBeepEnable("Y");
        new pos_store_printerWrite().replace(printer);
        pos_store_printer_config config = new pos_store_printer_config();
        config.setId("K1item");
        config.setPrinterId("K1");
        config.setPrintTarget(1);
        config.setTargetId(new POS_Item_SpuRead().code("9001").getId());
        new pos_store_printer_configWrite().insert(config);
    }

    /** The table grid on the screen in front (the page shown). */
    static RecyclerView grid(AppDriver d) {
        List<RecyclerView> found = new ArrayList<>();
        collect(d.current().getWindow().getDecorView(), found);
        for (RecyclerView rv : found) {
            if (rv.isShown() && rv.getParent() instanceof ViewPager && rv.getAdapter() != null) {
                rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 1000, 700);
                return rv;
            }
        }
        throw new AssertionError("no table grid shown");
    }

    private static void collect(View v, List<RecyclerView> out) {
        if (v instanceof RecyclerView) out.add((RecyclerView) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Runs the app until the condition holds, at most a minute of real time (printers and servers answer on other threads). */
    static void until(AppDriver d, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; last toast " + d.lastToast());
            d.idle(100);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Taps row n of a list, laid out as on the screen. */
    static void tapRow(AppDriver d, RecyclerView list, int n) {
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 700);
        d.idle(600);
        list.findViewHolderForAdapterPosition(n).itemView.performClick();
        d.idle(1000);
    }

    /** Taps the tab of area n above the table grid. */
    static void showArea(AppDriver d, int n) {
        TabLayout tabs = d.find(R.id.tab);
        tabs.getTabAt(n).select();
        d.idle(1000);
    }

    /** The message of an alert dialog. */
    static String message(android.app.Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static View tile(AppDriver d, int position) {
        RecyclerView.ViewHolder h = grid(d).findViewHolderForAdapterPosition(position);
        if (h == null) throw new AssertionError("no tile " + position);
        return h.itemView;
    }

    static String tileText(AppDriver d, int position) {
        return ((TextView) tile(d, position).findViewById(R.id.tv_tableName)).getText().toString();
    }

    static void tapTile(AppDriver d, int position) {
        d.idle(600);
        tile(d, position).performClick();
        d.idle(1000);
    }

    /** A normal item with one spec, saved by the app's own item save (FrontProxy.item) as the item screen does. */
    static void item(AppDriver d, String code, String name, double price) {
        POS_Item_Spu spu = new POS_Item_Spu();
        spu.setId(SqlUtils.getUUID());
        spu.setItemName(name);
        spu.setItemCode(code);
        spu.setCateId(new POS_CategoryRead().getAll().get(0).getId());
        spu.setItemType("N");
        spu.setMeasureFlag("P");
        spu.setIsDiscount(1);
        spu.setStatus("0");
        spu.setUnitName("份");
        spu.setSpecs("");
        POS_Item_Sku sku = new POS_Item_Sku();
        sku.setId(SqlUtils.getUUID());
        sku.setSpuId(spu.getId());
        sku.setItemCode(code);
        sku.setItemName(name);
        sku.setItemType("N");
        sku.setMeasureFlag(MeasureFlag.P);
        sku.setStatus("0");
        sku.setRetailPrice(price);
        sku.setIsStock(true);
        POS_Stock stock = new POS_Stock();
        stock.setId(sku.getId());
        stock.setSpuId(spu.getId());
        stock.setItemId(sku.getId());
        stock.setItemCode(code);
        FrontProxy.instance().item(new ArrayList<>(Collections.singletonList(sku)), spu,
                new ArrayList<>(Collections.singletonList(stock)), null, true, new Handler(Looper.getMainLooper()));
        d.idle(500);
    }

    /** Scans a code on the sales screen: its digits as keys, then Enter. */
    static void scan(AppDriver d, String code) {
        for (char c : code.toCharArray()) d.key(KeyEvent.KEYCODE_0 + (c - '0'));
        d.key(KeyEvent.KEYCODE_ENTER);
        d.idle(500);
    }
}
