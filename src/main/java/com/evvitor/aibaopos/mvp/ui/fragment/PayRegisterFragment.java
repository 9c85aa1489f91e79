/*
 * Registers the store with a payment service from a form of store name, mobile number, password
 * and proxy ID. initView prefills the name and mobile from the stored POS_Store record. A submit
 * click runs submit, which checks the fields in order and then calls PayRequest.register. On
 * success the returned service number and token, with the submitted values, are written into the
 * existing POS_StoreConfig record and into Sp, and the parent, which must be a PayFragment,
 * reloads its content. On failure only a toast is shown.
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
import com.evvitor.aibaopos.http.bean.RegisterBean;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreConfig;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreConfigRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreConfigWrite;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.Regex;
import com.evvitor.baselibrary.util.T;
import com.evvitor.baselibrary.util.ViewUtil;

import java.util.Date;

public class PayRegisterFragment extends MyFragment {
    private EditText mPassword;
    private EditText mServiceProxyID;
    private EditText mMobile;
    private EditText mSellerName;
    private Button mBt_submit;

    @Override
    protected void bindViews() {
        mPassword = (EditText) findViewById(R.id.password);
        mServiceProxyID = (EditText) findViewById(R.id.serviceProxyID);
        mMobile = (EditText) findViewById(R.id.mobile);
        mSellerName = (EditText) findViewById(R.id.sellerName);
        mBt_submit = (Button) findViewById(R.id.bt_submit);
    }

    @Override
    protected void initView() {
        setViewClick(mBt_submit);
        // The four inputs are made focusable through mHandler 300 ms later rather than at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtil.setFocusable(true, mMobile, mPassword, mSellerName, mServiceProxyID);
            }
        }, 300);
        // Only the mobile number and store name come from the single store record; the password
        // and proxy ID start empty.
        POS_Store posStore = new POS_StoreRead().getItem();
        mMobile.setText(posStore.getMobileNo());
        mSellerName.setText(posStore.getStoreName());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_pay_register;
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBt_submit) {
            submit();
        } else {
            super.onMultiClick(v);
        }
    }

    /**
     * Checks run name, then mobile, then password; the first failure focuses its field, shows a
     * toast and returns before any request is made. Values are trimmed first, so " 12345 " has
     * length 5 and is rejected, while "123456" passes.
     */
    private void submit() {
        final String name = mSellerName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            mSellerName.requestFocus();
            T.showShort("请输入支付店铺名称");
            return;
        }
        final String mobile = mMobile.getText().toString().trim();
        if (!Regex.checkPhone(mobile)) {
            mMobile.requestFocus();
            T.showShort("请输入正确的手机号码");
            return;
        }
        final String password = mPassword.getText().toString().trim();
        if (password.length() < 6) {
            mPassword.requestFocus();
            T.showShort("密码不能小于六位");
            return;
        }

        // The proxy ID is not checked and may be an empty string.
        final String PayServiceProxyID = mServiceProxyID.getText().toString().trim();
        // Only this transformed value, not the typed password, is sent and later stored; it is
        // passed twice to register.
        final String finalPwd = MD5Utils.getLowercase(password);
        // The literal "ABPOS" sent here is the same value saved as the software service ID on
        // success.
        PayRequest.register(getContext(), name, mobile, finalPwd, finalPwd, "ABPOS", PayServiceProxyID, new DisposeDataListener<RegisterBean>() {
            @Override
            public void onSuccess(RegisterBean registerBean) {
                String serviceNo = registerBean.getServiceNo();
                String serviceToken = registerBean.getServiceToken();
                // Updates the existing config row in place rather than inserting a new one, so its
                // other columns are kept.
                POS_StoreConfig storeConfig = new POS_StoreConfigRead().getItem();
                storeConfig.setPayStoreName(name);
                storeConfig.setPayPassword(finalPwd);
                storeConfig.setPayMobile(mobile);
                storeConfig.setPaySoftwareServiceID("ABPOS");
                storeConfig.setPayServiceProxyID(PayServiceProxyID);

                storeConfig.setPayServiceNo(serviceNo);
                storeConfig.setPayserviceToken(serviceToken);
                // Stamped with the device's current time in yyyy-MM-dd HH:mm:ss form.
                storeConfig.setCreatedTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
                new POS_StoreConfigWrite().update(storeConfig);
                // The service number and token are kept in Sp as well as in the database.
                Sp.setServiceNo(serviceNo);
                Sp.setServiceToken(serviceToken);
                T.showShort("注册成功");
                ((PayFragment) getParentFragment()).loadFragment();
            }

            @Override
            public void onFailure(OkHttpException e) {
                // A non-empty server message is shown as is; otherwise a generic failure toast
                // appears, and the form stays filled for another try.
                if (!TextUtils.isEmpty(e.getEmsg())) {
                    T.showShort(e.getEmsg());
                } else
                    T.showShort("注册失败");
            }
        });

    }
}
