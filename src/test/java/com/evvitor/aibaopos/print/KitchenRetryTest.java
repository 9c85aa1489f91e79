package com.evvitor.aibaopos.print;

import android.app.AlarmManager;
import android.content.Context;

import com.evvitor.aibaopos.app.receive.PrinterReceiver;
import com.evvitor.aibaopos.app.service.PrinterService;
import com.evvitor.aibaopos.storage.sql.bean.pos_printtask;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_printtaskRead;
import com.evvitor.aibaopos.utils.print.KitchenPrinter;
import com.pelronex.printer.printer.GpPrinter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.nio.charset.Charset;
import java.util.List;

import static com.evvitor.aibaopos.print.KitchenPrintTest.details;
import static com.evvitor.aibaopos.print.KitchenPrintTest.kitchenPrinter;
import static com.evvitor.aibaopos.print.KitchenPrintTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J25: a kitchen ticket that can't be sent is queued in pos_printtask and PrinterService sends it
 * later. A class of its own: Robolectric ends each test with Application.onTerminate, which shuts
 * down C.threadPool, the pool PrinterService runs on.
 */
@RunWith(RobolectricTestRunner.class)
public class KitchenRetryTest {

    private static final Charset GBK = Charset.forName("GBK");
    private PrinterListener listener;

    @Before
    public void setUp() {
        Store.open();
    }

    @After
    public void tearDown() throws Exception {
        GpPrinter.getInstance(RuntimeEnvironment.getApplication()).CloseIP();
        if (listener != null) listener.close();
        Store.close();
    }

    @Test
    public void failedTicketIsQueuedAndPrinterServiceRetriesIt() throws Exception {
        // split mode: one ticket per line, no printer listening yet
        kitchenPrinter("K1", "热菜", 1, 1, "S1", "S2");

        assertFalse(KitchenPrinter.getPrinter().print(order(), details(), null, false));

        List<pos_printtask> tasks = new pos_printtaskRead().getAll();
        assertEquals(2, tasks.size());
        for (pos_printtask task : tasks) {
            assertEquals("127.0.0.1", task.getPtIp());
            // each queued ticket holds its own line only
            assertTrue(task.getContent().contains("宫保鸡丁") ^ task.getContent().contains("凉拌黄瓜"));
        }

        listener = new PrinterListener(9100);
        Robolectric.buildService(PrinterService.class).create().startCommand(0, 1);

        assertNotNull(listener.awaitText("凉拌黄瓜", GBK, 10000));
        assertNotNull(listener.awaitText("宫保鸡丁", GBK, 10000));
        long end = System.currentTimeMillis() + 10000;
        while (!new pos_printtaskRead().getAll().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(new pos_printtaskRead().getAll().isEmpty());
        // the service re-arms itself through PrinterReceiver
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(PrinterReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
