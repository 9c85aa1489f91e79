/*
 * onCreate inflates dialog_vip_password, titles it with the member code and routes both buttons
 * through onClick. Confirm trims the input and, when it is not empty, passes it to OnCallBack
 * together with the dialog, so the caller can dismiss on success or keep the dialog open. Cancel
 * only dismisses.
 */
package com.evvitor.aibaopos.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialog;
import com.evvitor.baselibrary.util.T;

/**
 * 会员密码验证: hands the typed password to the callback, which checks it and closes the dialog.
 */
public class VipPasswordCheckDialog extends MyDialog implements View.OnClickListener {
    private String custCode;
    private OnCallBack onCallBack;
    private EditText et_password;
    private Button bt_confirm;
    private Button bt_cancel;

    public VipPasswordCheckDialog(Context context, String custCode, OnCallBack onCallBack) {
        // Uses the Dialog_Custom style. Views are bound only in onCreate, so the view fields stay
        // null until the dialog is first shown.
        super(context, R.style.Dialog_Custom);
        this.custCode = custCode;
        this.onCallBack = onCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_password);
        getWindow().setGravity(Gravity.CENTER);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // custCode must not be null, because String.concat throws on a null argument.
        toolbar.setTitle("会员[".concat(custCode).concat("]密码"));
        et_password = findViewById(R.id.et_password);
        bt_confirm = findViewById(R.id.bt_confirm);
        bt_cancel = findViewById(R.id.bt_cancel);
        bt_confirm.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        // Focus starts in the password box so typing can begin at once.
        et_password.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (v == bt_confirm) {
            // Trimmed, so a password of only spaces counts as empty: a toast appears and the
            // dialog stays open.
            String password = et_password.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                T.showShort("请输入密码");
            } else {
                onCallBack.onCallBack(VipPasswordCheckDialog.this, password);
            }
        } else if (v == bt_cancel) {
            dismiss();
        }
    }

    public interface OnCallBack {
        void onCallBack(DialogInterface dialogInterface, String password);
    }
}
