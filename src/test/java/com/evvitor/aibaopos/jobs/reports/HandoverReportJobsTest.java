/*
 * Drives one shift through handover at login and then through the handover report, using AppDriver
 * to work the screens and a PrinterListener to catch what the receipt printer is sent. setUp opens
 * the listener before the store and printer are set up, and tearDown closes the app before the
 * listener. The test checks the first bytes of the reprinted job. It also checks that paging past
 * the first page reuses the search text the query ran with, not the field's later text.
 */
package com.evvitor.aibaopos.jobs.reports;

import android.view.Gravity;
import android.widget.TextView;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.print.PrinterListener;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_HandoverHWrite;
import com.inqbarna.tablefixheaders.TableFixHeaders;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** J52: a shift handed over at login, then Reports > rb_handover > row > bt_print on the receipt printer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class HandoverReportJobsTest {

    private final AppDriver d = new AppDriver();
    private PrinterListener printer;

    @Before
    public void setUp() throws Exception {
        // Opened first, so that it is listening before any print job can be sent; await on it
        // returns the jobs received so far.
        printer = new PrinterListener(9100);
        d.newLocalStoreAndLogin();
        d.item("601", "可乐", 10);
        AppDriver.receiptPrinter();
    }

    @After
    public void tearDown() throws Exception {
        d.close();
        printer.close();
    }

    /** Settings > rb_base > handover switch, back to the sales screen. */
    private void toggleHandover() {
        d.settings(R.id.rb_base);
        d.click(R.id.handover);
        d.back();
    }

    @Test
    public void j52_handoverReportReprint() throws Exception {
        // The switch is turned on here, and the relaunch and login open a shift. The second toggle
        // turns it off again, so the next login offers to hand the shift over; the dialog's 确定 and
        // btn_handover then close it.
        toggleHandover();
        d.relaunchOnTrial();
        d.login("1001", "1001");  // the shift opens
        d.sell("601");
        toggleHandover();
        d.relaunchOnTrial();
        d.type(R.id.email, "1001");
        d.type(R.id.password, "1001");
        d.click(R.id.email_sign_in_button);
        d.click(android.R.id.button1);  // "系统设置不交班功能…" 确定
        d.click(R.id.btn_handover);
        POS_HandoverH shift = new POS_HandoverHRead().getPOS_HandoverHs(0, "2000-01-01 00:00:00", "2999-12-31 23:59:59", "").get(0);
        assertEquals(1, shift.getStatus());
        // Waiting for zero jobs with no timeout counts the jobs already printed, so the reprint
        // below can be checked as exactly one more job.
        int jobs = printer.await(0, 0).size();

        d.login("1001", "1001");
        d.reports(R.id.rb_handover);
        assertEquals(shift.getHandoverCode(), d.cellText(R.id.tfh, 0, 0));
        assertEquals("10.00", d.cellText(R.id.tfh, 0, 6));
        // the amount columns are set right-aligned
        assertEquals(Gravity.RIGHT, ((TextView) d.cell(R.id.tfh, 0, 6).findViewById(android.R.id.text1)).getGravity()
                & Gravity.HORIZONTAL_GRAVITY_MASK);
        d.tapCell(R.id.tfh, 0, 0);
        d.click(R.id.bt_print);
        List<byte[]> printed = printer.await(jobs + 1, 10000);
        assertEquals(jobs + 1, printed.size());
        byte[] job = printed.get(jobs);
        assertEquals(0x1D, job[0]);  // ESC/POS raster image (GS v 0)
        assertEquals(0x76, job[1]);

        // 201 shifts: the second page keeps the query's search text, though it has changed since
        for (int i = 0; i < 200; i++) {
            shift.setId(SqlUtils.getUUID());
            new POS_HandoverHWrite().insert(shift);
        }
        d.type(R.id.search_view, shift.getStaffCode());
        d.click(R.id.bt_query);
        // This is the first page's row count. X matches no staff code, so one more row after
        // scrolling shows that the next page ran with the text typed before.
        int rows = ((TableFixHeaders) d.find(R.id.tfh)).getAdapter().getRowCount();
        d.type(R.id.search_view, "X");
        d.scrollToEnd(R.id.tfh);
        assertEquals(rows + 1, ((TableFixHeaders) d.find(R.id.tfh)).getAdapter().getRowCount());
    }
}
