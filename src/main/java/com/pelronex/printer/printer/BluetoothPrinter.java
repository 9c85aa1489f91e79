/*
 * Sends ESC/POS bytes to a Bluetooth receipt printer through the shared BluetoothUtil connection.
 * openPrinter sets isOpened from connect. Every output method checks isOpened and drops its output
 * when it is false. closePrinter only clears the flag. Images are converted into byte chunks by
 * ImageUtils before sending.
 */
package com.pelronex.printer.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pelronex.printer.utils.ImageUtils;
import com.pelronex.util.BluetoothUtil;

import java.util.List;

/**
 * 蓝牙小票打印机。地址为空时连接内置打印机（商米），否则连接该地址的已配对设备；
 * 连接由 BluetoothUtil 全局共用，关闭时保留
 */
public class BluetoothPrinter extends APrinter {

    private final String address;

    public BluetoothPrinter(String address) {
        this.address = address;
    }

    @Override
    public void initPrinterData() {
        type = 3;
        definition = 203;
        isOpened = false;
    }

    @Override
    public void openPrinter() {
        // Each call runs connect again and overwrites isOpened with its result.
        isOpened = connect(address);
    }

    /**
     * An empty address uses BluetoothUtil.connectBlueTooth() with no device. Otherwise, a missing
     * or disabled adapter returns false at once, and only already-paired devices are considered.
     */
    static boolean connect(String address) {
        if (TextUtils.isEmpty(address)) {
            return BluetoothUtil.connectBlueTooth();
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            // Matches the address string exactly, so it must use the same format as
            // BluetoothDevice.getAddress(): upper-case and colon-separated.
            if (address.equals(device.getAddress())) {
                return BluetoothUtil.connectBlueTooth(null, device);
            }
        }
        return false;
    }

    @Override
    public void closePrinter() {
        // The shared BluetoothUtil connection is left as it is. Only this printer stops sending.
        isOpened = false;
    }

    @Override
    public void printImg(Bitmap bitmap) {
        if (isOpened) {
            List<byte[]> list = ImageUtils.draw2PxPointByteList(bitmap);
            // If the conversion yields no chunks, nothing is sent.
            if (list.size() > 0)
                BluetoothUtil.sendData(list);
        }
    }

    @Override
    public void roll(int n) {
        // n is cast to a byte in Command, so values above 255 wrap. For example, 256 becomes 0.
        if (isOpened)
            BluetoothUtil.sendData(Command.printAndFeedLines(n));
    }

    @Override
    public void cut() {
        if (isOpened)
            BluetoothUtil.sendData(Command.ESC_CUT_PAPER);
    }

    @Override
    public void beep() {
        if (isOpened)
            BluetoothUtil.sendData(Command.ESC_BEEP);
    }

    @Override
    public void openCashdraw(int t, int t_on, int t_off) {
        if (isOpened)
            BluetoothUtil.sendData(Command.setOpenCashdraw(t, t_on, t_off));
    }
}
