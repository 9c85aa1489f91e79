/*
 * Finds local network identity by walking NetworkInterface. initMacAddress saves the first
 * non-loopback hardware address through SPUtils. getLocalIP returns the first non-loopback IPv4
 * address. isIpAddressNo checks dotted IPv4 text against a fixed pattern. Exceptions are logged
 * through L, which leaves the saved MAC unchanged or makes getLocalIP return 127.0.0.1.
 */
package com.evvitor.baselibrary.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.regex.Pattern;

/**
 * 网络工具：本机 IP、MAC，IP 格式校验
 */
public class NetUtils {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /**
     * 读取本机 MAC 地址并保存（SPUtils.getMacAddress）
     */
    public static void initMacAddress() {
        try {
            // Interfaces are visited in the order the system reports them, so on a device with
            // several adapters the first qualifying one wins.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0 || ni.isLoopback())
                    continue;
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    if (builder.length() > 0)
                        builder.append(':');
                    // %02X prints each byte as two uppercase hex digits. Negative bytes are
                    // formatted as unsigned values, so 0xA4 prints as "A4".
                    builder.append(String.format("%02X", b));
                }
                SPUtils.setMacAddress(builder.toString());
                return;
            }
        } catch (Exception e) {
            L.d("initMacAddress " + e.getMessage());
        }
    }

    /**
     * 本机局域网 IPv4 地址，没有时为 127.0.0.1
     */
    public static String getLocalIP(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped, so a device that has only IPv6
                    // falls through to 127.0.0.1.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address)
                        return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            L.d("getLocalIP " + e.getMessage());
        }
        return "127.0.0.1";
    }

    /**
     * 是否为合法的 IPv4 地址
     */
    public static boolean isIpAddressNo(String ip) {
        return ip != null && IPV4.matcher(ip.trim()).matches();
    }
}
