package com.evvitor.aibaopos.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

/**
 * 云账号密码框：确定把输入的密码交给监听，由监听校验并关闭对话框；取消直接关闭。
 */
public class ExitPasswordDialog extends AlertDialog {

    private final EditText mPassword;
    private ClickConfirmListenerInterface mListener;

    public ExitPasswordDialog(Context context, String confirm, String cancel) {
        super(context);
        setTitle("请输入云账号密码");
        mPassword = new EditText(context);
        mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPassword.setSingleLine();
        setView(mPassword, 48, 16, 48, 0);
        setButton(BUTTON_POSITIVE, confirm, (OnClickListener) null);
        setButton(BUTTON_NEGATIVE, cancel, (OnClickListener) null);
    }

    public ExitPasswordDialog setClickLisener(ClickConfirmListenerInterface listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 替换确定按钮的点击，使其不自动关闭
        getButton(BUTTON_POSITIVE).setOnClickListener(v -> {
            if (mListener != null)
                mListener.doConfirm(this, mPassword.getText().toString());
            else
                dismiss();
        });
    }

    public interface ClickConfirmListenerInterface {
        void doConfirm(DialogInterface dialog, String content);
    }
}
