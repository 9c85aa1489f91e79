/*
 * Collects an account name, store name, contact, mobile number and password, checks them, and
 * sends a registration request. bindViews binds the fields and routes the submit button through
 * setViewClick to onMultiClick, which calls submit. Any other click goes to the base class.
 * Validation stops at the first failing field: it focuses that field, shows a short toast and
 * returns, so the request goes out only when every check passes. On success the entered account
 * name is shown and the dialog closes. On failure the dialog stays open with its input, so the
 * user can correct it and submit again.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.Base.BaseBean;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.Regex;
import com.evvitor.baselibrary.util.T;

/**
 * 注册云端账号: creates the cloud account and its store; log in with it afterwards.
 */
public class RegisterFragment extends MyDialogFragment {

    /**
     * The fields are bound in bindViews, so submit can only run after the views have been bound.
     */
    private EditText mEt_userName;
    private EditText mEt_storeName;
    private EditText mEt_linkMan;
    private EditText mEt_mobile;
    private EditText mEt_password;
    private EditText mEt_password2;
    private Button mBt_submit;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_register;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mEt_userName = findViewById(R.id.et_userName);
        mEt_storeName = findViewById(R.id.et_storeName);
        mEt_linkMan = findViewById(R.id.et_linkMan);
        mEt_mobile = findViewById(R.id.et_mobile);
        mEt_password = findViewById(R.id.et_password);
        mEt_password2 = findViewById(R.id.et_password2);
        mBt_submit = findViewById(R.id.bt_submit);
        // Taps on the submit button reach onMultiClick only because setViewClick registers the
        // button here.
        setViewClick(mBt_submit);
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBt_submit) {
            submit();
        } else {
            // Views other than the submit button keep the base class's click handling.
            super.onMultiClick(v);
        }
    }

    /**
     * Checks run in field order: account, password length, password match, store name, then
     * mobile. The contact name is the only field with no check, so an empty contact is sent as it
     * is.
     */
    private void submit() {
        String userName = mEt_userName.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            mEt_userName.requestFocus();
            T.showShort("请输入账号");
            return;
        }
        String password = mEt_password.getText().toString().trim();
        // The length is measured after trimming, so "12345 " counts as five characters and is
        // rejected.
        if (password.length() < 6) {
            mEt_password.requestFocus();
            T.showShort("密码不能小于六位");
            return;
        }
        // Both entries are trimmed before they are compared, so a trailing space in only one of
        // them still counts as a match.
        if (!password.equals(mEt_password2.getText().toString().trim())) {
            mEt_password2.requestFocus();
            T.showShort("两次输入密码不一致请重新输入");
            return;
        }
        String storeName = mEt_storeName.getText().toString().trim();
        if (TextUtils.isEmpty(storeName)) {
            mEt_storeName.requestFocus();
            T.showShort("请输入店铺名称");
            return;
        }
        String linkMan = mEt_linkMan.getText().toString().trim();
        String mobile = mEt_mobile.getText().toString().trim();
        if (!Regex.checkPhone(mobile)) {
            mEt_mobile.requestFocus();
            T.showShort("请输入正确的手机号码");
            return;
        }
        // The password is sent as its MD5 hash, as getToken does.
        VersionRequest.register(getContext(), userName, MD5Utils.encode(password), storeName, linkMan, mobile, new DisposeDataListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                T.showLong("注册成功，请使用账号" + userName + "登录");
                // The dialog closes only on success, and the message names the account to log in
                // with.
                dismiss();
            }

            @Override
            public void onFailure(OkHttpException e) {
                // TextUtils.isEmpty treats null and "" alike, so a failure with no server message
                // shows the bare failure text.
                if (!TextUtils.isEmpty(e.getEmsg())) {
                    T.showShort("注册失败:" + e.getEmsg());
                } else {
                    T.showShort("注册失败");
                }
            }
        });
    }
}
