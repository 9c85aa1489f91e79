/*
 * A plain Dialog subclass that passes all three constructor forms through to Dialog and adds an
 * isPhone hook, which returns false unless overridden.
 */
package com.evvitor.aibaopos.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class MyBaseDialog  extends Dialog {

    protected boolean isPhone(){
        return false;
    }

    public MyBaseDialog(Context context) {
        super(context);
    }

    public MyBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MyBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

}
