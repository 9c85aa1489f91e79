/*
 * Click listener that drops any click arriving within 500 ms of the last accepted one; the base
 * activity and dialog fragment use the same static check.
 */
package com.evvitor.baselibrary.callback;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止快速重复点击：两次点击间隔不足 MIN_CLICK_DELAY_TIME 时忽略后一次
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * Static, so the 500 ms window is shared by every listener and caller in the process.
     */
    private static long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        if (isNoFastClick()) {
            onMultiClick(v);
        }
    }

    /**
     * 距上次有效点击超过间隔时返回 true，并记下这次点击
     */
    public static synchronized boolean isNoFastClick() {
        // uptimeMillis does not follow wall-clock changes. A lastClickTime of 0 means no click
        // yet, so the first click always passes; clicks at 1000, 1300 and 1500 pass, are dropped
        // and pass.
        long now = SystemClock.uptimeMillis();
        if (lastClickTime == 0 || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
