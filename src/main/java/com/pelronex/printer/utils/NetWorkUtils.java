/*
 * Finds this device's IPv4 address. Two methods scan the network interfaces through ipv4 with a
 * name prefix; the WiFi method reads WifiManager's connection info.
 */
package com.pelronex.printer.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机 IP 地址：有线、WiFi、移动网络
 */
public class NetWorkUtils {

    /**
     * 有线网卡（eth*）的 IPv4 地址，没有时返回 null
     */
    public static String getLocalIpAddress() {
        return ipv4("eth");
    }

    public static String getWifiIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || wifiManager.getConnectionInfo() == null) {
            return null;
        }
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    /**
     * 任一网卡的非回环 IPv4 地址，没有时返回 null
     */
    public static String getMobileIpAddress() {
        // An empty prefix matches every interface name, so the result is the first non-loopback
        // IPv4 address in enumeration order.
        return ipv4("");
    }

    private static String ipv4(String namePrefix) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.getName().startsWith(namePrefix)) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
