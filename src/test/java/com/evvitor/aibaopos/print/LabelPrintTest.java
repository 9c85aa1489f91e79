package com.evvitor.aibaopos.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J69 and the cup labels of J67: labels are drawn at the template's size and sent as TSPL to the
 * label printer, here the bonded Bluetooth one that PrintTask detects when none is configured.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelPrintTest {

    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        Store.open();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("66:55:44:33:22:11");
        shadowOf(device).setBluetoothClass(new BluetoothClass(BluetoothClass.Device.Major.IMAGING));
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        ((ShadowBluetoothSocket) Shadow.extract(socket)).setOutputStream(new PipedOutputStream() {
            @Override
            public void write(int b) {
                sent.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                sent.write(b, off, len);
            }
        });
    }

    @After
    public void tearDown() {
        BluetoothUtil.disconnectBlueTooth(null);
        Store.close();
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

    @Test
    public void priceTag30x20() {
        POS_Item_Sku sku = new POS_Item_Sku();
        sku.setItemName("矿泉水");
        sku.setItemCode("6901234567892");
        sku.setRetailPrice(2);

        assertEquals(0, PrintUtils.tagNormal3_2(1, sku));

        assertLabels(1, 27, 20);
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
