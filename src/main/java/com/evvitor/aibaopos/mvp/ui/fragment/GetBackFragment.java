/*
 * Recovers a payment token from a service number and password. submit trims both inputs and
 * rejects empty ones, hashes the password with MD5Utils.getLowercase, and calls
 * PayRequest.getToken with this fragment as the listener. onSuccess writes the token and the
 * submitted service number to the POS_StoreConfig row and to Sp. onFailure shows the server
 * message, or a generic one if that message is empty.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.http.PayRequest;
import com.evvitor.aibaopos.http.bean.GetToken;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreConfig;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreConfigRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreConfigWrite;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

/**
 * 找回支付账号
 */
public class GetBackFragment extends MyFragment implements DisposeDataListener<GetToken> {
    private EditText et_serviceNo;
    private EditText et_password;
    private Button btn_getback;
    /**
     * Written only by submit, after validation and just before the request; it stays null until a
     * request has been sent.
     */
    private String submittedServiceNo;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_getback;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindViews() {
        et_serviceNo = (EditText) findViewById(R.id.et_serviceNo);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_getback = (Button) findViewById(R.id.btn_getback);
        setViewClick(btn_getback);
    }

    @Override
    public void onMultiClick(View v) {
        if (v == btn_getback) {
            submit();
        } else {
            super.onMultiClick(v);
        }
    }

    private void submit() {
        // Both values are trimmed, so input that is only whitespace counts as empty, and
        // surrounding spaces are never part of the hashed password.
        String serviceNo=et_serviceNo.getText().toString().trim();
        String password=et_password.getText().toString().trim();
        if(TextUtils.isEmpty(serviceNo)){
            et_serviceNo.requestFocus();
            T.showShort("请输入服务号");
            return;
        }
        if(TextUtils.isEmpty(password)){
            et_password.requestFocus();
            T.showShort("请输入密码");
            return;
        }
        // Only the hash is sent; the plain password is not kept in any field.
        password= MD5Utils.getLowercase(password);
        submittedServiceNo=serviceNo;
        // Note the argument order: the password comes before the service number. The result
        // arrives later through onSuccess or onFailure.
        PayRequest.getToken(getContext(),password,serviceNo,this);
    }

    @Override
    public void onSuccess(GetToken data) {
        Logger.i("GetToken success:%s",data.toString());
        // The current config row is loaded, changed and written back by the update call below, so
        // its other columns keep their stored values.
        POS_StoreConfig config=new POS_StoreConfigRead().getItem();
        config.setPayserviceToken(data.getServiceToken());
        // The service number is the value submitted with the request, not the field's current
        // text.
        config.setPayServiceNo(submittedServiceNo);
        // The same token and service number are kept both in Sp and in the config row.
        Sp.setServiceNo(submittedServiceNo);
        Sp.setServiceToken(data.getServiceToken());
        new POS_StoreConfigWrite().update(config);
        new CommonConfirmDialog(getContext(),"已成功找回token","确定").show();
    }

    @Override
    public void onFailure(OkHttpException oe) {
        // The server's message is preferred; the generic text is shown only when that message is
        // null or empty.
        if(!TextUtils.isEmpty(oe.getEmsg())){
            T.showShort(oe.getEmsg());
        }else{
            T.showShort("找回支付账号失败");
        }
    }
}
