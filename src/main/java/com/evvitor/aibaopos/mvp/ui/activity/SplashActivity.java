/*
 * Runs the startup sequence that decides where the app goes after launch. initView sets request
 * identity fields and asks for missing runtime permissions; once they are granted, execute runs
 * init on an AsyncTask. init checks the local database version, reads the stored store and user
 * records, and picks cloud or local mode. In cloud mode it requests a token, refreshes the store
 * record and may download data before opening LoginActivity; in local mode it runs activation or
 * sends the user to LocalCloudSelecterActivity. The tips field is shared by these steps and
 * carries any expiry notice to the login screen.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.http.bean.VersionBean;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.ActivateFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UserRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UserWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.DataDownloadUtil;
import com.evvitor.aibaopos.utils.UrlUtil;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.dialog.VersionActivityDialog;
import com.evvitor.baselibrary.util.AppUtils;
import com.evvitor.baselibrary.util.BaseConstant;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.NetUtils;
import com.evvitor.baselibrary.util.SPUtils;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends MyActivity {

    /**
     * Message code that makes handleMessage show the activation dialog; activate runs from init on
     * the AsyncTask's background thread, so it sends this through mHandler instead of showing the
     * dialog directly.
     */
    private static final int WHAT_ACTIVATE_FRAGMENT = 877;
    /**
     * Expiry notice set by the token callbacks; it stays null when no warning applies and is
     * passed to LoginActivity as the data extra.
     */
    private String tips;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_splash;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        // Phone builds identify as MRetail with channel M, other devices as AnRetail with channel
        // A; these static fields are set before any request in this class is made.
        RequestParams.sysname = isPhone() ? "MRetail" : "AnRetail";
        RequestParams.channel = isPhone() ? "M" : "A";
        // The rest of startup is driven from here: requestPermissions leads to execute, and
        // execute to init.
        requestPermissions();

        if (TextUtils.isEmpty(SPUtils.getMacAddress())) {
            NetUtils.initMacAddress();
            Log.d("MAC", SPUtils.getMacAddress());
        }
    }


    protected void init() {

        // A true result means an upgrade check is under way, and startup must stop here.
        if (checkDatabase()) return;

        final POS_Store pos_store = new POS_StoreRead().getItem();
        POS_User pos_user = new POS_UserRead().getItem();

        String userName = null;
        String passwd = null;


        if (pos_user != null) {
            userName = pos_user.getUserName();
            passwd = pos_user.getPassword();
        }


        // Cloud mode needs a stored user with both a name and a password and a disabled flag other
        // than 1; a disabled user or missing credentials fall into local mode and return without
        // the token request.
        if (pos_user != null && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passwd)) {
            if (pos_user.getDisabled() != 1) {
                C.isYun = true;
                BaseConstant.CommServerPwd = passwd;

            } else {
                C.isYun = false;

                // With a stored store record and isSelf() false the device goes through
                // activation; otherwise saved preferences are wiped and the user picks local or
                // cloud setup again.
                if (pos_store != null && !isSelf()) {
                    activate(); // 激活
                } else {
                    Sp.clearAll();
                    startActivity(new Intent(this, LocalCloudSelecterActivity.class));
                    finish();
                }

                return;
            }
        } else {
            C.isYun = false;

            if (pos_store != null && !isSelf()) {
                activate(); // 激活
            } else {
                Sp.clearAll();
                startActivity(new Intent(this, LocalCloudSelecterActivity.class));
                finish();
            }

            return;
        }

        // The token request sends the MD5 digest of the stored password. Both callbacks end by
        // leaving the splash screen, except when the activity is already destroyed or the error
        // code is 200031.
        VersionRequest.getToken(this, userName, MD5Utils.encode(passwd), false, new DisposeDataListener<TokenBean>() {
            @Override
            public void onSuccess(TokenBean tokenBean) {

                //初始化AIBAO URL
                UrlUtil.initAibaoUrl(tokenBean);

                tokenBean.getData().getStoreCheckFlag();

                String serverTimeStr = tokenBean.getData().getServerTime();

                // Only the date part of the server time, the text before the first space, is
                // compared, so both dates are parsed with the yyyy-MM-dd pattern.
                String[] serverTimeArr = serverTimeStr.split(" ");

                String currentTime = serverTimeArr[0];

                Date expiretionDate = DateUtil.parseStrToDate(tokenBean.getData().getExpiretionTime(), "yyyy-MM-dd");

                Date currentDate = DateUtil.parseStrToDate(currentTime, "yyyy-MM-dd");


                // The notice is set when expiry falls from zero to 30 days after the server date.
                // For expiry 10 days ahead the gap is 864,000,000 ms, inside 0..2,592,000,000, so
                // tips is set. The L suffix keeps 86400000 * 30 in long arithmetic, since
                // 2,592,000,000 is above the int range.
                if (expiretionDate.getTime() - currentDate.getTime() >= 0 && (expiretionDate.getTime() - currentDate.getTime()) <= 86400000L * 30) {
                    tips = "店铺于：" + tokenBean.getData().getExpiretionTime() + " 到期，届时将无法使用云端功能，如需继续使用请联系卖家。";
                }


                pos_store.setStoreVersionType(tokenBean.getData().getStoreVersionType());

                try {
                    // Only keys present and non-null in the posStore JSON overwrite the local
                    // record; a parse error is printed, and the record is still saved with the new
                    // version type.
                    JSONObject posStore = new JSONObject(tokenBean.getData().getPosStore());

                    if (!posStore.isNull("storeName"))
                        pos_store.setStoreName(posStore.getString("storeName"));

                    if (!posStore.isNull("storeUserCode"))
                        pos_store.setStoreUserCode(posStore.getString("storeUserCode"));

                    if (!posStore.isNull("contractman"))
                        pos_store.setContractman(posStore.getString("contractman"));

                    if (!posStore.isNull("mobileNo"))
                        pos_store.setMobileNo(posStore.getString("mobileNo"));

                    if (!posStore.isNull("addres"))
                        pos_store.setAddres(posStore.getString("addres"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                new POS_StoreWrite().update(pos_store);

                downloadLogin();
            }

            @Override
            public void onFailure(OkHttpException okHttpException) {

                // Stops here if the activity was destroyed while the request was in flight, so no
                // dialog or activity start follows.
                if (isDestroyed()) return;

                boolean isYunFlag = true;


                // isYunFlag, passed to LoginActivity as data2, stays true only for error code
                // 27013. An ecode of -1, codes 101 and 27027, and any unlisted code set it false,
                // and 200031 never reaches enterLogin.
                if (okHttpException.getEcode() == -1) {
                    isYunFlag = false;

                } else if (okHttpException.getErrorCode() == 27013) {
                    // keeps the cloud flag

                } else if (okHttpException.getErrorCode() == 101 || okHttpException.getErrorCode() == 27027) {
                    isYunFlag = false;
                    C.isYun = false;


                    // For 101 and 27027 the raw response body is parsed for the server time and
                    // the store's expiry date; any missing key or bad JSON lands in the catch,
                    // which disables the cloud user just as a long-past expiry does.
                    String result = (String) okHttpException.getResponseObj();

                    try {
                        JSONObject json = new JSONObject(result);

                        JSONObject data = json.getJSONObject("data");

                        String serverTimeStr = data.getString("serverTime");

                        String[] serverTimeArr = serverTimeStr.split(" ");

                        String currentTime = serverTimeArr[0];

                        String posStoreStr = data.getString("posStore");

                        JSONObject posStore = new JSONObject(posStoreStr);

                        String expiretionTimeStr = posStore.getString("expiretionTime");

                        Date expiretionDate = DateUtil.parseStrToDate(expiretionTimeStr, "yyyy-MM-dd");

                        Date currentDate = DateUtil.parseStrToDate(currentTime, "yyyy-MM-dd");


                        // Within 15 days past expiry only the notice is set: 5 days past gives
                        // 432,000,000 ms, which is at most 1,296,000,000, so tips is set. At 20
                        // days past, 1,728,000,000 ms is over the limit, so the user is saved with
                        // disabled set to 1, which sends the next launch into local mode. A
                        // negative gap, with expiry still ahead, changes nothing.
                        if ((currentDate.getTime() - expiretionDate.getTime() >= 0) && (currentDate.getTime() - expiretionDate.getTime()) <= 86400000 * 15) {

                            tips = "店铺于：" + expiretionTimeStr + " 已到期，云账号保留15天，请尽快续费，否则自动转为本地单机版！";
                        } else if (currentDate.getTime() - expiretionDate.getTime() > 86400000 * 15) {
                            T.showLong("云端账号已禁用");
                            pos_user.setDisabled(1);
                            new POS_UserWrite().update(pos_user);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                        T.showLong("云端账号已禁用");
                        pos_user.setDisabled(1);
                        new POS_UserWrite().update(pos_user);
                    }

                } else if (okHttpException.getErrorCode() == 200031) {
                    // On confirm the whole app exits; the return skips enterLogin, so the dialog
                    // is the only way forward.
                    new CommonConfirmDialog(SplashActivity.this, okHttpException.getEmsg(), "确定").setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                        @Override
                        public void doConfirm(DialogInterface dialog) {
                            MyApp.getContext().exit();
                        }
                    }).show();
                    return;
                } else {
                    isYunFlag = false;
                }

                enterLogin(isYunFlag);
            }
        });
    }

    private boolean checkDatabase() {
        // The database file lives in the databases folder under C.ROOT_DRC; openOrCreateDatabase
        // is reached only after exists() is true, so this check does not create the file.
        File dataBase = new File(getRootdatabasesFile(), "POS.db");
        SQLiteDatabase database;
        if (dataBase.exists()) {
            database = SQLiteDatabase.openOrCreateDatabase(dataBase, null);

            // A stored version above 25 counts as a mismatch with this build. The user is offered
            // a newer app version, or the activity finishes if the server has none, and init is
            // stopped by the true return.
            if (database.getVersion() > 25) {
                sendMessageToast("数据库版本不匹配，强制升级版本");
                Logger.d("数据库版本不匹配，强制升级版本");


                VersionRequest.getVersionDownload(this, false, new DisposeDataListener<VersionBean>() {
                    @Override
                    public void onSuccess(VersionBean versionBean) {
                        // The server version number is compared as an integer with the installed
                        // version code, and an update is offered only when it is strictly greater.
                        if (versionBean.getData() != null && !TextUtils.isEmpty(versionBean.getData().getVersionNum()) && Integer.valueOf(versionBean.getData().getVersionNum()) > AppUtils.getVersionCode(SplashActivity.this)) {

                            String tips = TextUtils.isEmpty(versionBean.getData().getVerDesc()) ? "发现新版本" : "发现新版本\n" + versionBean.getData().getVerDesc();


                            VersionActivityDialog.launch(SplashActivity.this, tips, versionBean, true);

                        } else {
                            sendMessageToast("当前版本为最新版");
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(OkHttpException okHttpException) {
                        sendMessageToast(okHttpException.getEmsg());
                        finish();
                    }
                });
                // The database is closed right after the request is started, without waiting for
                // its callbacks, which do not use it.
                database.close();

                return true;
            } else {
                database.close();
                // PosHelper.instance() is reached both here and when the file does not exist,
                // before init reads the store and user records.
                PosHelper.instance();
            }
        } else {
            PosHelper.instance();
        }
        return false;
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_ACTIVATE_FRAGMENT:
                ActivateFragment activateFragment = new ActivateFragment();
                activateFragment.show(getSupportFragmentManager(), null);
                break;

            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * 激活
     */
    private void activate() {
        File file = new File(C.ROOT_DRC);

        if (file.exists()) file.mkdir();

        File activate = new File(C.ROOT_DRC, "activate");
        // Only the first 12 chars of the activation file are read. When AppUtils.isActivate
        // accepts them the user goes straight to login; otherwise, or on any read error, the
        // activation dialog is requested.
        if (activate.exists()) {
            try {
                FileReader fileReader = new FileReader(activate);
                try {
                    char[] chars = new char[12];
                    fileReader.read(chars);
                    if (AppUtils.isActivate(String.valueOf(chars))) {
                        enterLogin();
                        return;
                    }
                } finally {
                    // The finally closes the reader even when the check returns early.
                    fileReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mHandler.sendEmptyMessage(WHAT_ACTIVATE_FRAGMENT);
    }




    /**
     * 下载数据，加载数据
     */
    private void downloadLogin() {
        // The download runs only in cloud mode, with a stored server time other than 0 and a store
        // version type of professional or enterprise; in every other case login opens at once.
        if (C.isYun && Sp.getServerTime() != 0 && ("professional".equals(C.storeVersionType) || "enterprise".equals(C.storeVersionType))) {
            mHandler.post(() -> {
                // Success, general failure and image failure all lead to login, so a failed
                // download never blocks startup.
                DataDownloadUtil dataDownloadUtil = new DataDownloadUtil(this, false).setOnDownloadListener(new DataDownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        mHandler.post(() -> enterLogin());
                    }

                    @Override
                    public void onDownloadFail(String msg) {
                        mHandler.post(() -> enterLogin());
                    }

                    @Override
                    public void onDownloadImageFail() {
                        mHandler.post(() -> enterLogin());
                    }
                });
                dataDownloadUtil.doExecuteDownload();
            });
        } else {
            enterLogin();
        }
    }

    @Override
    protected void restoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void saveInstanceStat(Bundle outState) {

    }

    protected List<String> getPermissionList() {
        List<String> permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.INTERNET);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.BLUETOOTH_ADMIN);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }

        return permissionList;
    }

    private void requestPermissions() {
        List<String> permissionList = getPermissionList();

        // Request code 1 is matched in onRequestPermissionsResult; with nothing missing, init
        // starts after a 300 ms delay instead.
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1); // 请求权限
        } else {
            mHandler.postDelayed(() -> execute(), 300);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // The first denied permission shows a dialog whose confirm asks again, and the
                // loop returns so init does not start; if all are granted, or the result array is
                // empty, execute runs.
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            String permission = permissions[i];

                            new CommonConfirmDialog(SplashActivity.this, "权限被拒绝了,请开启，否则无法使用！如果没有弹出授权对话框，请在系统设置->应用->爱宝收银->权限，里授权权限。", "确定").setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                                @Override
                                public void doConfirm(DialogInterface dialog) {
                                    requestPermissions();

                                    dialog.dismiss();
                                }
                            }).show();


                            return;
                        }
                    }
                    execute();
                } else {
                    execute();
                }
                break;
            default:
        }
    }

    private void execute() {
        // init reads files and the database, so it runs in doInBackground rather than on the
        // calling thread.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                init();
                return false;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
            }
        }.execute();
    }

    /**
     * Empty, so the back key cannot leave the splash screen mid-startup.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Any returning activity result, whatever its codes, continues to login with the cloud flag
     * false.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        enterLogin();
    }


    /**
     * Used by the activation, download and activity-result paths; it always passes false for the
     * cloud flag.
     */
    final void enterLogin() {
        enterLogin(false);
    }

    private void enterLogin(boolean isYunFlag) {
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes the activities of the existing task, so LoginActivity
        // starts as the only one and back does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("data", tips);
        intent.putExtra("data2", isYunFlag);
        startActivity(intent);
        finish();
    }


    private File getRootdatabasesFile(){
        File dir = new File(C.ROOT_DRC);

        // Only the root folder is created here; the databases subfolder is just returned as a
        // path.
        if (!dir.exists())
            dir.mkdir();

        return new File(dir, "databases");
    }

}
