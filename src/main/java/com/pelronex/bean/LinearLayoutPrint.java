/*
 * An ordered container of DrawPrint children. addItem appends, so items stay in insertion order,
 * and getItems returns the same mutable list.
 */
package com.pelronex.bean;

import java.util.ArrayList;

/**
 * 线性布局：orientation 0 水平（默认），1 垂直
 */
public class LinearLayoutPrint extends DrawPrint {

    /**
     * Defaults to 0, which is horizontal.
     */
    private int orientation;
    private final ArrayList<DrawPrint> items = new ArrayList<>();

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void addItem(DrawPrint item) {
        items.add(item);
    }

    public ArrayList<DrawPrint> getItems() {
        return items;
    }
}
