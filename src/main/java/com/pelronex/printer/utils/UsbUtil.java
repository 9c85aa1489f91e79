/*
 * Static helpers that list, look up and request access to USB devices through UsbManager.
 * getUsbDevices reports attached printer-class devices as JSON. getUsbDeviceById finds one device
 * by vendor and product ID, for UsbHelper to open. openUsbPermission asks for access to every
 * printer-class device. None of them keeps state between calls.
 */
package com.pelronex.printer.utils;

import android.app.PendingIntent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsbUtil {

    /**
     * Returns an empty array rather than null when no devices are attached or the lookup throws.
     */
    public static JSONArray getUsbDevices(UsbManager usbManager) {
        JSONArray jsonArray=new JSONArray();
        UsbDevice usbDevice;
        try{
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList(); // 获取设备列表
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
            if(deviceList.size()>0){
                int i=0;
                while (deviceIterator.hasNext()){
                    // The try is per device, so a device that throws while its interface is read
                    // is logged and skipped while the rest are still listed.
                    try {
                        usbDevice=deviceIterator.next();
                        UsbInterface usbInterface=usbDevice.getInterface(0);
                        // Only devices whose first interface has class 7, the USB printer class,
                        // are listed.
                        if (usbInterface.getInterfaceClass()==7) {
                            JSONObject objuSB = new JSONObject();
                            // deviceId joins the decimal vendor and product IDs, so vendor 1155
                            // and product 22304 give "1155/22304"; pid and vid are also stored
                            // separately as numbers.
                            objuSB.put("deviceId", usbDevice.getVendorId() + "/" + usbDevice.getProductId());
                            objuSB.put("deviceName", "" + usbDevice.getDeviceName());
                            objuSB.put("pid", usbDevice.getProductId());
                            objuSB.put("vid", usbDevice.getVendorId());
                            objuSB.put("dtype", "2");
                            objuSB.put("dtypeName", "USB");
                            objuSB.put("deviceClass", usbInterface.getInterfaceClass());
                            objuSB.put("InterfaceProtocol", usbInterface.getInterfaceProtocol());
                            objuSB.put("InterfaceSubclass", usbInterface.getInterfaceSubclass());
                            objuSB.put("EndpointCount", usbInterface.getEndpointCount());
                            objuSB.put("Id", usbInterface.getId());
                            // The index advances only for matching devices, so entries stay
                            // contiguous from 0.
                            jsonArray.put(i++, objuSB);
                        }
                    } catch (Throwable e) {
                        Log.e("getDevices", "检索USB设备出错！");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * 查找特定的盒子
     *
     * @param usbManager
     */
    public static UsbDevice getUsbDeviceById(UsbManager usbManager, String pid, String vid) {
        if (usbManager == null) {
            return null;
        }
        // IDs are compared as String.valueOf of the integer IDs, so hex forms or leading zeros
        // never match. The first device matching both IDs is returned, otherwise null.
        if (pid == null || vid == null) {
            return null;
        }
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList(); // 获取设备列表
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        if (deviceList.size() > 0) {
            while (deviceIterator.hasNext()) {
                UsbDevice usbDevice = deviceIterator.next();
                if (vid.equals(String.valueOf(usbDevice.getVendorId()))
                        && pid.equals(String.valueOf(usbDevice.getProductId()))) {
                    return usbDevice;
                }
            }
        }
        return null;
    }

    /**
     * Asks for permission on every attached device whose first interface is printer class 7, and
     * calls openDevice on each one already granted. The connections opened here are closed again.
     */
    public static void openUsbPermission(UsbManager usbManager, PendingIntent mPermissionIntent){
        // requestPermission only queues the system prompt and delivers the answer later through
        // mPermissionIntent, so devices asked for here are not yet usable when this method
        // returns. An exception from getInterface(0) propagates and ends the scan.
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList(); // 获取设备列表
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        while (deviceIterator.hasNext()) {
            UsbDevice usbDevice = deviceIterator.next();
            UsbInterface dif = usbDevice.getInterface(0);
            if (dif != null) {
                if (dif.getInterfaceClass() == 7) {
                    if (!usbManager.hasPermission(usbDevice)) {
                        usbManager.requestPermission(usbDevice, mPermissionIntent);
                    }else{
                        UsbDeviceConnection connection = usbManager.openDevice(usbDevice);
                        if (connection != null) {
                            connection.close();
                        }
                    }
                }
            }
        }
    }

}
