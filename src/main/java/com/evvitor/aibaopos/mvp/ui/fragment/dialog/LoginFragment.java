/*
 * Re-authenticates a known POS_User by password in a dialog. newInstance puts the user into the
 * fragment arguments, and initView reads it back to pre-fill the store and user name. The login
 * button sends the user name and an MD5 hash of the typed password to VersionRequest.getToken.
 * Only a successful token response sets up the URLs, stores the plain password on the user and in
 * BaseConstant, updates the user row and closes the dialog. A failure leaves the dialog open and
 * passes the error message to T.showShort.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UserWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.UrlUtil;
import com.evvitor.baselibrary.util.BaseConstant;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.T;

public class LoginFragment extends MyDialogFragment {

    private POS_User pos_user;

    /**
     * The user travels in the arguments Bundle under "pos_user", so it must be Serializable.
     * initView calls getUserName on it, so it must not be null.
     */
    public static LoginFragment newInstance(POS_User pos_user) {
        Bundle b = new Bundle();
        b.putSerializable("pos_user",pos_user);
        LoginFragment d = new LoginFragment();
        d.setArguments(b);
        return d;
    }

    private Button btnLogin,btnCancel;

    private EditText et_storeName,et_userName,et_password;

    @Override
    protected void bindViews() {
        super.bindViews();

        btnLogin = (Button) findViewById(R.id.btn_login);
        btnCancel = (Button) findViewById(R.id.btn_cancel);

        et_storeName= (EditText) findViewById(R.id.et_storeName);
        et_userName= (EditText) findViewById(R.id.et_userName);
        et_password= (EditText) findViewById(R.id.et_password);

        // The password field takes the initial focus, while the other two fields are filled from
        // code in initView.
        et_password.setFocusable(true);
        et_password.setFocusableInTouchMode(true);
        et_password.requestFocus();

        setViewClick(new View[]{btnLogin, btnCancel});
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initView() {
        super.initView();
        pos_user= (POS_User) getArguments().getSerializable("pos_user");
        et_storeName.setText(C.StoreName);
        et_userName.setText(pos_user.getUserName());
    }

    @Override
    public void onMultiClick(View v) {
        // Both values stay null when pos_user is null, so the login branch treats the password as
        // empty and never calls getToken. The user name comes from pos_user and not from
        // et_userName, so edits to that field have no effect.
        String userName=null,userPwd=null;

        if(pos_user!=null){
            userName=pos_user.getUserName();
            userPwd=et_password.getText().toString().trim();
        }

        switch (v.getId()){
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_login:
                if(TextUtils.isEmpty(userPwd)){
                    T.showShort("请输入密码");
                }else{
                    // Only the hash goes to getToken. finalUserPwd is an effectively final copy of
                    // the trimmed plain text that the anonymous callback can capture, and the
                    // callback stores it unhashed.
                    String md5Password = MD5Utils.encode(userPwd);
                    String finalUserPwd = userPwd;
                    VersionRequest.getToken(getContext(), userName,md5Password,true, new DisposeDataListener<TokenBean>() {
                        @Override
                        public void onSuccess(TokenBean tokenBean) {
                            // URLs are set from the token before the password is saved, the user
                            // row is updated and the dialog is dismissed.
                            UrlUtil.initAibaoUrl(tokenBean);
                            pos_user.setPassword(finalUserPwd);
                            BaseConstant.CommServerPwd=finalUserPwd;
                            new POS_UserWrite().update(pos_user);
                            dismiss();
                        }

                        @Override
                        public void onFailure(OkHttpException e) {
                            T.showShort("登录失败:"+e.getEmsg());
                        }
                    });
                }

                break;
        }
    }

}
