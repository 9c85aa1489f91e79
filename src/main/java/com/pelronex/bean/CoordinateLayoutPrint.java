/*
 * Holds children positioned by their own x and y. Children are added by modifying the live list
 * returned by getItems.
 */
package com.pelronex.bean;

import java.util.ArrayList;

/**
 * 绝对布局：文字按各自的 x、y 绘制
 */
public class CoordinateLayoutPrint extends DrawPrint {

    private final ArrayList<DrawPrint> items = new ArrayList<>();

    public ArrayList<DrawPrint> getItems() {
        return items;
    }
}
