/*
 * Static view helpers: a shared background tint for pressed and disabled states, and a
 * pass-through to ViewUtil.setFocusable.
 */
package com.evvitor.aibaopos.view;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.evvitor.baselibrary.util.ViewUtil;

/**
 * View 工具
 */
public class Vu {

    /**
     * States are matched in order, so pressed takes priority over disabled. Multiplying by white
     * leaves the background unchanged, while the grays darken it.
     */
    private static final ColorStateList PRESSED_TINT = new ColorStateList(
            new int[][]{{android.R.attr.state_pressed}, {-android.R.attr.state_enabled}, {}},
            new int[]{0xFFB0B0B0, 0xFFD0D0D0, 0xFFFFFFFF});

    /**
     * 按下时背景变暗、不可用时变灰，其余保持原色
     */
    public static void setBackgroundTintList(View... views) {
        for (View view : views) {
            // Null entries are skipped, so optional views can be passed straight in.
            if (view == null)
                continue;
            ViewCompat.setBackgroundTintList(view, PRESSED_TINT);
            ViewCompat.setBackgroundTintMode(view, PorterDuff.Mode.MULTIPLY);
        }
    }

    public static void setFocusable(boolean focusable, View... views) {
        ViewUtil.setFocusable(focusable, views);
    }
}
