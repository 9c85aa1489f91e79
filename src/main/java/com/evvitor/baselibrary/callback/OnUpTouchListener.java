/*
 * Touch listener that reports only ACTION_UP.
 */
package com.evvitor.baselibrary.callback;

import android.view.MotionEvent;
import android.view.View;

/**
 * 手指抬起时回调 onUpTouch
 */
public abstract class OnUpTouchListener implements View.OnTouchListener {

    public abstract void onUpTouch(View v, MotionEvent event);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onUpTouch(v, event);
        }
        // Always returns false so the view's own handling, such as clicks, still runs; on a view
        // that does not consume ACTION_DOWN itself, the up event may never reach this listener.
        return false;
    }
}
