/*
 * Opens a USB printer through Android's UsbManager and sends byte payloads to it by bulk transfer.
 * An open call finds or accepts the device, makes sure the app holds permission, opens a
 * connection and records the endpoints of interface 0. The send methods then use that stored
 * connection and the bulk OUT endpoint, claiming interface 0 again on each call. The public
 * usbDevice and usbDeviceConnection fields carry this shared state, and closeUsbDevice releases
 * the connection.
 */
package com.pelronex.printer.utils;

import android.app.PendingIntent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.List;

public class UsbHelper {
    public UsbDevice usbDevice;
    public UsbDeviceConnection usbDeviceConnection;
    private UsbEndpoint usbEpControl;
    private UsbEndpoint usbEpIn;
    private UsbEndpoint usbEpOut;
    private UsbEndpoint usbEpIntIn;
    private UsbEndpoint usbEpIntOut;
    /**
     * Bulk transfer timeout in milliseconds, passed to every bulkTransfer call.
     */
    private final int timeout = 10000;

    /**
     * pid and vid are decimal strings matched by UsbUtil.getUsbDeviceById. Returns false when no
     * device matches, when permission is still missing after the wait, or when the device has no
     * interfaces; in that last case the opened connection is closed and the field cleared.
     */
    public boolean openUsbDevice(UsbManager usbManager, String pid, String vid, PendingIntent mPermissionIntent) {
        usbDeviceConnection = null;
        usbDevice = UsbUtil.getUsbDeviceById(usbManager, pid, vid);
        if (usbDevice == null) {
            return false;
        }
        if (!usbManager.hasPermission(usbDevice)) {
            usbManager.requestPermission(usbDevice, mPermissionIntent);
            // waits up to 30 s (100 × 300 ms) for the user to answer the prompt
            hasPermission(usbManager, usbDevice, 100);
        }
        // Checked again because requestPermission only shows a prompt, so only a grant that
        // arrived during the wait lets the device open.
        if (usbManager.hasPermission(usbDevice)) {
            usbDeviceConnection = usbManager.openDevice(usbDevice);
            if(!initUsbEndPort(usbDevice)){
                usbDeviceConnection.close();
                usbDeviceConnection = null;
                return false;
            }
        } else{
            return false;
        }
        return true;
    }

    /**
     * Polls recursively: each level sleeps 300 ms and recurses with one fewer try, stopping once
     * permission appears or tries reaches 0. It returns true in every case, so callers must check
     * hasPermission themselves afterwards. An interrupt during the sleep is printed and polling
     * continues.
     */
    private boolean hasPermission(UsbManager usbManager, UsbDevice usbDevice, int tries){
        if (tries > 0 && !usbManager.hasPermission(usbDevice)) {
            try {
                Thread.sleep(300);//延迟300ms，防止递归过快导致申请权限不成功
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            hasPermission( usbManager,usbDevice, tries - 1);
        }
        return true;
    }

    /**
     * Variant for a device the caller already holds. It requests permission without waiting, so a
     * device lacking permission returns false on this call and needs another call after the user
     * grants access.
     */
    public boolean openUsbDevice(UsbManager usbManager, UsbDevice usbDevice, PendingIntent mPermissionIntent) {
        usbDeviceConnection = null;
        if (usbDevice == null) {
            return false;
        }
        if (!usbManager.hasPermission(usbDevice)) {
            usbManager.requestPermission(usbDevice, mPermissionIntent);
        }
        if (usbManager.hasPermission(usbDevice)) {
            usbDeviceConnection = usbManager.openDevice(usbDevice);
            initUsbEndPort(usbDevice);
        } else {
            return false;
        }
        return true;
    }

    public void closeUsbDevice() {
        if (usbDeviceConnection != null) {
            usbDeviceConnection.close();
        }
    }

    /**
     * Sends the whole array in one bulk transfer on the OUT endpoint and returns the array length
     * when bulkTransfer reports zero or more. It returns -1 when there is no connection, when
     * interface 0 cannot be claimed, or when the transfer fails. Claiming with force set to true
     * detaches any kernel driver bound to the interface.
     */
    public int sendData2UsbDevice(byte[] bytes) {
        int result=-1;
        if(usbDeviceConnection != null){
            if(usbDeviceConnection.claimInterface(usbDevice.getInterface(0), true)){
                int size = bytes.length;
                if (usbDeviceConnection.bulkTransfer(usbEpOut, bytes, size, timeout) >= 0) {
                    result = size;
                }
            }
        }
        return result;
    }

    /**
     * Sends each array as its own bulk transfer and returns the first negative result at once.
     * Otherwise it returns the summed array lengths, so arrays of 100 and 60 bytes give 160; an
     * empty list gives 0 once the interface is claimed.
     */
    public int sendData2UsbDevice(List<byte[]> list) {
        int nRet;
        int nTotal = 0;
        if (usbDeviceConnection != null) {
            if (usbDeviceConnection.claimInterface(usbDevice.getInterface(0), true)) {
                int nSize = list.size();
                for (int i = 0; i < nSize; i++) {
                    byte[] bytes = list.get(i);
                    int size = bytes.length;
                    nRet = usbDeviceConnection.bulkTransfer(usbEpOut, bytes, size, timeout);
                    if(nRet<0)
                        return nRet;
                    nTotal += size;
                }
                return nTotal;
            }
        }
        return -1;
    }

    //<editor-fold desc="初始化USB端口">
    private boolean initUsbEndPort(UsbDevice device) {
        // Scans only interface 0 and sorts its endpoints by type and direction; when several
        // endpoints share a kind, the last one seen wins. Returns false only for a null device or
        // one with no interfaces, so true does not promise that a bulk OUT endpoint was found.
        if (device == null) {
            return false;
        }
        if (device.getInterfaceCount() > 0) {
            UsbInterface dif = device.getInterface(0);
            if (dif != null) {
                for (int i = 0; i < dif.getEndpointCount(); i++) {
                    UsbEndpoint epTemp = dif.getEndpoint(i);
                    switch (epTemp.getType()) {
                        case UsbConstants.USB_ENDPOINT_XFER_CONTROL:
                            usbEpControl = epTemp;
                            break;
                        case UsbConstants.USB_ENDPOINT_XFER_BULK:
                            // Direction 0 is UsbConstants.USB_DIR_OUT, host to device, and that
                            // endpoint is the one the send methods write to; any other direction
                            // is stored as IN.
                            if (epTemp.getDirection() == 0) {
                                usbEpOut = epTemp;
                            } else {
                                usbEpIn = epTemp;
                            }
                            break;
                        case UsbConstants.USB_ENDPOINT_XFER_INT:
                            if (epTemp.getDirection() == 0) {
                                usbEpIntOut = epTemp;
                            }
                            // 128 is UsbConstants.USB_DIR_IN.
                            if (epTemp.getDirection() == 128) {
                                usbEpIntIn = epTemp;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }

}
