/*
 * Builds a vertical layout of text lines from a list of maps and renders it as a receipt bitmap
 * through CanvasPrint. Entries whose type is not 0 are skipped. Each kept line takes its text from
 * content and its size and alignment from para, with an optional spacer after it.
 */
package com.pelronex.printer.utils;

import android.graphics.Bitmap;
import android.text.Layout;

import com.pelronex.bean.CanvasPrint;
import com.pelronex.bean.DrawPrint;
import com.pelronex.bean.LinearLayoutPrint;
import com.pelronex.bean.PrintBean;
import com.pelronex.bean.TextPrint;

import java.util.List;
import java.util.Map;

/**
 * 把 PrintBean.ContentsBean 形式的内容（type 0 文字行，para 为字号(pt)、方向、对齐）画成小票位图
 */
public class DrawContentUtil {

    public static Bitmap drawContent2Bitmap(List contents, Integer width, int split) {
        LinearLayoutPrint root = new LinearLayoutPrint();
        root.setOrientation(1);
        // A null width falls back to 384.
        root.setWidth(width == null ? 384 : width);
        for (Object o : contents) {
            Map line = (Map) o;
            if (((Number) line.get("type")).intValue() != 0) {
                continue;
            }
            TextPrint text = new TextPrint();
            text.setText((String) line.get("content"));
            List para = (List) line.get("para");
            // Integer arithmetic: 12 pt gives 12*203/72 = 2436/72 = 33 pixels. A missing size, or
            // one of 0 or less, leaves TextPrint's default.
            if (para != null && para.size() > 0 && ((Number) para.get(0)).intValue() > 0) {
                // 磅转 203dpi 的像素
                text.setSize(((Number) para.get(0)).intValue() * 203 / 72);
            }
            if (para != null && para.size() > 2) {
                // Index 1 of para (direction) is not read here; 1 centers, 2 uses ALIGN_OPPOSITE,
                // and any other value keeps the default.
                int align = ((Number) para.get(2)).intValue();
                if (align == 1) text.setAlign(Layout.Alignment.ALIGN_CENTER);
                else if (align == 2) text.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            }
            root.addItem(text);
            // The spacer follows every line, the last one included.
            if (split > 0) {
                DrawPrint gap = new DrawPrint();
                gap.setHeight(split);
                root.addItem(gap);
            }
        }
        CanvasPrint canvas = new CanvasPrint(root);
        canvas.setPrinterType(PrintBean.PrinterType.小票);
        return canvas.draw();
    }
}
