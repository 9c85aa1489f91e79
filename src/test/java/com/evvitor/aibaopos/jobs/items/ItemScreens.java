package com.evvitor.aibaopos.jobs.items;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.BarcodeActivity;
import com.evvitor.aibaopos.mvp.ui.activity.ItemDescActivity;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;

/** The item screens as the items tests use them: a screen from the drawer, its item grids, the "+" tile. */
class ItemScreens {

    private final AppDriver d;

    ItemScreens(AppDriver d) {
        this.d = d;
    }

    /** A new local store, then the drawer entry; waits until its grids have loaded. */
    <A extends Activity> A open(int drawerEntry, Class<A> screen) {
        d.newLocalStoreAndLogin();
        d.click(drawerEntry);
        A a = d.waitFor(screen);
        d.idle(3500);
        return a;
    }

    /** The "+" tile of the default category: the item screen for a new item. */
    void plusTile(FragmentActivity host) {
        RecyclerView grid = grid(host, "默认分类");
        d.tapRow(grid, grid.getAdapter().getItemCount() - 1);
        d.waitFor(ItemDescActivity.class);
    }

    /** The "+" tile of the default category: a plain item with one spec at this price. */
    void addItem(FragmentActivity host, String name, String price) {
        plusTile(host);
        d.type(R.id.etItemName, name);
        spec(0, R.id.etRetailPrice, price);
        d.click(R.id.bt_save);
        d.waitFor(host.getClass());
        d.idle(1000);
    }

    /** The item grid of the category page with this name. */
    RecyclerView grid(FragmentActivity host, String cateName) {
        Fragment items = host.getSupportFragmentManager().findFragmentById(host instanceof BarcodeActivity ? R.id.fragment_right : R.id.fragment_items);
        for (Fragment page : items.getChildFragmentManager().getFragments()) {
            if (((POS_Category) page.getArguments().getSerializable("data2")).getCateName().equals(cateName)) {
                return page.getView().findViewById(android.R.id.list);
            }
        }
        throw new AssertionError("no page " + cateName);
    }

    /** Types into a field of a spec row on the item screen. */
    void spec(int row, int field, String text) {
        ((TextView) AppDriver.row(d.find(R.id.recyclerView), row).findViewById(field)).setText(text);
        d.idle(100);
    }
}
