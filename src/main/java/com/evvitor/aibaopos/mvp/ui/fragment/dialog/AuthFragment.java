/*
 * Asks for an account code and password and approves them against the local staff table.
 * newInstance stores the title under "data", and bindViews copies it into the toolbar, so the
 * fragment must come from newInstance or getArguments() is null there. submit checks both fields,
 * looks the code up, compares password hashes and, only on a match, closes the dialog and hands
 * the staff record to the listener.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.T;

/**
 * 授权: another staff member signs in to approve an action; the caller checks that staff's
 * permission.
 */
public class AuthFragment extends MyDialogFragment {

    private EditText mEt_code;
    private EditText mEt_password;
    private Button mBt_submit;
    /**
     * Optional: with no listener a successful sign-in just closes the dialog.
     */
    private OnResultListener listener;

    public interface OnResultListener {
        void onResult(POS_Staff posStaff);
    }

    public static AuthFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("data", title);
        AuthFragment fragment = new AuthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set this before the user submits; the staff record is delivered only to the listener present
     * at that moment.
     */
    public void setListener(OnResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_auth;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mToolbar.setTitle(getArguments().getString("data"));
        mEt_code = findViewById(R.id.et_code);
        mEt_password = findViewById(R.id.et_password);
        mBt_submit = findViewById(R.id.bt_submit);
        setViewClick(mBt_submit);
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBt_submit) {
            submit();
        } else {
            super.onMultiClick(v);
        }
    }

    private void submit() {
        // Both inputs are trimmed, so a field holding only spaces counts as empty and focus goes
        // back to it.
        String code = mEt_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            T.showShort("请输入账号");
            mEt_code.requestFocus();
            return;
        }
        String password = mEt_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            T.showShort("请输入密码");
            mEt_password.requestFocus();
            return;
        }
        // Same check as the staff login: MD5 of the typed password against the stored one.
        POS_Staff staff = new POS_StaffRead().login(code);
        if (staff == null) {
            T.showShort("没有查询到该账号");
            mEt_code.requestFocus();
        } else if (!MD5Utils.encode(password).equalsIgnoreCase(staff.getPassword())) {
            T.showShort("密码错误,请重新输入");
            mEt_password.requestFocus();
        } else {
            // The dialog is dismissed before the callback, so the caller can open its next screen
            // without this dialog still on top.
            dismiss();
            if (listener != null) listener.onResult(staff);
        }
    }
}
