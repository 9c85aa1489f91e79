/*
 * Applies one fixed set of system UI flags to a view.
 */
package com.evvitor.aibaopos.utils;

import android.view.View;

/**
 * 全屏工具
 */
public class FullScreenUtil {

    /**
     * 沉浸式全屏：隐藏状态栏与导航栏，滑动边缘时暂时显示
     */
    public static void fullScreenImmersive(View view) {
        // The LAYOUT_* flags let content sit behind the bars so it does not resize when they
        // appear. IMMERSIVE_STICKY makes swiped-in bars hide again by themselves.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(uiOptions);
    }
}
