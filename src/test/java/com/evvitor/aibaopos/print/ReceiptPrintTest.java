package com.evvitor.aibaopos.print;

import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.base.PrintParam;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_printer;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_printerWrite;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.print.PrintUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J67: a receipt goes to the configured receipt printer (type T) at its IP, port 9100, as ESC/POS
 * raster bands followed by the printer's feed, cut and beep.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiptPrintTest {

    private PrinterListener listener;

    @Before
    public void setUp() throws Exception {
        listener = new PrinterListener(9100);
        Store.open();
        C.POSId = "01";
    }

    @After
    public void tearDown() throws Exception {
        listener.close();
        Store.close();
    }

    @Test
    public void receiptArrivesAsRasterWithFeedCutAndBeep() throws Exception {
        pos_store_printer printer = new pos_store_printer();
        printer.setId("T1");
        printer.setName("前台");
        printer.setPrinterType("T");
        printer.setInterface("I");
        printer.setIp("127.0.0.1");
        printer.setPaperWidth(80);
        printer.setQuantity(1);
        printer.setRoll(4);
        printer.setAutoCut("Y");
        printer.setBeepEnable("Y");
        new pos_store_printerWrite().replace(printer);

        PrintParam param = new PrintParam();
        param.context = RuntimeEnvironment.getApplication();
        param.salesH = sale();
        param.salesDetails = param.salesH.getSalesDetails();
        param.isRePrint = true;
        assertEquals(0, PrintUtils.sales(param));

        List<byte[]> jobs = listener.await(1, 10000);
        assertEquals(1, jobs.size());
        byte[] job = jobs.get(0);
        // raster bands of 576 dots (72 bytes) per row for 80 mm paper
        int at = 0;
        int rows = 0;
        while (at + 8 <= job.length && job[at] == 0x1D && job[at + 1] == 0x76 && job[at + 2] == 0x30) {
            int widthBytes = (job[at + 4] & 0xFF) | (job[at + 5] & 0xFF) << 8;
            int bandRows = (job[at + 6] & 0xFF) | (job[at + 7] & 0xFF) << 8;
            assertEquals(72, widthBytes);
            rows += bandRows;
            at += 8 + widthBytes * bandRows;
        }
        assertTrue("receipt image has rows", rows > 100);
        byte[] tail = Arrays.copyOfRange(job, at, job.length);
        assertArrayEquals(new byte[]{0x1B, 0x64, 4, 0x1D, 0x56, 0x42, 0x00, 0x1B, 0x42, 0x03, 0x02}, tail);
    }

    private static POS_SalesH sale() {
        POS_SalesDetail detail = new POS_SalesDetail();
        detail.setId("D1");
        detail.setItemCode("1001");
        detail.setItemName("宫保鸡丁");
        detail.setUnitName("份");
        detail.setSalesType("N");
        detail.setSalesQty(2);
        detail.setSalesPrice(18);
        detail.setRetailPrice(18);
        detail.setSalesAmt(36);
        List<POS_SalesDetail> details = new ArrayList<>();
        details.add(detail);

        POS_SalesH h = new POS_SalesH();
        h.setId("H1");
        h.setStatus(1);
        h.setOrderType(SalesType.N);
        h.setSalesNo("N2024010100001");
        h.setSerialNum("0001");
        h.setCashierName("1001");
        h.setCreatedTime("2024-01-01 12:00:00");
        h.setItemQty(2);
        h.setSalesAmt(36);
        h.setSalesDetails(details);
        h.setPOS_SalesPay(new ArrayList<POS_SalesPay>());
        return h;
    }
}
