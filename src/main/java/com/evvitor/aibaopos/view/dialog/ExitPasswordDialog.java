/*
 * Adds a password EditText to CommonConfirmDialog and adapts a two-argument listener, which also
 * receives the typed text, to the parent's one-argument listener.
 */
package com.evvitor.aibaopos.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

/**
 * 云账号密码框：确定把输入的密码交给监听，由监听校验并关闭对话框；取消直接关闭。
 */
public class ExitPasswordDialog extends CommonConfirmDialog {

    private final EditText mPassword;

    public ExitPasswordDialog(Context context, String confirm, String cancel) {
        // No message, only a title. The cancel button has no matching listener, so it simply
        // dismisses.
        super(context, null, confirm, cancel);
        setTitle("请输入云账号密码");
        mPassword = new EditText(context);
        mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPassword.setSingleLine();
        setView(mPassword, 48, 16, 48, 0);
    }

    public ExitPasswordDialog setClickLisener(ClickConfirmListenerInterface listener) {
        // Reads the text at click time, without trimming. The wrapper is not a
        // ClickListenerInterface, so cancel still only dismisses.
        super.setClickLisener(dialog -> listener.doConfirm(dialog, mPassword.getText().toString()));
        return this;
    }

    /**
     * Has the same simple name as the parent's nested interface but also receives the password.
     */
    public interface ClickConfirmListenerInterface {
        void doConfirm(DialogInterface dialog, String content);
    }
}
