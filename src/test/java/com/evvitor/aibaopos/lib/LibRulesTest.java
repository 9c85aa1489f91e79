/*
 * Checks base-library helpers under Robolectric with BaseApplication as the app. The first test
 * feeds fixed inputs to the MD5 helper, the yuan/fen amount converters, two-decimal rounding and
 * the date parse/format helpers, and compares the text they return. The second test builds a
 * two-column RadioTextSampleTableAdapter and clicks its cell views to see which clicks change the
 * selected row. The tests share no state; the table test needs a set-up Activity only as the
 * views' context.
 */
package com.evvitor.aibaopos.lib;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.evvitor.baselibrary.base.BaseApplication;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.MD5Utils;
import com.inqbarna.tablefixheaders.adapters.RadioTextSampleTableAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Rules of the base library that the jobs rest on: the password hash, amounts in fen, date
 * bounds, and the single-select report table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LibRulesTest {

    @Test
    public void passwordHashAmountsAndDates() {
        // staff and member passwords are compared as the lower-case hex MD5 the cloud stores
        assertEquals("b8c37e33defde51cf91e1e03e51657da", MD5Utils.encode("1001"));
        // Yuan to fen: 12.34 yuan becomes the string 1234, and the reverse call on the next line
        // turns 5 fen into 0.05 with both decimals kept.
        assertEquals("1234", Decimal.formatAmtY2F("12.34"));
        assertEquals("0.05", Decimal.formatAmtF2Y("5"));
        // The double nearest 2.675 lies just below it, so this case tells rounding of the decimal
        // value (2.68) apart from rounding of the binary value (2.67).
        assertEquals("2.68", Decimal.getTwoDecimals(2.675));
        // A trailing zero is dropped: 12.50 prints as 12.5, not 12.50.
        assertEquals("12.5", Decimal.getTD(12.50));
        // report end dates are parsed with " 23:59:59" appended to a yyyy-MM-dd pattern
        Date end = DateUtil.parseStrToDate("2024-03-09".concat(" 23:59:59"), "yyyy-MM-dd");
        // The appended time lies beyond the pattern, so only the day has to survive the round trip
        // back to text.
        assertEquals("2024-03-09", DateUtil.parseDateToStr(end, "yyyy-MM-dd"));
        // a DatePicker month is zero-based
        assertEquals("2024-01-31", DateUtil.parseDateToStr(2024, Calendar.JANUARY, 31));
    }

    @Test
    public void radioTableSelectsAClickedRowUnlessTheClickIsHandled() {
        // A fully set-up Activity supplies the context for the cell views the adapter creates.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> rows = new ArrayList<>(Arrays.asList("a", "b", "c"));
        // A one-slot array lets the anonymous adapter record the handled item from inside onClick
        // while the local variable stays effectively final.
        final String[] handled = {null};
        RadioTextSampleTableAdapter<String> adapter = new RadioTextSampleTableAdapter<String>(activity, rows) {
            {
                // The instance initializer adds two header columns; column 1 is the action column
                // that onClick intercepts below.
                addColumnPanel(getColumnPanel("名称"));
                addColumnPanel(getColumnPanel("操作"));
            }

            @Override
            public String getCellString(int row, int column, String item) {
                return item;
            }

            @Override
            public boolean onClick(String item, int row, int column) {
                // Clicks in column 1 are consumed by returning true; any other click goes to the
                // base handler, which the assertions show selects the row.
                if (column == 1) {
                    handled[0] = item;
                    return true;
                }
                return super.onClick(item, row, column);
            }
        };
        FrameLayout parent = new FrameLayout(activity);
        // Nothing is selected before the first click.
        assertEquals(RadioTextSampleTableAdapter.NO_SELECTED, adapter.getSelected());
        // Row 1, column 0 falls through to super.onClick, so row 1 becomes the selection.
        adapter.getView(1, 0, null, parent).performClick();
        assertEquals(1, adapter.getSelected());
        // Row 2, column 1 is an action cell: its click stores rows.get(2), which is c, and returns
        // true before the base handler runs.
        View action = adapter.getView(2, 1, null, parent);
        action.performClick();
        assertEquals("c", handled[0]);
        assertEquals("a handled click keeps the selection", 1, adapter.getSelected());
    }
}
