package com.evvitor.aibaopos.base;

import android.content.DialogInterface;

/**
 * Base of the app's dialog fragments. A caller may follow the dialog's end through
 * setDialogInterface: dismiss() when it closes, cancel() when the user backs out.
 */
public abstract class MyDialogFragment extends MyBaseDialogFragment {

    private DialogInterface mDialogInterface;

    public void setDialogInterface(DialogInterface dialogInterface) {
        mDialogInterface = dialogInterface;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mDialogInterface != null)
            mDialogInterface.cancel();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDialogInterface != null)
            mDialogInterface.dismiss();
    }
}
