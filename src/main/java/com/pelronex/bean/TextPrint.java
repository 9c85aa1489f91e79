/*
 * A text item for print layouts with size, alignment and a line limit. setText maps null to "", so
 * getText never returns null.
 */
package com.pelronex.bean;

import android.text.Layout;

/**
 * 文字：默认宽度填满父布局，高度自适应；字号取创建时的 NORMAL
 */
public class TextPrint extends DrawPrint {

    // 字号，登录时按 Sp.getPrintTextSize() 重设
    public static int SMALL = 20;
    /**
     * NORMAL and LARGE are computed once from SMALL when the class loads, so with SMALL 20 they
     * are 26 and 32. Reassigning SMALL later does not move them, so all three must be set
     * together.
     */
    public static int NORMAL = SMALL + 6;
    public static int LARGE = SMALL + 12;

    private String text = "";
    /**
     * Each instance copies NORMAL when it is created. Later changes to NORMAL do not affect
     * existing items.
     */
    private int size = NORMAL;
    private Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
    /**
     * Integer.MAX_VALUE means there is no line limit.
     */
    private int maxLines = Integer.MAX_VALUE;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public Layout.Alignment getAlign() {
        return align;
    }

    public void setAlign(Layout.Alignment align) {
        this.align = align;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }
}
