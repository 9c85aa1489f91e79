/*
 * Image item stored as JPEG bytes at quality 100. setBmp records the bitmap's width and height and
 * compresses it, and each getBmp call decodes a new Bitmap; getBmp throws if setBmp was never
 * called.
 */
package com.pelronex.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BmpPrint extends DrawPrint {

    private byte[] mBitmapBytes;

    public BmpPrint() {
    }

    public BmpPrint(Bitmap mBitmap) {
        setBmp(mBitmap);
    }

    public Bitmap getBmp() {
       return   BitmapFactory.decodeByteArray(mBitmapBytes, 0, mBitmapBytes.length);  //由bytes转换为Bitmap
    }

    public void setBmp(Bitmap bitmap) {
        setWidth(bitmap.getWidth());
        setHeight(bitmap.getHeight());
        this.mBitmapBytes = getBitmapBytes(bitmap);

    }

    private byte[] getBitmapBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        return bytes;
    }

}
