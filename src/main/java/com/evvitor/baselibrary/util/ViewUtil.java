/*
 * Switches focusability on or off for several views in one call, applying both the normal and the
 * touch-mode flag.
 */
package com.evvitor.baselibrary.util;

import android.view.View;

/**
 * 控件工具
 */
public class ViewUtil {

    /**
     * 同时设置多个控件能否获得焦点（可编辑）
     */
    public static void setFocusable(boolean focusable, View... views) {
        for (View view : views) {
            view.setFocusable(focusable);
            view.setFocusableInTouchMode(focusable);
            // When focus is turned off, a view that currently holds focus gives it up instead of
            // staying focused while unfocusable.
            if (!focusable)
                view.clearFocus();
        }
    }
}
