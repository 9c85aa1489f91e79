package com.evvitor.aibaopos.jobs.members;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.ItemActivity;
import com.evvitor.aibaopos.mvp.ui.activity.ItemDescActivity;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.activity.VIPActivity;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** J34: point-exchange rules, set on the member screen's points tab and kept in the rule list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class PointRuleJobsTest {

    private final AppDriver d = new AppDriver();

    @After
    public void tearDown() {
        d.close();
    }

    @Test
    public void j34_pointExchangeRules() {
        d.newLocalStoreAndLogin();
        d.click(R.id.tv_item);
        ItemActivity items = d.waitFor(ItemActivity.class);
        d.idle(3000);
        addItem(items, "可乐");
        addItem(items, "雪碧");
        items.finish();
        d.waitFor(MainActivity.class);

        d.click(R.id.tv_vip);
        VIPActivity vip = d.waitFor(VIPActivity.class);
        d.click(R.id.rb_point);
        // points are earned per 10.00 spent
        d.type(R.id.et_consumeAmt, "10");
        d.idle(500);
        assertEquals(1, count("SELECT count(*) FROM POS_StoreParam WHERE ParamKey='ConsumeAmt' AND ParamValue='10'"));
        d.click(R.id.rb_ruleEdit);
        d.idle(3000);
        d.click(R.id.bt_save);
        assertEquals("请输入积分值", d.lastToast());
        // both items picked on the right join the rule on the left
        Fragment points = vip.getSupportFragmentManager().findFragmentById(R.id.fragment);
        Fragment picker = points.getChildFragmentManager().findFragmentById(R.id.fragment_right);
        RecyclerView grid = grid(picker);
        clickRow(grid, 0);
        clickRow(grid, 1);
        assertEquals(2, ((RecyclerView) d.find(android.R.id.list)).getAdapter().getItemCount());
        d.type(R.id.et_PointValue, "100");
        d.type(R.id.et_remark, "百分兑");
        d.click(R.id.bt_save);
        assertEquals("更新成功", d.lastToast());
        assertEquals(2, count("SELECT count(*) FROM POS_CustExRule r JOIN POS_CustExRuleDetail d ON d.ExRuleId=r.Id"
                + " WHERE r.PointValue=100 AND r.Remark='百分兑' AND r.IsDelete=0 AND d.IsDelete=0"));

        // the rule list: its items, one taken out, then the rule deleted
        d.click(R.id.rb_ruleList);
        d.idle(1000);
        RecyclerView rules = d.find(R.id.rule_recycler);
        layout(rules);
        tap(rules.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_detail));
        RecyclerView ruleItems = d.find(R.id.item_recycler);
        layout(ruleItems);
        assertEquals(2, ruleItems.getAdapter().getItemCount());
        tap(findText(ruleItems, "可乐", R.id.btn_delete));
        d.click(android.R.id.button1);
        tap(rules.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_detail));
        layout(ruleItems);
        assertEquals(1, ruleItems.getAdapter().getItemCount());
        assertEquals("雪碧", text(ruleItems.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemName)));

        d.click(R.id.btn_delete);
        d.click(android.R.id.button1);
        assertEquals("请选择需要删除的规则", d.lastToast());
        tap(rules.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_select));
        d.click(R.id.btn_delete);
        d.click(android.R.id.button1);
        assertEquals(0, rules.getAdapter().getItemCount());
        assertEquals(1, count("SELECT count(*) FROM POS_CustExRule WHERE PointValue=100 AND IsDelete=1"));
    }

    /** The "+" tile of the default category: a plain item at 3.00. */
    private void addItem(FragmentActivity host, String name) {
        RecyclerView grid = grid(host.getSupportFragmentManager().findFragmentById(R.id.fragment_items));
        clickRow(grid, grid.getAdapter().getItemCount() - 1);
        d.waitFor(ItemDescActivity.class);
        d.type(R.id.etItemName, name);
        RecyclerView specs = d.find(R.id.recyclerView);
        layout(specs);
        ((TextView) specs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.etRetailPrice)).setText("3");
        d.click(R.id.bt_save);
        d.waitFor(host.getClass());
        d.idle(1000);
    }

    /** The item grid of the default category page of an item picker. */
    private static RecyclerView grid(Fragment items) {
        for (Fragment page : items.getChildFragmentManager().getFragments()) {
            if (((POS_Category) page.getArguments().getSerializable("data2")).getCateName().equals("默认分类")) {
                return page.getView().findViewById(android.R.id.list);
            }
        }
        throw new AssertionError("no default category");
    }

    /** Taps a tile (a tile with a swipe menu holds its click on the wrapped view). */
    private void clickRow(RecyclerView list, int position) {
        layout(list);
        View v = list.findViewHolderForAdapterPosition(position).itemView;
        View content = v.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_content);
        tap(content != null ? ((ViewGroup) content).getChildAt(0) : v);
    }

    private void tap(View v) {
        d.idle(600);
        v.performClick();
        d.idle(1000);
    }

    /** In the row of a list showing this text, the view with this id. */
    private static View findText(RecyclerView list, String text, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(text(row.findViewById(R.id.itemName)))) return row.findViewById(id);
        }
        throw new AssertionError("no row " + text);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 800);
    }

    private static int count(String sql, String... args) {
        Cursor c = PosHelper.instance().getRead().rawQuery(sql, args);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }
}
