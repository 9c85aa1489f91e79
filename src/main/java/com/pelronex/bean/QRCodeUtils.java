/*
 * Renders barcodes as bitmaps with ZXing. It encodes the content into a BitMatrix and copies each
 * module into a pixel array of two colours.
 */
package com.pelronex.bean;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

/**
 * 条码图片生成
 */
public class QRCodeUtils {

    /**
     * 生成 width × height 的条码图，format 为 null 时用 CODE_128；blackOnWhite 为 false 时白条黑底。
     * 内容无法编码时返回 null。
     */
    public static Bitmap CreateBrandCode(String content, BarcodeFormat format, int width, int height, boolean blackOnWhite) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, format == null ? BarcodeFormat.CODE_128 : format,
                    Math.max(width, 1), Math.max(height, 1));
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int bar = blackOnWhite ? Color.BLACK : Color.WHITE;
            int space = blackOnWhite ? Color.WHITE : Color.BLACK;
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Pixels are stored row-major at index y*w+x. With w=200, the pixel at (5,2)
                    // is at index 405.
                    pixels[y * w + x] = matrix.get(x, y) ? bar : space;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including content the format cannot encode, returns null after the
            // stack trace is printed.
            return null;
        }
    }
}
