/*
 * Shows the installed version name and checks the server for a newer build when the update button
 * is tapped. initView fills the label and registers the button through setViewClick, and
 * onMultiClick handles the taps on it. A reply whose version number is above the installed version
 * code opens the download dialog with the release notes. Any other reply shows an "up to date"
 * toast.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.VersionBean;
import com.evvitor.aibaopos.view.dialog.VersionActivityDialog;
import com.evvitor.baselibrary.util.AppUtils;
import com.evvitor.baselibrary.util.T;

/**
 * 设置-版本：显示当前版本，检查更新；有新版本时 VersionActivityDialog 下载安装
 */
public class VersionFragment extends MyFragment {

    private TextView mTv_version;
    private Button mBt_update;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_version;
    }

    @Override
    protected void bindViews() {
        mTv_version = findViewById(R.id.tv_version);
        mBt_update = findViewById(R.id.bt_update);
    }

    @Override
    protected void initView() {
        // The label shows the version name, but the check in onSuccess compares the numeric
        // version code.
        mTv_version.setText("当前版本：" + AppUtils.getVersionName(getContext()));
        setViewClick(mBt_update);
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBt_update) {
            VersionRequest.getVersionDownload(getContext(), true, new DisposeDataListener<VersionBean>() {
                @Override
                public void onSuccess(VersionBean vs) {
                    // The check falls back to "latest" when the reply has no data, has an empty
                    // version number, or has a number not above the installed code. For example, a
                    // server "12" against an installed code of 12 gives 12 <= 12, so the toast
                    // appears.
                    if (vs.getData() == null || TextUtils.isEmpty(vs.getData().getVersionNum())
                            || Integer.valueOf(vs.getData().getVersionNum()) <= AppUtils.getVersionCode(getContext())) {
                        T.showShort("当前版本为最新版");
                        return;
                    }
                    // The tip always starts with the new-version line; the server's description
                    // follows on a new line only when it is not empty.
                    String tip = "发现新版本";
                    if (!TextUtils.isEmpty(vs.getData().getVerDesc()))
                        tip += "\n" + vs.getData().getVerDesc();
                    VersionActivityDialog.launch(mActivity, tip, vs, false);
                }

                @Override
                public void onFailure(OkHttpException e) {
                    // On a network or server failure the error text from the exception is shown as
                    // a long toast.
                    T.showLong(e.getEmsg());
                }
            });
        } else {
            super.onMultiClick(v);
        }
    }
}
