package com.evvitor.aibaopos.jobs.items;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.BarcodeActivity;
import com.evvitor.aibaopos.mvp.ui.activity.ItemDescActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.BaseItemGridFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UnitRead;

import java.lang.reflect.Field;
import java.util.List;

/** The item screens as the items tests use them: item grids, list rows, pickers. */
class ItemScreens {

    private final AppDriver d;

    ItemScreens(AppDriver d) {
        this.d = d;
        // each test starts the app anew: the process-wide caches of the last test's store go
        BaseItemGridFragment.pos_itemMap.clear();
        POS_CategoryRead.CATEGORIES.clear();
        POS_CategoryRead.MAP.clear();
        try {
            Field level0s = POS_CategoryRead.class.getDeclaredField("Level0s");
            level0s.setAccessible(true);
            ((List<?>) level0s.get(null)).clear();
            Field units = POS_UnitRead.class.getDeclaredField("POS_UNITS");
            units.setAccessible(true);
            units.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new local store, then the drawer entry; waits until its grids have loaded. */
    <A extends Activity> A open(int drawerEntry, Class<A> screen) {
        d.newLocalStoreAndLogin();
        d.click(drawerEntry);
        A a = d.waitFor(screen);
        d.idle(3500);
        return a;
    }

    /** The "+" tile of the default category: a plain item with one spec at this price. */
    void addItem(FragmentActivity host, String name, String price) {
        RecyclerView grid = grid(host, "默认分类");
        clickRow(grid, grid.getAdapter().getItemCount() - 1);
        d.waitFor(ItemDescActivity.class);
        d.type(R.id.etItemName, name);
        row(d.find(R.id.recyclerView), 0, R.id.etRetailPrice, price);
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

    /** Taps a row (a row with a swipe menu holds its click on the wrapped view). */
    void clickRow(RecyclerView list, int position) {
        View v = holder(list, position);
        View content = v.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_content);
        if (content != null) v = ((ViewGroup) content).getChildAt(0);
        v.performClick();
        d.idle(1000);
    }

    /** Types into a field of a row. */
    void row(RecyclerView list, int position, int field, String text) {
        ((TextView) holder(list, position).findViewById(field)).setText(text);
        d.idle(100);
    }

    View holder(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays a list out at tablet size, as the screen would (Robolectric draws nothing by itself). */
    static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 800);
    }

    /** A finger down and up on a field that reacts to the touch (category and unit pickers). */
    void touch(int id) {
        View v = d.find(id);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        d.idle(1000);
    }

    /** Runs until this toast shows (work on the app's threads may take real time); returns the latest toast. */
    String toast(String expected) {
        for (int i = 0; i < 50 && !expected.equals(d.lastToast()); i++) {
            d.idle(200);
        }
        return d.lastToast();
    }

    /** Types into the text prompt in front and confirms it. */
    void dialogText(String text) {
        edit(d.dialog().getWindow().getDecorView()).setText(text);
        d.click(android.R.id.button1);
    }

    private static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = edit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
