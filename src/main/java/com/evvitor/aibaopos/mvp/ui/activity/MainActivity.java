/*
 * Main screen that adapts to whether a cloud user record is stored. With no record it offers
 * registration. With one it shows the user name, schedules the auto-upload service after a minute
 * and, for system staff, offers an entry into the cloud web page. The printer service is scheduled
 * after a minute in both cases, and in cloud mode a missing takeout token is fetched again.
 * Opening the cloud page encodes token JSON in Base64 as a query parameter on the cloud address
 * and hands it to a browser.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.google.gson.Gson;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.app.service.AutoUploadService;
import com.evvitor.aibaopos.app.service.PrinterService;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.RefreshWaimaiInfo;
import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.mvp.ui.activity.base.BaseMainActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.RegisterFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UserRead;
import com.evvitor.aibaopos.utils.Base64;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.AppUtils;
import com.evvitor.baselibrary.util.SPUtils;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

public class MainActivity extends BaseMainActivity {

    private View bt_takeout;
    private TextView tv_yunenter;
    private TextView tv_yun;
    private TextView tv_curVersion;
    /**
     * Stored user record read in initView; null, or an empty name or password, means no cloud
     * account.
     */
    private POS_User pos_user;

    @Override
    public void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        tv_yunenter = (TextView) findViewById(R.id.tv_yunenter);
        tv_yun = (TextView) findViewById(R.id.tv_yun);
        tv_curVersion = (TextView) findViewById(R.id.tv_main_cur_version);
    }

    @Override
    protected void initView() {
        super.initView();
        tv_curVersion.setText("版本号：V".concat(AppUtils.getVersionName(this)));
        POS_UserRead posuserRead = new POS_UserRead();
        pos_user = posuserRead.getItem();

        // tv_yun is the register link when there is no account and the name label when there is
        // one. tv_yunenter is only made clickable when there is an account.
        if (pos_user == null || TextUtils.isEmpty(pos_user.getUserName()) || TextUtils.isEmpty(pos_user.getPassword())) {
            tv_yun.setVisibility(View.VISIBLE);
            tv_yunenter.setVisibility(View.GONE);
            setViewClick(tv_yun);
        } else {
            tv_yun.setText(pos_user.getUserName());
            tv_yun.setVisibility(View.GONE);
            // Auto-upload starts only for a stored account, 60,000 ms after initView, posted
            // through mHandler.
            mHandler.postDelayed(() -> {
                Intent intent = new Intent(this, AutoUploadService.class);
                openService(intent);
            }, 60 * 1000);
            // The cloud entry shows only for system staff, so C.posStaff must already be set when
            // this runs.
            tv_yunenter.setVisibility(C.posStaff.isSys() ? View.VISIBLE : View.GONE);
            setViewClick(tv_yunenter);
        }
        // failed kitchen tickets are retried in either mode
        mHandler.postDelayed(() -> openService(new Intent(this, PrinterService.class)), 60 * 1000);

        /**
         * 云端模式下如果没有外卖授权信息，则重新获取
         */
        if (TextUtils.isEmpty(SPUtils.getWaimaiAccessToken()) && C.isYun){
            // Only an errorCode of 0 stores the new access token and data sign; other codes and
            // failures leave storage unchanged.
            VersionRequest.refreshWaimaiInfo(this, new DisposeDataListener<RefreshWaimaiInfo>() {
                @Override
                public void onSuccess(RefreshWaimaiInfo responseObj) {
                    if (responseObj.getErrorCode() == 0) {
                        Sp.setWaimaiAccessToken(responseObj.getData().getWaimaiAccessToken());
                        Sp.setWaimaiDataSign(responseObj.getData().getWaimaiDataSign());
                    }
                }

                @Override
                public void onFailure(OkHttpException failuer) {

                }
            });
        }

    }

    /**
     * On Android 8.0 (API 26) and above the service is started with startForegroundService, as
     * plain background starts are restricted there. Older versions use startService.
     */
    private void openService(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //通过startForegroundService启动service 8.0后台启动不运行
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    @Override
    public void onMultiClick(View v) {

        // System staff reuse the token JSON cached at cloud login when it is present. Otherwise a
        // fresh token is requested with "userName:staffCode" and the staff password, and the
        // reply's access token is also saved as a "Bearer " authorization.
        if (v == tv_yunenter) {
            if(C.posStaff.isSys() && !TextUtils.isEmpty(C.GetTokenData)){
                login(C.GetTokenData);
            }else {
                VersionRequest.getToken(this, pos_user.getUserName() + ":" + C.posStaff.getStaffCode(), C.posStaff.getPassword(), true, new DisposeDataListener<TokenBean>() {
                    @Override
                    public void onSuccess(TokenBean responseObj) {
                        SPUtils.setAuthorization("Bearer " + responseObj.getData().getAccess_token());
                        String token = new Gson().toJson(responseObj);
                        login(token);
                    }

                    @Override
                    public void onFailure(OkHttpException failuer) {
                        T.showShort("登录失败:" + failuer.getEmsg());
                    }
                });

            }
        } else if (v == tv_yun) {
            RegisterFragment registerFragment = RegisterFragment.newInstance();
            registerFragment.show(getSupportFragmentManager(), null);
        } else {
            super.onMultiClick(v);
        }
    }

    /**
     * Turns the token JSON's bytes into Base64 and appends it as the q parameter, giving the cloud
     * address + "?q=" + encoded text.
     */
    private void login(String token) {
        Logger.i("login");
        browserUrl(VersionRequest.getAibaocloud() + "?q=" + Base64.encode(token.getBytes()));
    }


    /**
     * Any exception from parsing or starting the view intent, such as no app able to open the
     * link, is reported as a missing browser.
     */
    private void browserUrl(String linkuri) {
        try {
            Uri uri = Uri.parse(linkuri);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            T.showShort("打开失败，请安装浏览器！");
        }
    }


}
