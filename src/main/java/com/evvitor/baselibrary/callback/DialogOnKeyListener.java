/*
 * Dialog key listener that turns Enter or numpad Enter into a click on the positive button of an
 * appcompat or platform AlertDialog.
 */
package com.evvitor.baselibrary.callback;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Button;

/**
 * 对话框按键：回车抬起时点击【确定】按钮
 */
public class DialogOnKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys return false so the dialog keeps its default handling, such as back.
        if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER)
            return false;
        if (event.getAction() == KeyEvent.ACTION_UP) {
            Button button = null;
            // The appcompat AlertDialog is checked on its own because it is not a subclass of the
            // platform AlertDialog.
            if (dialog instanceof android.support.v7.app.AlertDialog) {
                button = ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            } else if (dialog instanceof AlertDialog) {
                button = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            }
            if (button != null)
                button.performClick();
        }
        // Enter is consumed on both down and up, so the click fires once, on release, and the
        // event is still consumed when no button is found.
        return true;
    }
}
