/*
 * Dashed separator drawn by CanvasPrint at its mid-height, defaulting to height 16 and stroke
 * width 3.
 */
package com.pelronex.bean;

public class DottedLine extends DrawPrint {

    private float strokeWidth;

    public DottedLine() {
        setHeight(16);
        setStrokeWidth(3);
    }
    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
