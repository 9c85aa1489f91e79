package com.evvitor.aibaopos.jobs.tables;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.TableActivity;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SpuRead;
import com.evvitor.aibaopos.utils.C;

import java.util.ArrayList;
import java.util.List;

/** Steps the table tests share: the table screen's forms, the table grid, a kitchen printer. */
final class Tables {

    /** The id TableFragment gives the table of that code. */
    static String tableId(String code) {
        return C.StoreId + code;
    }

    /** Taps the view of that id inside a pane, where the screen holds the id twice. */
    static void clickIn(AppDriver d, int pane, int id) {
        d.tap(d.current().findViewById(pane).findViewById(id));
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
        d.item("9001", "宫保鸡丁", 28);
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
        d.scan("9001");
        d.click(R.id.entryOrders);
        d.idle(1500);
    }

    /** A kitchen printer at 127.0.0.1 printing item 9001, the rows the printer settings (J66) write. */
    static void kitchenPrinter() {
        AppDriver.kitchenPrinter("K1", "热菜", 1, 2, new POS_Item_SpuRead().code("9001").getId());
    }

    /** The table grid on the screen in front (the page shown). */
    static RecyclerView grid(AppDriver d) {
        List<View> found = new ArrayList<>();
        AppDriver.collect(d.current().getWindow().getDecorView(), RecyclerView.class, found);
        for (View rv : found) {
            if (rv.isShown() && rv.getParent() instanceof ViewPager && ((RecyclerView) rv).getAdapter() != null) {
                return (RecyclerView) rv;
            }
        }
        throw new AssertionError("no table grid shown");
    }

    /** Taps the tab of area n above the table grid. */
    static void showArea(AppDriver d, int n) {
        TabLayout tabs = d.find(R.id.tab);
        tabs.getTabAt(n).select();
        d.idle(1000);
    }

    static View tile(AppDriver d, int position) {
        return AppDriver.row(grid(d), position);
    }

    static String tileText(AppDriver d, int position) {
        return ((TextView) tile(d, position).findViewById(R.id.tv_tableName)).getText().toString();
    }

    static void tapTile(AppDriver d, int position) {
        d.tap(tile(d, position));
    }
}
