/*
 * Turns a bitmap into printer dot data. darkPixels marks each pixel whose weighted gray level is
 * below 128. draw2RawPxPointByteList packs those marks into byte rows. The two ESC/POS builders
 * wrap the dots in command headers, either as raster bands of up to 128 rows or as 24-dot column
 * strips.
 */
package com.pelronex.printer.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * 位图转打印点阵：深色像素为 1
 */
public class ImageUtils {

    // 每条光栅指令最多的行数
    private static final int BAND_ROWS = 128;

    /**
     * ESC/POS 光栅位图 GS v 0，每 BAND_ROWS 行一条指令
     */
    public static List<byte[]> draw2PxPointByteList(Bitmap bitmap) {
        List<byte[]> list = new ArrayList<>();
        if (bitmap == null) {
            return list;
        }
        byte[] raw = draw2RawPxPointByteList(bitmap);
        // Rounds up to whole bytes: 384 px needs 48 bytes, 385 px needs 49.
        int widthBytes = (bitmap.getWidth() + 7) / 8;
        int height = bitmap.getHeight();
        // A height of 300 gives bands of 128, 128 and 44 rows.
        for (int top = 0; top < height; top += BAND_ROWS) {
            int rows = Math.min(BAND_ROWS, height - top);
            byte[] band = new byte[8 + widthBytes * rows];
            band[0] = 0x1D;
            band[1] = 0x76;
            band[2] = 0x30;
            band[3] = 0x00;
            // Width in bytes and row count are each written low byte first, then high byte.
            band[4] = (byte) (widthBytes & 0xFF);
            band[5] = (byte) (widthBytes >> 8);
            band[6] = (byte) (rows & 0xFF);
            band[7] = (byte) (rows >> 8);
            // The raw rows are contiguous, so each band is a straight copy starting at row top.
            System.arraycopy(raw, top * widthBytes, band, 8, widthBytes * rows);
            list.add(band);
        }
        return list;
    }

    /**
     * ESC/POS 位图 ESC * 33（24 点双密度），每 24 行一条，行距设为 0，结束后恢复默认行距
     */
    public static List<byte[]> draw2PxPointByteList1(Bitmap bitmap) {
        List<byte[]> list = new ArrayList<>();
        if (bitmap == null) {
            return list;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        boolean[] dark = darkPixels(bitmap);
        list.add(new byte[]{0x1B, 0x33, 0x00});
        for (int top = 0; top < height; top += 24) {
            // Five header bytes, three bytes (24 dots) per column, and a closing line feed: a
            // width of 384 gives 1158 bytes.
            byte[] band = new byte[5 + width * 3 + 1];
            band[0] = 0x1B;
            band[1] = 0x2A;
            band[2] = 33;
            band[3] = (byte) (width & 0xFF);
            band[4] = (byte) (width >> 8);
            for (int x = 0; x < width; x++) {
                for (int k = 0; k < 24; k++) {
                    int y = top + k;
                    // Rows past the bottom stay white, which pads the last strip.
                    if (y < height && dark[y * width + x]) {
                        // Dot k of column x lands in byte k/8 of that column, top dot in the high
                        // bit: k=10 sets mask 0x20 in byte 1.
                        band[5 + x * 3 + k / 8] |= (byte) (0x80 >> (k % 8));
                    }
                }
            }
            band[band.length - 1] = 0x0A;
            list.add(band);
        }
        list.add(new byte[]{0x1B, 0x32});
        return list;
    }

    /**
     * 按行排列的单色点阵，每行 (宽+7)/8 字节，高位在左
     */
    public static byte[] draw2RawPxPointByteList(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int widthBytes = (width + 7) / 8;
        boolean[] dark = darkPixels(bitmap);
        // Padding bits at the end of each row stay 0, so they print white.
        byte[] bytes = new byte[widthBytes * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (dark[y * width + x]) {
                    // x=10 sets mask 0x20 in byte 1 of the row.
                    bytes[y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return bytes;
    }

    private static boolean[] darkPixels(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        boolean[] dark = new boolean[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Alpha is not read: pure red (255,0,0) gives 76 and counts as dark, and so does a
            // transparent black pixel.
            int gray = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            dark[i] = gray < 128;
        }
        return dark;
    }
}
