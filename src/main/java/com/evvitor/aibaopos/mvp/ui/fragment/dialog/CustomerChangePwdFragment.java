/*
 * Dialog that changes one customer's password. The customer arrives through the fragment arguments
 * and is restored in onCreate. On submit, the two new-password entries are checked, and the
 * original and new passwords are hashed with MD5. When C.isYun is set, the change goes to the
 * server, and the local customer row is written only after a response code of 0. Otherwise the
 * original hash is compared with the one read from the local customer table, and the new hash is
 * written there only on a match.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.Base.BaseBean;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustomerWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.T;

public class CustomerChangePwdFragment extends MyDialogFragment {

    private EditText mEt_originalPass;

    private EditText mEt_newPass;

    private EditText mEt_newPass2;

    private Button mBt_submit;

    private Button mBt_dismiss;

    /**
     * Customer whose password is changed; its id keys the server request, the local read and the
     * local write.
     */
    private POS_Customer posCustomer;


    /**
     * Stores the customer as a Serializable under "data", the same key onCreate reads back.
     */
    public static CustomerChangePwdFragment newInstance(POS_Customer customer) {
        Bundle args = new Bundle();
        args.putSerializable("data", customer);
        CustomerChangePwdFragment fragment = new CustomerChangePwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mEt_originalPass = (EditText) findViewById(R.id.et_originalPass);
        mEt_newPass = (EditText) findViewById(R.id.et_newPass);
        mEt_newPass2 = (EditText) findViewById(R.id.et_newPass2);
        mBt_submit = (Button) findViewById(R.id.bt_submit);
        mBt_dismiss = (Button) findViewById(R.id.bt_dismiss);

        // Routes both buttons' clicks to onMultiClick.
        setViewClick(new View[]{mBt_dismiss, mBt_submit});
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment was built through newInstance; without arguments, getArguments
        // returns null and this line throws.
        posCustomer = (POS_Customer) getArguments().getSerializable("data");

    }

    @Override
    public void onMultiClick(View v) {
        // Views are matched by reference against the bound buttons, and any other view falls
        // through to the base class.
        if (v == mBt_submit) {
            submit();
        } else if (v == mBt_dismiss) {
            dismiss();
        } else {
            super.onMultiClick(v);
        }
    }

    private void submit() {

        String newPass = mEt_newPass.getText().toString().trim();
        String newPass2 = mEt_newPass2.getText().toString().trim();

        // The match check runs before the length check, so entering "ab" and then "abc" reports
        // the mismatch, not the length.
        if (!newPass.equals(newPass2)) {
            T.showLong("新密密码与再次输入新密码不相同");
            mEt_newPass2.requestFocus();
            return;
        }

        // an empty password is allowed, otherwise at least 4 characters
        if (newPass.length() != 0 && newPass.length() < 4) {
            T.showLong("请输入密码4-6位长度");
            mEt_newPass.requestFocus();
            return;
        }

        // An empty original field leaves the hash as "". The length test is on the untrimmed text,
        // so an entry of only spaces is trimmed to an empty string and that is hashed.
        String originalPass_md5 = "";
        if (mEt_originalPass.getText().length() > 0) {
            String originalPass = mEt_originalPass.getText().toString().trim();

            originalPass_md5 = MD5Utils.encode(originalPass);
        }

        // an empty password is stored as "", as add and reset do
        String newPass_md5 = newPass.isEmpty() ? "" : MD5Utils.encode(newPass);


        if (C.isYun) {

            VersionRequest.changepwd(getContext(),
                    posCustomer.getId(),
                    originalPass_md5,
                    newPass_md5,
                    new DisposeDataListener<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean response) {
                            // Only a code of 0 updates the local copy, which keeps the local hash
                            // in step with the server; any other code leaves both unchanged.
                            if (response.getCode() == 0) {
                                T.showLong(response.getMsg());

                                // newPass_md5 is captured by the callback, so it is the value
                                // computed before the request was sent.
                                new POS_CustomerWrite().changepwd(posCustomer.getId(),
                                        newPass_md5);
                                dismiss();
                            } else {
                                T.showLong("修改密码失败");
                            }
                        }

                        @Override
                        public void onFailure(OkHttpException reasonObj) {
                            T.showLong("修改密码失败");
                        }
                    });
        } else {
            // Offline path: the check is an exact string compare of MD5 hashes against the stored
            // value.
            String pwd_db = new POS_CustomerRead().getPwd(posCustomer.getId());

            // If the stored value were null, equals returns false and the change is refused.
            if (originalPass_md5.equals(pwd_db)) {
                T.showLong("修改密码成功");
                new POS_CustomerWrite().changepwd(posCustomer.getId(),
                        newPass_md5);
                dismiss();
            } else {
                T.showLong("原密码输入错误，修改密码失败");
            }


        }


    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_customer_change_pwd;
    }
}
