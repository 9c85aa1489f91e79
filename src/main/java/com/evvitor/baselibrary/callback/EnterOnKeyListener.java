/*
 * View key listener that clicks the given view when Enter is released.
 */
package com.evvitor.baselibrary.callback;

import android.view.KeyEvent;
import android.view.View;

/**
 * 回车抬起时点击指定按钮
 */
public class EnterOnKeyListener implements View.OnKeyListener {

    /**
     * Must not be null, since onKey calls performClick on it.
     */
    private final View button;

    public EnterOnKeyListener(View button) {
        this.button = button;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP)
                button.performClick();
            // The down event is consumed too, so the focused view's own Enter handling does not
            // run.
            return true;
        }
        return false;
    }
}
