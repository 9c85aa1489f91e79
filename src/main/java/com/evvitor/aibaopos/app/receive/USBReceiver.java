/*
 * On a USB-attached broadcast, asks the system for permission on the new device, and has the
 * answer delivered as a broadcast with the permission action below.
 */
package com.evvitor.aibaopos.app.receive;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import com.pelronex.printer.utils.UsbUtil;

/**
 * 插入 USB 设备时为打印类设备申请权限
 */
public class USBReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
            UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            // Request code 0 with fixed action text, so every attach builds the same pending
            // broadcast for UsbUtil to use.
            PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.pelronex.plugin.USB_PERMISSION"), 0);
            UsbUtil.openUsbPermission(usbManager, permissionIntent);
        }
    }
}
