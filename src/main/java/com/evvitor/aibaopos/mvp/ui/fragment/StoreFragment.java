/*
 * Shows and edits the single local store record and lets a cloud-account user sign out or
 * reactivate a disabled account. initView reads the user and store rows and decides which of the
 * exit and activate buttons appear. It then fills the form, including a province/city/region label
 * built from code lookups. onMultiClick routes the three buttons. Save goes through submit, which
 * validates and, when C.isYun, pushes the change to the server before updateStoreDb writes it
 * locally. Exit wipes local data after a password check, and activate re-requests a token and
 * clears the disabled flag.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.Base.BaseBean;
import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;
import com.evvitor.aibaopos.storage.sql.bean.sys_city_region;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UserRead;
import com.evvitor.aibaopos.storage.sql.dao.read.sys_city_regionRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UserWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.ClearAllDbUtils;
import com.evvitor.aibaopos.utils.U;
import com.evvitor.aibaopos.utils.UrlUtil;
import com.evvitor.aibaopos.view.Vu;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.dialog.ExitPasswordDialog;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.Regex;
import com.evvitor.baselibrary.util.T;
import com.evvitor.baselibrary.view.dialog.CustomProgress;

import org.greenrobot.eventbus.EventBus;

public class StoreFragment extends MyFragment {

    private Button mButton,mExit,mActivate;
    private EditText mStoreName,mMobileNo,mAddres,mContractman,mEt_StoreUserCode;
    /**
     * Loaded once in initView; updateStoreDb mutates and saves this same instance and posts it on
     * EventBus, so submit depends on initView having run first.
     */
    private POS_Store mData;
    private TextView tv_city;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_store;
    }

    @Override
    protected boolean isAddScrollView() {
        return true;
    }

    @Override
    protected void bindViews() {
        tv_city = findViewById(R.id.tv_city);
        mAddres = findViewById(R.id.Addres);
        mMobileNo = findViewById(R.id.MobileNo);
        mContractman = findViewById(R.id.Contractman);
        mStoreName = findViewById(R.id.StoreName);
        mEt_StoreUserCode = findViewById(R.id.et_StoreUserCode);
        mButton = findViewById(R.id.button);

        mExit = findViewById(R.id.exit);
        mActivate = findViewById(R.id.activate);

    }

    @Override
    protected void initView() {
        POS_User posUser = new POS_UserRead().getItem();
        // Exit is offered only for a user with both name and password whose disabled flag is not
        // 1; such a user never sees the activate button.
        if (posUser!= null && !TextUtils.isEmpty(posUser.getUserName()) && !TextUtils.isEmpty(posUser.getPassword()) && posUser.getDisabled()!=1){
            mExit.setVisibility(View.VISIBLE);
            TextView text_yun_name = findViewById( R.id.text_yun_name);
            text_yun_name.setText(posUser.getUserName());
            mActivate.setVisibility(View.GONE);
        }else {
            mExit.setVisibility(View.GONE);
            findViewById(R.id.text_exit).setVisibility(View.GONE);
            findViewById(R.id.text_yun).setVisibility(View.INVISIBLE);
            findViewById(R.id.text_yun_name).setVisibility(View.INVISIBLE);

            // Reached when credentials are missing or the account is disabled; activate appears
            // only when a user row exists with disabled == 1.
            if (posUser!= null && posUser.getDisabled()==1){
                mActivate.setVisibility(View.VISIBLE);
            }else {
                mActivate.setVisibility(View.GONE);
            }
        }

        // Registers the three buttons so their taps arrive in onMultiClick.
        setViewClick(new View[]{mButton,mExit,mActivate});

        // The store row read here is what the form edits and what updateStoreDb later writes back.
        mData = new POS_StoreRead().getItem();
        mStoreName.setText(mData.getStoreName());
        mEt_StoreUserCode.setText(mData.getStoreUserCode());
        mMobileNo.setText(mData.getMobileNo());
        mContractman.setText(mData.getContractman());

        sys_city_region province = null,city = null,region = null;
        sys_city_regionRead read = new sys_city_regionRead();
        // Each level is looked up only when its code is non-empty, and a missing level contributes
        // "" to the label.
        if(!TextUtils.isEmpty(mData.getProvinceCode())){
            province = read.getCity(mData.getProvinceCode());
        }
        if(!TextUtils.isEmpty(mData.getCityCode())){
            city = read.getCity(mData.getCityCode());
        }
        if(!TextUtils.isEmpty(mData.getRegionCode())){
            region = read.getCity(mData.getRegionCode());
        }
        // Names are joined with no separator; e.g. province "P", no city, region "R" gives "PR",
        // then one trailing space.
        String address = (province == null? "" : province.getName())
                + (city == null? "" : city.getName())
                + (region == null? "" : region.getName());
        // The trailing space is added only when at least one name was found, so an empty label
        // stays empty.
        if(!TextUtils.isEmpty(address)){
            address += " ";
        }
        tv_city.setText(address);
        mAddres.setText(mData.getAddres());

        // Runs on mHandler 300 ms later, so the four inputs become focusable only after initView
        // has returned.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Vu.setFocusable(true,mStoreName,mMobileNo,mContractman,mAddres);
            }
        },300);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mButton) {
            submit();
        }else if (v == mExit){
            // The password dialog's confirm callback always dismisses it at the end, whether the
            // check passed, failed, or no usable user row exists.
            new ExitPasswordDialog(getContext(),"确定","取消").setClickLisener(new ExitPasswordDialog.ClickConfirmListenerInterface() {
                @Override
                public void doConfirm(DialogInterface dialog,String content) {
                    POS_User posUser = new POS_UserRead().getItem();
                    // With no user row or an empty name or password, nothing happens beyond
                    // closing the dialog.
                    if (posUser == null || TextUtils.isEmpty(posUser.getUserName()) || TextUtils.isEmpty(posUser.getPassword())){
                    }else {
                        // The typed text is compared case-insensitively with the stored password,
                        // which the activate flow sets to the raw typed value.
                        if (posUser.getPassword().equalsIgnoreCase(content)){
                            SpannableString spannableString = new SpannableString("退出账号将删除所有本地数据，请谨慎操作！！！\n请确保已经上传本地数据到云端！！！");
                            // Span 0 to 22 covers exactly the first sentence up to the newline, so
                            // only that warning is red.
                            spannableString.setSpan(new ForegroundColorSpan(Color.RED),0,22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            new CommonConfirmDialog(getContext(),spannableString, "是", "否").setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                                @Override
                                public void doConfirm(DialogInterface dialog) {
                                    dialog.dismiss();
                                    // Clears the database off the UI thread. The progress dialog
                                    // is shown before the work and dismissed after it; this field
                                    // shadows the outer dialog parameter.
                                    new AsyncTask<Void, Void, Boolean>() {
                                        Dialog dialog;
                                        @Override
                                        protected void onPreExecute() {
                                            dialog = CustomProgress.show(getContext(), "退出云账号中...", false, null);
                                            super.onPreExecute();
                                        }

                                        @Override
                                        protected Boolean doInBackground(Void... params) {
                                            return ClearAllDbUtils.clear();
                                        }

                                        @Override
                                        protected void onPostExecute(Boolean result) {
                                            if (dialog != null){
                                                dialog.dismiss();
                                            }
                                            // Preferences are cleared whatever the clear result
                                            // was, but the app restarts only when
                                            // ClearAllDbUtils.clear returned true.
                                            Sp.clearAll();
                                            if (result){
                                                U.restartApp();
                                            }
                                        }
                                    }.execute((Void[]) null);
                                }
                            }).show();
                        }else {
                            T.showShort("密码错误");
                        }
                    }
                    dialog.dismiss();
                }
            }).show();
        }else if (v == mActivate){
            // Unlike exit, the typed password is not checked locally; the server validates it
            // through getToken.
            new ExitPasswordDialog(getContext(),"确定","取消").setClickLisener(new ExitPasswordDialog.ClickConfirmListenerInterface() {
                @Override
                public void doConfirm(DialogInterface dialog,String content) {
                    POS_User posUser = new POS_UserRead().getItem();
                    if (posUser == null || TextUtils.isEmpty(posUser.getUserName()) || TextUtils.isEmpty(posUser.getPassword())){
                    }else {
                        SpannableString spannableString = new SpannableString("请确定账号是否已经续费，激活成功将关闭软件，请自行启动！");
                        new CommonConfirmDialog(getContext(),spannableString, "是", "否").setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                            @Override
                            public void doConfirm(DialogInterface dialog) {
                                dialog.dismiss();
                                // The password is sent MD5-encoded together with the stored user
                                // name.
                                VersionRequest.getToken(getContext(), posUser.getUserName(), MD5Utils.encode(content), true, new DisposeDataListener<TokenBean>() {
                                    @Override
                                    public void onSuccess(TokenBean o) {
                                        // On success the token configures the URLs, the raw typed
                                        // password is saved, the disabled flag is reset to 0, and
                                        // the app exits, matching the prompt that asks the user to
                                        // restart.
                                        UrlUtil.initAibaoUrl(o);
                                        posUser.setPassword(content);
                                        posUser.setDisabled(0);
                                        new POS_UserWrite().update(posUser);
                                        MyApp.getContext().exit();
                                    }

                                    @Override
                                    public void onFailure(OkHttpException obj) {
                                        // Failures with ecode -1 are silent; otherwise error code
                                        // 27013 and 27027 get their own toasts and anything else
                                        // shows the server message.
                                        if (obj.getEcode() != -1) {
                                            if (obj.getErrorCode() == 27013) {//密码错误
                                                T.showShort("密码错误");
                                            }else if(obj.getErrorCode() == 27027) {
                                                T.showShort("店铺过期");
                                            } else {
                                                if (!TextUtils.isEmpty(obj.getEmsg())) {
                                                    T.showShort("登录失败:" + obj.getEmsg());
                                                } else {
                                                    // A failure with no message falls back to a long
                                                    // generic toast.
                                                    T.showLong("登录失败");
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }).show();
                    }
                    dialog.dismiss();
                }
            }).show();
        } else {
            super.onMultiClick(v);
        }
    }

    /**
     * Store name is required but is not trimmed, so whitespace-only text passes. The phone is
     * optional but must satisfy Regex.checkPhone when given. Each failure focuses the offending
     * field and stops.
     */
    private void submit() {
        // validate
        String storeName = mStoreName.getText().toString();
        if (TextUtils.isEmpty(storeName)) {
            T.showShort("请输入店铺名称");
            mStoreName.requestFocus();
            return;
        }
        String MobileNo = mMobileNo.getText().toString().trim();
        if (!TextUtils.isEmpty(MobileNo) && !Regex.checkPhone(MobileNo)) {
            T.showLong("请输入正确的手机号码");
            mMobileNo.requestFocus();
            return;
        }

        // In cloud mode the local write happens only in onSuccess, so a server failure leaves the
        // database and form state unsaved; otherwise the database is written directly.
        if (C.isYun) {
            VersionRequest.updateStoreInfo(getContext(), mData.getId(), null, mEt_StoreUserCode.getText().toString().trim(),
                    storeName, mContractman.getText().toString().trim(), MobileNo, mAddres.getText().toString().trim(),
                    new DisposeDataListener<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean o) {
                            updateStoreDb();
                        }

                        @Override
                        public void onFailure(OkHttpException obj) {
                            T.showShort("保存失败：" + obj.getEmsg());
                        }
                    });
        } else {
            updateStoreDb();
        }
    }

    /**
     * Copies the form into mData; only the store name is kept untrimmed, consistent with submit's
     * check.
     */
    private void updateStoreDb() {
        mData.setStoreName(mStoreName.getText().toString());
        mData.setStoreUserCode(mEt_StoreUserCode.getText().toString().trim());
        mData.setMobileNo(mMobileNo.getText().toString().trim());
        mData.setAddres(mAddres.getText().toString().trim());
        mData.setContractman(mContractman.getText().toString().trim());
        // Globals, the EventBus post and the success toast happen only when update reports a
        // non-zero result; a zero result shows nothing.
        if (new POS_StoreWrite().update(mData) != 0) {
            C.StoreName = mData.getStoreName();
            C.StoreUserCode = mData.getStoreUserCode();
            EventBus.getDefault().post(mData);
            T.showShort(R.string.save_success);
        }
    }

}
