package com.evvitor.aibaopos.base;

import android.content.Context;

/**
 * Base of the app's plain dialogs.
 */
public class MyDialog extends MyBaseDialog {

    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
