/*
 * Label printer reached over Bluetooth. openPrinter records whether BluetoothPrinter.connect
 * succeeded, and setTagParas stores seven label settings. printImg runs only while the printer is
 * open: it packs the bitmap into row-ordered dots and sends them with those settings through
 * handleLine2Bytes.
 */
package com.pelronex.printer.printer;

import android.graphics.Bitmap;

import com.pelronex.printer.utils.ImageUtils;
import com.pelronex.util.BluetoothUtil;

/**
 * 蓝牙标签打印机：与 USB 标签打印机发送相同的 TSPL 指令
 */
public class TagBluetoothPrinter extends TagPrinter {

    private final String address;
    /**
     * Seven zeros until setTagParas runs, in the order left margin, top margin, width, height,
     * gap, direction, count.
     */
    private int[] paras = new int[7];

    public TagBluetoothPrinter(String address) {
        super(null, null, null, null);
        this.address = address;
    }

    @Override
    public void openPrinter() {
        isOpened = BluetoothPrinter.connect(address);
    }

    @Override
    public void closePrinter() {
        isOpened = false;
    }

    @Override
    public void setTagParas(int leftMargin, int topMargin, int width, int height, int gap, int direction, int num) {
        paras = new int[]{leftMargin, topMargin, width, height, gap, direction, num};
    }

    @Override
    public void printImg(Bitmap bitmap) {
        if (isOpened) {
            BluetoothUtil.sendData(handleLine2Bytes(paras[0], paras[1], paras[2], paras[3], paras[4], paras[5], paras[6],
                    ImageUtils.draw2RawPxPointByteList(bitmap)));
        }
    }
}
