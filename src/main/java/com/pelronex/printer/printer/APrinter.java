/*
 * Abstract printer driver. Subclasses implement the connection lifecycle and raw output: image,
 * feed, cut, beep and cash drawer. printText and setTagParas are empty by default, so callers can
 * call them on any printer and only the subclasses that override them react.
 */
package com.pelronex.printer.printer;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

/**
 * 打印机基类：先 initPrinterData、openPrinter，isOpened 为 true 后才发送数据
 */
public abstract class APrinter {

    /**
     * BluetoothPrinter sets this flag from its connection result and checks it before every send.
     */
    public boolean isOpened;
    protected String pid;
    protected String vid;
    // 打印机类型：2 USB小票，3 蓝牙小票，4 标签
    protected int type;
    // 分辨率 dpi
    protected int definition;

    /**
     * In BluetoothPrinter this sets type 3 and 203 dpi, and marks the printer closed.
     */
    public abstract void initPrinterData();

    public abstract void openPrinter();

    public abstract void closePrinter();

    public abstract void printImg(Bitmap bitmap);

    public abstract void roll(int n);

    public abstract void cut();

    public abstract void beep();

    /**
     * BluetoothPrinter passes these values straight to ESC p m t1 t2: the drawer pin, then the on
     * and off pulse lengths in 2ms units.
     */
    public abstract void openCashdraw(int t, int t_on, int t_off);

    /**
     * 文本打印，只有网络打印机支持
     */
    public void printText(List<Map> list, PrinterConfig config, int printerWidth) {
    }

    /**
     * 标签参数，只有标签打印机使用
     */
    public void setTagParas(int leftMargin, int topMargin, int width, int height, int gap, int direction, int num) {
    }
}
