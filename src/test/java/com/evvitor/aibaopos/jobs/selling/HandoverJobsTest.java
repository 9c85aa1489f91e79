/*
 * Runs one Robolectric test of a shift handover. It turns on the store's NeedHandover parameter,
 * logs in, puts an item in the cart and checks that handover is refused while that sale is open.
 * It then clears the sale and confirms handover in its dialog. Afterwards it checks that the
 * handover row's status moves from 0 to 1, that no status-0 row remains, that the main screen is
 * finishing, and that two print jobs reach the listener before the process is reported killed. The
 * PrinterListener is opened for each test and closed after the driver in tearDown.
 */
package com.evvitor.aibaopos.jobs.selling;

import android.os.Process;
import android.view.KeyEvent;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.HandoverDialogFragment;
import com.evvitor.aibaopos.print.PrinterListener;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.utils.C;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J54 shift handover from the sales screen (it ends in MyApp.exit: one test in this class). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class HandoverJobsTest {

    private final AppDriver d = new AppDriver();
    private PrinterListener printer;

    @Before
    public void setUp() throws Exception {
        // Listening on 9100 before the test starts, so the jobs the app sends once receiptPrinter
        // is set up are caught.
        printer = new PrinterListener(9100);
    }

    @After
    public void tearDown() throws Exception {
        d.close();
        printer.close();
    }

    @Test
    public void j54_handOverTheShift() throws Exception {
        d.newLocalStore();
        // the store hands over shifts (Settings > rb_base), with a receipt printer at 127.0.0.1
        POS_StoreParam needHandover = new POS_StoreParamRead().NeedHandover();
        needHandover.setParamValue("1");
        new POS_StoreParamWrite().update(needHandover);
        AppDriver.receiptPrinter();
        MainActivity main = d.login("1001", "1001");
        // The id of the shift opened by login, read again after the handover to see its status
        // change.
        String handoverId = C.HandoverId;
        assertEquals(0, new POS_HandoverHRead().getById0(handoverId).getStatus());

        d.item("601", "可乐", 10);
        d.scan("601");
        d.click(R.id.tv_handover);
        assertEquals("当前销售未完成，不允许交班", d.lastToast());
        // F11 and then the dialog's positive button leave no sale in progress, which the second
        // tv_handover click needs.
        d.key(KeyEvent.KEYCODE_F11);
        d.click(android.R.id.button1);

        d.click(R.id.tv_handover);
        d.idle(1500);
        assertTrue(d.topDialogFragment() instanceof HandoverDialogFragment);
        d.click(R.id.btn_handover);
        d.idle(2000);
        assertEquals(1, new POS_HandoverHRead().getById0(handoverId).getStatus());
        assertNull(new POS_HandoverHRead().status0());
        assertTrue(main.isFinishing());
        // the drawer opened with the dialog, then the handover slip
        List<byte[]> jobs = printer.await(2, 10000);
        assertArrayEquals(new byte[]{0x1B, 0x70, 0, (byte) 128, (byte) 128}, jobs.get(0));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
