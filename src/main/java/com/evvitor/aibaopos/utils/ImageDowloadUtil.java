/*
 * Downloads a batch of item images as one zip package, unpacks it into the app cache and reports
 * the result. download joins the image paths into one comma-separated id and starts a task on the
 * shared DownloadManager unless a task with that id already exists. SimpleDownloadTaskListener
 * shows a progress dialog, unpacks the zip on completion and calls ImageDownloadCallback through
 * the handler. onStart, onCompleted and onError use the progressDialog field that onPrepare
 * creates.
 */
package com.evvitor.aibaopos.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemImage;
import com.evvitor.baselibrary.util.SDCardUtils;
import com.evvitor.baselibrary.util.T;
import com.evvitor.baselibrary.view.dialog.CustomProgress;
import com.orhanobut.logger.Logger;

import git.dzc.downloadmanagerlib.download.DownloadManager;
import git.dzc.downloadmanagerlib.download.DownloadTask;
import git.dzc.downloadmanagerlib.download.DownloadTaskListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageDowloadUtil {
    public String TAG = "ImageDowloadUtil";
    private Context mContext;
    private CustomProgress progressDialog;
    /**
     * Gets every requested id appended, including ones that turn out to be already known to the
     * manager.
     */
    private List<String> taskIds = new ArrayList<>();
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * builds this object; that thread must have one, and all dialog and callback work is posted
     * there.
     */
    private Handler handler = new Handler();
    private DownloadManager downloadManager;
    private ImageDownloadCallback imageDownloadCallback;

    public ImageDowloadUtil(Context context) {
        this.mContext = context;
        downloadManager = DownloadManager.getInstance(context);
    }

    /**
     * Returns this so the setter can be chained after the constructor.
     */
    public ImageDowloadUtil setImageDownloadCallback(ImageDownloadCallback imageDownloadCallback) {
        this.imageDownloadCallback = imageDownloadCallback;
        return this;
    }

    /**
     * The list must be non-null and each image URL non-null, or a NullPointerException is thrown;
     * an empty list does nothing.
     */
    public void download(List<POS_ItemImage> list){
        if(list.size()!=0){
            String imageList = "";
            for (POS_ItemImage images : list) {
                String url = images.getImageUrl();
                // A single leading slash is dropped, so "/img/a.jpg" and "b.jpg" join as
                // "img/a.jpg,b.jpg,".
                url = url.startsWith("/") ? url.substring(1) : url;
                imageList += url + ",";
            }
            if (!TextUtils.isEmpty(imageList)) {
                // A non-empty list always leaves a trailing comma, which is removed here.
                imageList = imageList.substring(0,imageList.length() - 1);
            }
            // If every URL is empty, the joined text is just "," and becomes empty after trimming,
            // so no download starts.
            if (!TextUtils.isEmpty(imageList)) {
                // A millisecond timestamp names the zip, so each batch gets its own file name.
                download(VersionRequest.getImagepkgDownload(), imageList, System.currentTimeMillis() + ".zip");
            }
        }
    }


    /**
     * The joined image list serves as the task id, as the "dir" value and as the lookup key for
     * duplicates.
     */
    private void download(String url, String imageId, String fileName) {
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setFileName(fileName);
        taskIds.add(imageId);
        downloadTask.setId(imageId);
        if (!TextUtils.isEmpty(imageId)) {
            downloadTask.put("dir", imageId);
        }
        // The save path always ends with a separator, which the listener relies on when it appends
        // the file name and "image".
        String path = SDCardUtils.isSDCardEnable()
                ? mContext.getExternalCacheDir().getPath() + File.separator
                : mContext.getCacheDir() + File.separator;
        downloadTask.setSaveDirPath(path);
        downloadTask.setUrl(url);
        // A task already registered under the same joined list is not re-added; only the
        // downloading and completed states produce a message, and any other state does nothing.
        DownloadTask task = downloadManager.getCurrentTaskById(imageId);
        if (task != null) {
            // 2: downloading, 5: completed
            if (task.getDownloadStatus() == 2) {
                Logger.d("onDownloading");
                T.showShort( "正在下载中...");
            } else if (task.getDownloadStatus() == 5) {
                Logger.d("onCompleted");
                T.showShort( "图片已下载完毕");
            }
        } else {
            downloadManager.addDownloadTask(downloadTask, new SimpleDownloadTaskListener());
        }
    }


    public class SimpleDownloadTaskListener implements DownloadTaskListener {
        @Override
        public void onPrepare(DownloadTask task) {
            // The dialog is created on the handler's thread and is non-cancelable.
            handler.post(() -> {
                progressDialog = CustomProgress.show(mContext,
                        "请求中，请稍等...", false, null);
            });
        }

        @Override
        public void onStart(DownloadTask task) {
            // Posting through the same handler keeps this update queued behind the dialog creation
            // above.
            handler.post(() -> {
                progressDialog.setMessage("下载图片中，请稍等...");
            });
        }

        @Override
        public void onDownloading(DownloadTask task) {
        }

        @Override
        public void onPause(DownloadTask task) {
        }

        @Override
        public void onCompleted(DownloadTask task) {
            // Extraction runs on the listener's thread before anything is posted. unZip catches
            // its own errors, so a zip left behind marks failed extraction for the callback below.
            // The zip is deleted only after extraction succeeds.
            unZip(task.getSaveDirPath() + task.getFileName(), task.getSaveDirPath() + "image");
            // The result is computed before posting, so the posted block only reads a final
            // boolean.
            final boolean extracted = !new File(task.getSaveDirPath() + task.getFileName()).exists();
            handler.post(() -> {
                progressDialog.dismiss();
                if (imageDownloadCallback != null) {
                    if (extracted) {
                        imageDownloadCallback.onDownloadImageSuccess();
                    } else {
                        imageDownloadCallback.onDownloadImageFail();
                    }
                }
            });
        }

        @Override
        public void onCancel(DownloadTask task) {
        }

        @Override
        public void onError(DownloadTask task, int errorCode) {
            // Any error code is reported the same way: the dialog closes and the failure callback
            // runs if one is set.
            handler.post(() -> {
                progressDialog.dismiss();
                if (imageDownloadCallback != null) {
                    imageDownloadCallback.onDownloadImageFail();
                }
            });
        }

    }

    /**
     * The zip is removed only when UnZipFolder returns without throwing; exceptions are logged and
     * swallowed.
     */
    private void unZip(String zipFile, String targetDir) {
        try {
            ZipUtils.UnZipFolder(zipFile, targetDir);
            File file = new File(zipFile);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e, "图片解压失败");
        }

    }


    /**
     * Both methods are called on the handler's thread, after the progress dialog is dismissed.
     */
    public interface ImageDownloadCallback {
        void onDownloadImageSuccess();
        void onDownloadImageFail();
    }

}
