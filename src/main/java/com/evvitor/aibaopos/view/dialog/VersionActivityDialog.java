/*
 * Shows an update prompt, downloads the package through DownloadManager and hands the file to the
 * system installer. The dialog is its own confirm listener: doConfirm dismisses it and calls
 * download, which reuses a finished task for the same URL or starts a new one behind a progress
 * dialog. Download callbacks post their UI work to the main looper through mHandler. In force mode
 * a failed download shows the prompt again, so the user has to retry.
 */
package com.evvitor.aibaopos.view.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.evvitor.aibaopos.http.bean.VersionBean;
import com.evvitor.baselibrary.util.T;
import com.evvitor.baselibrary.view.dialog.CustomProgress;

import java.io.File;

import git.dzc.downloadmanagerlib.download.DownloadManager;
import git.dzc.downloadmanagerlib.download.DownloadTask;
import git.dzc.downloadmanagerlib.download.DownloadTaskListener;

/**
 * 新版本提示：下载安装包后打开安装界面。强制更新时不能关闭。
 */
public class VersionActivityDialog extends CommonConfirmDialog implements CommonConfirmDialog.ClickConfirmListenerInterface {

    private final Activity mActivity;
    private final VersionBean mVersion;
    private final boolean mForce;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Created in download before a new task starts; dismissed when that task completes, is
     * cancelled or fails.
     */
    private CustomProgress mProgress;

    public static void launch(Activity activity, String msg, VersionBean versionBean, boolean force) {
        new VersionActivityDialog(activity, msg, versionBean, force).show();
    }

    private VersionActivityDialog(Activity activity, String msg, VersionBean versionBean, boolean force) {
        // Force mode drops the cancel button and blocks back and outside taps, leaving only 立即更新.
        super(activity, msg, "立即更新", force ? null : "以后再说", !force);
        mActivity = activity;
        mVersion = versionBean;
        mForce = force;
        // This works in the constructor because CommonConfirmDialog reads the listener only at
        // click time.
        setClickLisener(this);
    }

    @Override
    public void doConfirm(DialogInterface dialog) {
        // Dismissed first so the progress dialog is the only one on screen; in force mode it
        // returns through show() on error.
        dialog.dismiss();
        download();
    }

    private void download() {
        String url = mVersion.getData().getDownloadUrl();
        if (TextUtils.isEmpty(url)) {
            T.showShort("没有安装包下载地址");
            return;
        }
        // Falls back to the internal cache when there is no external cache directory.
        File dir = mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir() : mActivity.getCacheDir();
        DownloadTask task = new DownloadTask();
        // The URL doubles as the task id, so getCurrentTaskById below finds an earlier download of
        // the same URL.
        task.setId(url);
        task.setUrl(url);
        task.setFileName("pos_" + mVersion.getData().getVersionNum() + ".apk");
        // Ends with a separator because the directory is later joined to the file name by plain
        // string concatenation.
        task.setSaveDirPath(dir.getPath() + File.separator);
        DownloadManager manager = DownloadManager.getInstance(mActivity);
        DownloadTask current = manager.getCurrentTaskById(url);
        // 5: 已下载完成
        if (current != null && current.getDownloadStatus() == 5) {
            install(new File(current.getSaveDirPath() + current.getFileName()));
            return;
        }
        // The progress dialog is not cancelable, so the user waits for a download callback.
        mProgress = CustomProgress.show(mActivity, "正在下载新版本，请稍等...", false, null);
        manager.addDownloadTask(task, new DownloadTaskListener() {
            @Override
            public void onPrepare(DownloadTask task) {
            }

            @Override
            public void onStart(DownloadTask task) {
            }

            @Override
            public void onDownloading(DownloadTask task) {
            }

            @Override
            public void onPause(DownloadTask task) {
            }

            @Override
            public void onCompleted(DownloadTask task) {
                // Posted to the main looper so the dialogs and the installer are handled on the UI
                // thread.
                mHandler.post(() -> {
                    mProgress.dismiss();
                    install(new File(task.getSaveDirPath() + task.getFileName()));
                });
            }

            @Override
            public void onCancel(DownloadTask task) {
                mHandler.post(() -> mProgress.dismiss());
            }

            @Override
            public void onError(DownloadTask task, int errorCode) {
                mHandler.post(() -> {
                    mProgress.dismiss();
                    T.showShort("新版本下载失败");
                    // 强制更新时重新提示
                    if (mForce)
                        show();
                });
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24 a content Uri from FileProvider is used. The authority, packageName +
        // ".fileprovider", must match a provider declared in the manifest.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK starts the installer as its own task, and the read grant lets it open the
        // content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            T.showShort("无法打开安装界面");
        }
    }
}
