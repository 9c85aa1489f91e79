/*
 * Base for printable elements, holding size, position and layout weight that the layout containers
 * read.
 */
package com.pelronex.bean;

import java.io.Serializable;

/**
 * 打印元素的基类：宽高 -1 填满父布局，-2 自适应内容
 */
public class DrawPrint implements Serializable {

    private float width = -1;
    private float height = -2;
    private float x;
    private float y;
    /**
     * The default weight of 0 gives no share of leftover space. BrandCodePrint sets 1 on its
     * bitmap.
     */
    private float weight;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
