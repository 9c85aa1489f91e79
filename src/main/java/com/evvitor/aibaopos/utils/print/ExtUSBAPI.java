/*
 * Adapts the printer library's InterfaceAPI to a USB device found through UsbUtil and driven by
 * one shared UsbHelper. openDevice returns 0 on success and -1 otherwise. It must succeed before
 * writeBuffer sends data, and closeDevice releases the device through the same helper.
 */
package com.evvitor.aibaopos.utils.print;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import com.pelronex.printer.utils.UsbHelper;
import com.pelronex.printer.utils.UsbUtil;
import com.szsicod.print.io.InterfaceAPI;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * 内置打印机的 USB 接口：打开第一台 USB 打印类设备
 */
public class ExtUSBAPI implements InterfaceAPI {

    private final Context mContext;
    private final UsbHelper usbHelper = new UsbHelper();

    public ExtUSBAPI(Context context) {
        mContext = context;
    }

    @Override
    public int openDevice() {
        try {
            UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
            JSONArray devices = UsbUtil.getUsbDevices(usbManager);
            // An empty device list is reported as failure.
            if (devices.length() == 0) {
                return -1;
            }
            // Only the first listed device is opened; any others are ignored.
            JSONObject device = devices.getJSONObject(0);
            // Broadcast intent handed to the helper for the USB permission request, with request
            // code 0 and no flags.
            PendingIntent intent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.pelronex.plugin.USB_PERMISSION"), 0);
            // An exception anywhere above, such as a missing pid or vid key, is caught below and
            // returns -1.
            return usbHelper.openUsbDevice(usbManager, device.getString("pid"), device.getString("vid"), intent) ? 0 : -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int closeDevice() {
        usbHelper.closeUsbDevice();
        return 0;
    }

    @Override
    public int writeBuffer(byte[] buffer, int offset, int length, int timeoutMs) {
        // Sends only the slice from offset to offset + length and returns the helper's result
        // unchanged.
        return usbHelper.sendData2UsbDevice(Arrays.copyOfRange(buffer, offset, offset + length));
    }
}
