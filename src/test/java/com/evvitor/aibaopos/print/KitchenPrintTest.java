/*
 * Each test seeds the store, registers two kitchen printers through AppDriver, each linked to one
 * item id (S1 or S2), and prints a two-line order through the shared KitchenPrinter. It then reads
 * back the bytes that the one PrinterListener on port 9100 received. So the jobs of both printers
 * land on the same listener, one recorded connection per job, and are decoded as GBK text.
 * tearDown closes the printer connection and the listener, clears the static KitchenPrinter, then
 * drops the store, in that order.
 */
package com.evvitor.aibaopos.print;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.utils.print.KitchenPrinter;
import com.pelronex.printer.printer.GpPrinter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The routing of J25's kitchen tickets: each line goes as ESC/POS text to the kitchen printer
 * (type K) its item is linked to, and a printer that can't print stops no other.
 */
@RunWith(RobolectricTestRunner.class)
public class KitchenPrintTest {

    /**
     * Tickets are matched as text, so the Chinese titles and names only compare if the bytes are
     * decoded with this charset; the command bytes are turned into strings with the same charset
     * so contains can find them.
     */
    private static final Charset GBK = Charset.forName("GBK");
    /**
     * A field, not a local, so tearDown can close it even when an assertion fails first; it stays
     * null in a test that never opens one.
     */
    private PrinterListener listener;

    @Before
    public void setUp() {
        AppDriver.seedStore();
    }

    @After
    public void tearDown() throws Exception {
        GpPrinter.getInstance(RuntimeEnvironment.getApplication()).CloseIP();
        if (listener != null) listener.close();
        // the shared KitchenPrinter keeps DAOs on the database that closes here
        ReflectionHelpers.setStaticField(KitchenPrinter.class, "printer", null);
        AppDriver.dropStore();
    }

    @Test
    public void ticketGoesToThePrinterItsItemIsLinkedTo() throws Exception {
        // Bound before the printers are registered and print is called, so every connection the
        // printing opens finds a socket listening.
        listener = new PrinterListener(9100);
        AppDriver.kitchenPrinter("K1", "热菜", 1, 2, "S1");
        AppDriver.kitchenPrinter("K2", "凉菜", 1, 2, "S2");

        assertTrue(KitchenPrinter.getPrinter().print(order(), details(), null, false));

        // Returns once two connections have closed or 10 s pass; two jobs means each printer's
        // ticket came over one connection.
        List<byte[]> jobs = listener.await(2, 10000);
        assertEquals(2, jobs.size());
        // The title alone tells the two jobs apart, since both come to the same port in no fixed
        // order.
        String hot = ticket(jobs, "热菜(合单)");
        String cold = ticket(jobs, "凉菜(合单)");
        // S1 is linked to K1 (热菜) and S2 to K2 (凉菜), so each ticket must hold only its own line:
        // 宫保鸡丁 on the hot one, 凉拌黄瓜 on the cold one.
        assertTrue(hot.contains("宫保鸡丁") && !hot.contains("凉拌黄瓜"));
        assertTrue(cold.contains("凉拌黄瓜") && !cold.contains("宫保鸡丁"));
        // A1 is the meal number set in order().
        assertTrue(hot.contains("桌/牌：A1"));
        // ticket cut (GS V 66 1), then the buzzer job (ESC B 3 1)
        assertTrue(hot.contains(new String(new byte[]{0x1D, 0x56, 0x42, 0x01}, GBK)));
        assertTrue(hot.endsWith(new String(new byte[]{0x1B, 0x42, 0x03, 0x01}, GBK)));
    }

    @Test
    public void printerWithoutCopiesDoesNotStopTheOthers() throws Exception {
        listener = new PrinterListener(9100);
        // K1 gets 0 where K2 gets 1, the case the test name calls a printer without copies.
        AppDriver.kitchenPrinter("K1", "热菜", 0, 2, "S1");
        AppDriver.kitchenPrinter("K2", "凉菜", 1, 2, "S2");

        KitchenPrinter.getPrinter().print(order(), details(), null, false);

        // Returns as soon as one connection closes, so the size check counts the jobs received by
        // then, and the one job must be K2's.
        List<byte[]> jobs = listener.await(1, 10000);
        assertEquals(1, jobs.size());
        assertTrue(new String(jobs.get(0), GBK).contains("凉拌黄瓜"));
    }

    /**
     * Returns the first job whose decoded text holds the title; an AssertionError makes a missing
     * ticket fail the test with its title.
     */
    private static String ticket(List<byte[]> jobs, String title) {
        for (byte[] job : jobs) {
            String s = new String(job, GBK);
            if (s.contains(title)) return s;
        }
        throw new AssertionError("no ticket " + title);
    }

    private static POS_SalesH order() {
        POS_SalesH h = new POS_SalesH();
        h.setId("H1");
        h.setSalesNo("N2024010100001");
        h.setSerialNum("0001");
        h.setMealNo("A1");
        h.setPersonNum(2);
        return h;
    }

    /**
     * Wrapped in an ArrayList, so the list can be changed by whoever receives it, which the
     * fixed-size Arrays.asList view alone would not allow.
     */
    private static List<POS_SalesDetail> details() {
        return new ArrayList<>(Arrays.asList(detail("D1", "S1", "宫保鸡丁"), detail("D2", "S2", "凉拌黄瓜")));
    }

    /**
     * The spu id doubles as item code; it is the id the kitchen printers are linked to.
     */
    private static POS_SalesDetail detail(String id, String spuId, String name) {
        POS_SalesDetail detail = new POS_SalesDetail();
        detail.setId(id);
        detail.setSpuId(spuId);
        detail.setItemCode(spuId);
        detail.setItemName(name);
        detail.setUnitName("份");
        detail.setSalesType("N");
        detail.setSalesQty(1);
        return detail;
    }
}
