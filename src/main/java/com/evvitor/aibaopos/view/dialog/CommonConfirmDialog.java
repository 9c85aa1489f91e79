/*
 * Wraps AlertDialog so that button clicks go through mListener: the constructors only declare the
 * buttons, and onCreate replaces their click handlers. Confirm calls doConfirm. Cancel calls
 * doCancel only when the listener also implements ClickListenerInterface. Without a matching
 * listener, the click just dismisses the dialog.
 */
package com.evvitor.aibaopos.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

/**
 * 通用提示/确认框。没有设置监听时按钮直接关闭对话框；设置了监听，由监听决定是否关闭。
 */
public class CommonConfirmDialog extends AlertDialog {

    private ClickConfirmListenerInterface mListener;

    /**
     * 只有确定按钮
     */
    public CommonConfirmDialog(Context context, CharSequence msg, String confirm) {
        this(context, msg, confirm, null, true);
    }

    public CommonConfirmDialog(Context context, CharSequence msg, String confirm, String cancel) {
        this(context, msg, confirm, cancel, true);
    }

    /**
     * @param cancelable false 时返回键与点击外部不能关闭
     */
    public CommonConfirmDialog(Context context, CharSequence msg, String confirm, boolean cancelable) {
        this(context, msg, confirm, null, cancelable);
    }

    protected CommonConfirmDialog(Context context, CharSequence msg, String confirm, String cancel, boolean cancelable) {
        super(context);
        setMessage(msg);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        // A null listener is enough for AlertDialog to create the button; the real handler is
        // installed in onCreate.
        setButton(BUTTON_POSITIVE, confirm, (OnClickListener) null);
        if (cancel != null)
            setButton(BUTTON_NEGATIVE, cancel, (OnClickListener) null);
    }

    /**
     * Can be called before or after show, because the handlers read mListener at click time;
     * returns this for chaining.
     */
    public CommonConfirmDialog setClickLisener(ClickConfirmListenerInterface listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 替换按钮的点击，使其不自动关闭
        getButton(BUTTON_POSITIVE).setOnClickListener(v -> {
            if (mListener != null)
                mListener.doConfirm(this);
            else
                dismiss();
        });
        // Null when no cancel text was given.
        Button negative = getButton(BUTTON_NEGATIVE);
        if (negative != null) {
            negative.setOnClickListener(v -> {
                if (mListener instanceof ClickListenerInterface)
                    ((ClickListenerInterface) mListener).doCancel(this);
                else
                    dismiss();
            });
        }
    }

    public interface ClickConfirmListenerInterface {
        void doConfirm(DialogInterface dialog);
    }

    public interface ClickListenerInterface extends ClickConfirmListenerInterface {
        void doCancel(DialogInterface dialog);
    }
}
