/*
 * J34 in a fresh local store: one test drives the member screen's points tab. It saves the spend
 * per point, builds a rule from two items picked on the right, then removes one item and deletes
 * the rule in the rule list. It checks toasts, list counts and the POS_StoreParam and
 * POS_CustExRule rows. rowOf finds a list row by the item name it shows.
 */
package com.evvitor.aibaopos.jobs.members;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.VIPActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.evvitor.aibaopos.AppDriver.count;
import static org.junit.Assert.assertEquals;

/** J34: point-exchange rules, set on the member screen's points tab and kept in the rule list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class PointRuleJobsTest {

    /**
     * One driver per test instance, closed after each test.
     */
    private final AppDriver d = new AppDriver();

    @After
    public void tearDown() {
        // Runs even when an assertion fails.
        d.close();
    }

    @Test
    public void j34_pointExchangeRules() {
        d.newLocalStoreAndLogin();
        // Two items, so that the rule can hold two and one can later be taken out.
        d.item("01", "可乐", 3);
        d.item("02", "雪碧", 3);
        d.click(R.id.tv_vip);
        d.waitFor(VIPActivity.class);
        d.click(R.id.rb_point);
        // points are earned per 10.00 spent
        d.type(R.id.et_consumeAmt, "10");
        // The typed amount is found in POS_StoreParam after only an idle, with no save click.
        d.idle(500);
        assertEquals(1, count("SELECT count(*) FROM POS_StoreParam WHERE ParamKey='ConsumeAmt' AND ParamValue='10'"));
        d.click(R.id.rb_ruleEdit);
        d.idle(3000);
        // Saving with no point value is refused.
        d.click(R.id.bt_save);
        assertEquals("请输入积分值", d.lastToast());
        // both items picked on the right join the rule on the left
        View picker = d.find(R.id.fragment_right);
        d.tapText(picker, "可乐");
        d.tapText(picker, "雪碧");
        // Each picked item adds one row to the rule's item list.
        assertEquals(2, ((RecyclerView) d.find(android.R.id.list)).getAdapter().getItemCount());
        d.type(R.id.et_PointValue, "100");
        d.type(R.id.et_remark, "百分兑");
        d.click(R.id.bt_save);
        assertEquals("更新成功", d.lastToast());
        // The join yields one row per live rule item, so 2 means both items were stored under the
        // saved rule.
        assertEquals(2, count("SELECT count(*) FROM POS_CustExRule r JOIN POS_CustExRuleDetail d ON d.ExRuleId=r.Id"
                + " WHERE r.PointValue=100 AND r.Remark='百分兑' AND r.IsDelete=0 AND d.IsDelete=0"));

        // the rule list: its items, one taken out, then the rule deleted
        d.click(R.id.rb_ruleList);
        d.idle(1000);
        RecyclerView rules = d.find(R.id.rule_recycler);
        // The detail button fills item_recycler with that rule's items.
        d.tap(AppDriver.row(rules, 0).findViewById(R.id.btn_detail));
        RecyclerView ruleItems = d.find(R.id.item_recycler);
        assertEquals(2, ruleItems.getAdapter().getItemCount());
        // Deletes the 可乐 row after confirming; reopening the detail shows only 雪碧.
        d.tap(rowOf(ruleItems, "可乐").findViewById(R.id.btn_delete));
        d.click(android.R.id.button1);
        d.tap(AppDriver.row(rules, 0).findViewById(R.id.btn_detail));
        assertEquals(1, ruleItems.getAdapter().getItemCount());
        assertEquals("雪碧", ((TextView) AppDriver.row(ruleItems, 0).findViewById(R.id.itemName)).getText().toString());

        // Delete with no rule selected is refused even after confirming.
        d.click(R.id.btn_delete);
        d.click(android.R.id.button1);
        assertEquals("请选择需要删除的规则", d.lastToast());
        // fl_select marks the rule; the delete then empties the list, and the rule row stays with
        // IsDelete=1.
        d.tap(AppDriver.row(rules, 0).findViewById(R.id.fl_select));
        d.click(R.id.btn_delete);
        d.click(android.R.id.button1);
        assertEquals(0, rules.getAdapter().getItemCount());
        assertEquals(1, count("SELECT count(*) FROM POS_CustExRule WHERE PointValue=100 AND IsDelete=1"));
    }

    /** The row of a list that shows this item name. */
    private static View rowOf(RecyclerView list, String name) {
        // Scans rows by index through AppDriver.row, and compares the name with the CharSequence
        // from getText via contentEquals.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = AppDriver.row(list, i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.itemName)).getText())) return row;
        }
        // Fails the test if no row shows the name.
        throw new AssertionError("no row " + name);
    }
}
