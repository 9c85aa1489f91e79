package com.evvitor.aibaopos.print;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.pelronex.util.BluetoothUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The cup labels of J67: one label per unit, drawn at 40×30 and sent as TSPL to the label
 * printer, here the bonded Bluetooth one that PrintTask detects when none is configured.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelPrintTest {

    private ByteArrayOutputStream sent;

    @Before
    public void setUp() throws Exception {
        AppDriver.seedStore();
        sent = AppDriver.bluetoothLabelPrinter();
    }

    @After
    public void tearDown() {
        BluetoothUtil.disconnectBlueTooth(null);
        AppDriver.dropStore();
    }

    @Test
    public void cupLabelsOnePerUnitAt40x30() {
        POS_Item_Spu spu = new POS_Item_Spu();
        spu.setIsLabelPrint(1);
        POS_SalesDetail detail = new POS_SalesDetail();
        detail.setId("D1");
        detail.setItemName("珍珠奶茶");
        detail.setItemType("N");
        detail.setSalesQty(2);
        detail.setSalesPrice(12);
        detail.setPosSPU(spu);
        List<POS_SalesDetail> details = new ArrayList<>();
        details.add(detail);
        POS_SalesH h = new POS_SalesH();
        h.setSerialNum("0001");
        h.setCreatedTime("2024-01-01 12:00:00");
        h.setSalesDetails(details);

        assertEquals(0, PrintUtils.labelPrint(h, false));

        // width 40 - 3 mm, 8 dots per mm
        assertLabels(2, 37, 30);
    }

    /** Checks count TSPL jobs of SIZE w mm,h mm with a BITMAP of w bytes × h×8 rows that has text on it. */
    private void assertLabels(int count, int w, int h) {
        byte[] bytes = sent.toByteArray();
        String header = "SIZE " + w + " mm," + h + " mm\r\nGAP 2 mm,0 mm\r\nDIRECTION 1\r\nREFERENCE 0,0\r\nOFFSET 0 mm\r\n"
                + "SET PEEL OFF\r\nSET CUTTER OFF\r\nSET TEAR ON\r\nCLS\r\nBITMAP 0,0," + w + "," + h * 8 + ",1,";
        byte[] head = header.getBytes(StandardCharsets.US_ASCII);
        byte[] print = "\r\nPRINT 1\r\n".getBytes(StandardCharsets.US_ASCII);
        int jobLength = head.length + w * h * 8 + print.length;
        assertEquals(count * jobLength, bytes.length);
        for (int job = 0; job < count; job++) {
            int at = job * jobLength;
            assertEquals(header, new String(bytes, at, head.length, StandardCharsets.US_ASCII));
            assertEquals("\r\nPRINT 1\r\n", new String(bytes, at + jobLength - print.length, print.length, StandardCharsets.US_ASCII));
            // labels are drawn white on black: unset bits are the printed dots
            boolean printed = false;
            for (int i = at + head.length; i < at + jobLength - print.length; i++) {
                if (bytes[i] != (byte) 0xFF) printed = true;
            }
            assertTrue("label has printed dots", printed);
        }
    }
}
