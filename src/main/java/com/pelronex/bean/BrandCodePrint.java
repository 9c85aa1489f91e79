/*
 * Builds a vertical layout with a full-width bitmap item of weight 1, followed by one centred,
 * single-line text item in SMALL size. getTextPrint exposes that text item.
 */
package com.pelronex.bean;

import android.graphics.Bitmap;
import android.text.Layout;

/**
 * 条码：上面是条码图（绘制时由 CanvasPrint 按文字重新生成），下面是“标签：编码”文字
 */
public class BrandCodePrint extends LinearLayoutPrint {

    private final TextPrint textPrint = new TextPrint();

    public BrandCodePrint(String code) {
        this(null, code);
    }

    public BrandCodePrint(String label, String code) {
        setOrientation(1);
        // 占位图，条码生成失败时保留
        BmpPrint bmpPrint = new BmpPrint(Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565));
        bmpPrint.setWidth(-1);
        bmpPrint.setWeight(1);
        addItem(bmpPrint);
        // Without a label the text is only the code. With a label it becomes label + "：" + code.
        textPrint.setText(label == null || label.isEmpty() ? code : label + "：" + code);
        // SMALL is read here at construction, so later changes to TextPrint.SMALL do not affect
        // barcodes already built.
        textPrint.setSize(TextPrint.SMALL);
        textPrint.setAlign(Layout.Alignment.ALIGN_CENTER);
        textPrint.setMaxLines(1);
        addItem(textPrint);
    }

    public TextPrint getTextPrint() {
        return textPrint;
    }
}
