/*
 * Lets the user start either in local mode or by logging in to the cloud, and both paths end by
 * opening LoginActivity. In local mode a new store id is generated and the database is seeded in
 * the background. In cloud mode the activity is its own token callback. A successful token reply
 * stores shared values, prepares an expiry warning and checks the store check flag against the
 * local store record. It then downloads data, saves the user and sets cloud mode. The register
 * dialog and a manual version check are also reached from here.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.google.gson.Gson;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.http.bean.VersionBean;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.RegisterFragment;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UserWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.DataDownloadUtil;
import com.evvitor.aibaopos.utils.DatabaseInitUtil;
import com.evvitor.aibaopos.utils.UrlUtil;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.dialog.VersionActivityDialog;
import com.evvitor.baselibrary.util.AppUtils;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.util.Date;

/**
 * Implements the token listener itself: login() passes this to getToken, so the onSuccess and
 * onFailure below receive that request's result.
 */
public class LocalCloudSelecterActivity extends MyActivity implements DisposeDataListener<TokenBean> {


    private Button btnLocal;
    private Button btnLogin;
    private Button btnRegister;
    private EditText et_userName;
    private EditText et_password;
    private ImageView btn_more;
    private TextView textCurVersion;
    /**
     * Server clock string from the token reply; only the part before the first space is used, as
     * the day for the expiry check.
     */
    private String serverTime;
    /**
     * Expiry warning built in onSuccess and passed to LoginActivity as the "data" extra; it stays
     * null unless expiry falls within the 30-day window.
     */
    private String tips;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_localcloud_selecter;
    }

    @Override
    protected void initView() {

        // Relies on bindViews having already assigned textCurVersion before this runs.
        textCurVersion.setText("|当前版本号：V".concat(AppUtils.getVersionName(LocalCloudSelecterActivity.this)));

    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        btnLocal = (Button) findViewById(R.id.btn_local);
        btnLocal.setOnClickListener(this);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        btnRegister = (Button) findViewById(R.id.btn_register);
        textCurVersion = (TextView) findViewById(R.id.text_cur_version);
        btnRegister.setOnClickListener(this);
        et_userName = (EditText) findViewById(R.id.et_userName);
        et_password = (EditText) findViewById(R.id.et_password);

        // Enter or numpad Enter on the password field runs the same path as tapping login. This
        // happens on key release only, and returning true consumes the key. Other keys return
        // false and fall through to normal handling.
        et_password.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    //按键事件
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        btnLogin.performClick();
                        return true;
                    }
                }
                return false;
            }
        });

        btn_more = (ImageView) findViewById(R.id.btn_more);
        btn_more.setOnClickListener(this);
    }

    @Override
    protected void restoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void saveInstanceStat(Bundle outState) {

    }


    /**
     * Handles clicks from the views bindViews registered with this activity.
     */
    @Override
    public void onMultiClick(View v) {
        switch (v.getId()){
            case R.id.btn_local:
                initDbAndLogin();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_register:
                RegisterFragment registerFragment = RegisterFragment.newInstance();
                registerFragment.show(getSupportFragmentManager(), null);
                break;
            case R.id.btn_more:
                // A dialog is offered only when the server's numeric versionNum is greater than
                // the installed version code. For example, remote "12" against local 11 shows it,
                // while "11", missing data or an empty number reports the app as already latest.
                VersionRequest.getVersionDownload(this, true, new DisposeDataListener<VersionBean>() {
                    @Override
                    public void onSuccess(VersionBean responseObj) {

                        if (responseObj.getData() == null ||
                                TextUtils.isEmpty(responseObj.getData().getVersionNum()) ||
                                Integer.valueOf(responseObj.getData().getVersionNum()) <= AppUtils.getVersionCode(LocalCloudSelecterActivity.this)) {
                            T.showShort("当前版本为最新版");
                            return;
                        }
                        // The server's description, when present, goes on a new line under the
                        // heading.
                        String tip = "发现新版本";
                        if (!TextUtils.isEmpty(responseObj.getData().getVerDesc())){
                            tip += "\n" + responseObj.getData().getVerDesc();
                        }

                        VersionActivityDialog.launch(LocalCloudSelecterActivity.this, tip, responseObj, false);


                    }

                    @Override
                    public void onFailure(OkHttpException failuer) {
                        T.showLong(failuer.getEmsg());
                    }
                });
                break;
        }
    }

    /**
     * Both fields are trimmed and must be non-empty. The password goes through MD5Utils.encode
     * before the token request.
     */
    private void login() {
        String strUserName = et_userName.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(strUserName)) {
            T.showShort("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            T.showShort("请输入密码");
            return;
        }

        VersionRequest.getToken(this, strUserName, MD5Utils.encode(password), true, this);
    }


    /**
     * Passes tips, possibly null, as the "data" extra and finishes this activity so Back does not
     * return here.
     */
    private void enterLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("data",tips);
        startActivity(intent);
        finish();
    }

    /**
     * Runs after a successful token request. It stores shared values, prepares the expiry warning,
     * stops if the store check flag conflicts, and otherwise starts the data download.
     */
    @Override
    public void onSuccess(TokenBean responseObj) {
        UrlUtil.initAibaoUrl(responseObj);
        C.expiretionTime =  responseObj.getData().getExpiretionTime();
        // The whole reply is kept as JSON in C.GetTokenData, which MainActivity later reuses to
        // open the cloud page for system staff.
        String  token = new Gson().toJson(responseObj);
        C.GetTokenData=token;


        Logger.i("Splash token received");
        /**
         * token请求成功后，可保存所用参数
         */
        C.StoreId = responseObj.getData().getStoreId();
        C.CommServerAccocunt1 = responseObj.getData().getUsername();
        String storeCheckFlag = responseObj.getData().getStoreCheckFlag();
        serverTime = responseObj.getData().getServerTime();
        // Keeps only the date part, e.g. "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd", so both dates
        // parse with the same pattern.
        String serverDayParam = serverTime.split(" ")[0];
        //到期时间在服务器日期之后 30 天以内时，给出到期提醒
        Date expireDate = DateUtil.parseStrToDate(responseObj.getData().getExpiretionTime(), "yyyy-MM-dd");
        Date ServerDate = DateUtil.parseStrToDate(serverDayParam, "yyyy-MM-dd");
        // Warns when expiry is on or after the server day and at most 30 days later. Ten days
        // ahead gives 864,000,000 ms, within the 2,592,000,000 ms limit. Thirty-one days ahead, or
        // any past expiry, leaves tips unset.
        if (expireDate.getTime() - ServerDate.getTime() >= 0 && (expireDate.getTime() - ServerDate.getTime() <= (1000L * 3600 * 24 * 30.))) {
            tips = "店铺于：" + responseObj.getData().getExpiretionTime()+" 到期，届时将无法使用云端功能，如需继续使用请联系卖家。";
        }

        // Flags are compared only when the local store record exists and both flags are non-empty.
        // A mismatch ends the login here with no download. An absent record or an empty flag lets
        // it continue.
        POS_Store posStore = new POS_StoreRead().getItem();
        if (posStore != null) {
            if (!TextUtils.isEmpty(posStore.getStoreCheckFlag()) && !TextUtils.isEmpty(storeCheckFlag)) {
                Logger.i("本地数据库:%s", posStore.getStoreCheckFlag());
                Logger.i("后台token返回:%s", storeCheckFlag);
                if (!posStore.getStoreCheckFlag().equals(storeCheckFlag)) {
                    T.showShort("不支持多个设备使用");
                    return;
                }
            }
        }


     // The download reports through one of three callbacks, and each decides whether the user
     // record is written and LoginActivity opens.
     DataDownloadUtil downloadUtil   = new DataDownloadUtil(this, true)
                .setOnDownloadListener(new DataDownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        POS_UserWrite pos_userWrite = new POS_UserWrite();
                        // Saves the trimmed field values, including the plain password rather than
                        // the encoded one sent for the token, with the store id from the reply.
                        pos_userWrite.initPOS_User(PosHelper.instance().getWrite(), et_userName.getText().toString().trim(), et_password.getText().toString().trim(), responseObj.getData().getStoreId());
                        // Marks cloud mode, which MainActivity checks before refetching takeout
                        // tokens.
                        C.isYun = true;

                        enterLogin();
                    }

                    @Override
                    public void onDownloadFail(String tips) {
                        CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(LocalCloudSelecterActivity.this, tips, "确定");
                        commonConfirmDialog.show();
                    }

                    @Override
                    public void onDownloadImageFail() {
                        POS_UserWrite pos_userWrite = new POS_UserWrite();
                        pos_userWrite.initPOS_User(PosHelper.instance().getWrite(), et_userName.getText().toString().trim(), et_password.getText().toString().trim(), responseObj.getData().getStoreId());
                        C.isYun = true;
                        CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(LocalCloudSelecterActivity.this, "图片下载失败，请在数据同步界面重新下载", "确定");
                        commonConfirmDialog.setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                            @Override
                            public void doConfirm(DialogInterface dialog) {
                                enterLogin();
                            }
                        });
                        commonConfirmDialog.show();

                    }
                });
        downloadUtil.doExecuteDownload();
    }

    /**
     * Shows the server message when there is one, otherwise a generic failure text.
     */
    @Override
    public void onFailure(OkHttpException failuer) {
        if (!TextUtils.isEmpty(failuer.getEmsg())) {
            T.showShort("登录失败:" + failuer.getEmsg());
        } else {
            T.showLong("登录失败");

        }
    }


    /**
     * Local mode: a progress dialog shows first, the database is seeded off the main thread, and
     * LoginActivity opens when that finishes.
     */
    public void initDbAndLogin() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                LocalCloudSelecterActivity.this.showProgressDialog();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Generating the store id and seeding the database run inside one write
                // transaction. It is committed by setTransactionSuccessful before endTransaction.
                PosHelper.instance().getWrite().beginTransaction();
                C.StoreId = SqlUtils.getUUID();
                DatabaseInitUtil.init(C.StoreId, "旗舰店铺","","","");


                PosHelper.instance().getWrite().setTransactionSuccessful();
                PosHelper.instance().getWrite().endTransaction();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Back on the main thread, the dialog closes before navigation; tips is passed as
                // whatever value the field currently holds.
                LocalCloudSelecterActivity.this.dismissProgressDialog();
                enterLogin();
            }
        }.execute();
    }
}
