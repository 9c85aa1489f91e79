/*
 * Keeps a process-wide map from IP to opened printer, with every access under the class lock.
 */
package com.pelronex.printer.printer;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 IP 缓存已打开的网络打印机
 */
public class NetPrinterManager {

    private static final Map<String, APrinter> printers = new HashMap<>();

    public static synchronized APrinter getNetPrinter(String ip) {
        return printers.get(ip);
    }

    public static synchronized void addNetPrinter(APrinter printer) {
        // Keyed by the printer's own address, so a second printer at the same address replaces the
        // first without closing it.
        printers.put(((NetPrinter) printer).getPrinterAddress(), printer);
    }

    /**
     * 关闭并清空所有缓存的打印机
     */
    public static synchronized void clearNetPrinter() {
        for (APrinter printer : printers.values()) {
            printer.closePrinter();
        }
        printers.clear();
    }
}
