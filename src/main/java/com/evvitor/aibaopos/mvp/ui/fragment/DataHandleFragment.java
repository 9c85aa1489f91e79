/*
 * Screen for moving data between the POS and the server, with four buttons. Sync uploads local
 * data through UploadDataUtils, but only when C.isYun is set. Incremental download calls
 * doDownload(false) directly. Full download first runs the same upload and calls doDownload(true)
 * only if that upload succeeds. Image download passes the rows from POS_ItemImageRead.getAll0 to
 * ImageDowloadUtil. Both upload paths append per-table results to the shared sb log, which is
 * shown in updateinfoView, and both use the shared progressDialog field. doDownload offers an app
 * restart once the download succeeds.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemImage;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemImageRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.DataDownloadUtil;
import com.evvitor.aibaopos.utils.ImageDowloadUtil;
import com.evvitor.aibaopos.utils.U;
import com.evvitor.aibaopos.utils.UploadDataUtils;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.util.T;
import com.evvitor.baselibrary.view.dialog.CustomProgress;

import java.util.List;

/**
 * 数据下载 上传
 */
public class DataHandleFragment extends MyFragment {
    /**
     * Upload log shared by both upload paths; the newest entries come first.
     */
    private StringBuilder sb = new StringBuilder();
    private Button btnUpdate;
    private Button btnDownloadIncrement;
    private Button btnDownloadAll;
    private Button btnDownloadImage;
    /**
     * Created in onPreExecute and dismissed in onPostExecute or onLoginFail of whichever upload is
     * running.
     */
    private CustomProgress progressDialog;
    private TextView updateinfoView;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_data;
    }

    @Override
    protected void bindViews() {
        btnUpdate = (Button) findViewById(R.id.btn_update);
        btnDownloadIncrement = (Button) findViewById(R.id.btn_download_increment);
        btnDownloadAll = (Button) findViewById(R.id.btn_download_all);
        btnDownloadImage = (Button) findViewById(R.id.btn_download_image);
        updateinfoView = (TextView) findViewById(R.id.tv_updateinfo);
    }

    @Override
    protected void initView() {
        setViewClick(btnUpdate, btnDownloadIncrement, btnDownloadAll, btnDownloadImage);
    }

    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update: //数据同步
                if (C.isYun) {
                    // Empties the log so that each sync shows only its own results.
                    sb.setLength(0);
                    // An anonymous subclass, used only so that isAutoUpload returns true for this
                    // run.
                    UploadDataUtils uploadDataUtils = new UploadDataUtils(getContext()) {
                        @Override
                        public boolean isAutoUpload() {
                            return true;
                        }
                    };
                    uploadDataUtils.setOnUploadListener(new UploadDataUtils.OnUploadListener() {
                        @Override
                        public void onPreExecute() {
                            progressDialog = CustomProgress.show(getContext(),
                                    "数据上传中，请稍等...", false, null);
                        }

                        @Override
                        public void onProgressUpdate(int progress, List<TableBean> tableBeanList, String msg) {
                            for (TableBean b : tableBeanList) {
                                // Each table adds one line at the front. With progress 1 and
                                // tables X then Y, the text reads "状态：成功 … 表：Y" above "… 表：X", so
                                // the last table in a batch appears on top.
                                sb.insert(0, "状态：" + (progress == 1 ? "成功" : "失败") +
                                        "; 同步数量：" + b.getDataList().size() +
                                        "; 表：" + b.getTableName() +
                                        "; " + msg +
                                        "\n");
                            }
                            updateinfoView.setText(sb.toString());
                        }

                        @Override
                        public void onPostExecute(boolean result) {
                            progressDialog.dismiss();
                            if (result) {
                                new CommonConfirmDialog(getContext(), "数据已全部同步完成", "确定").show();
                            } else {
                                new CommonConfirmDialog(getContext(), "数据同步失败", "确定").show();
                            }
                        }

                        @Override
                        public void onLoginFail(OkHttpException e) {
                            progressDialog.dismiss();
                            new CommonConfirmDialog(getContext(), "登录失败:" + e.getEmsg(), "确定")
                                    .show();
                        }
                    }).executeUpdate();
                } else {
                    T.showShort("请先注册云端账户");
                }
                break;
            // Unlike sync, this path does not check C.isYun and does not upload first.
            case R.id.btn_download_increment: //基础数据下载
                doDownload(false);
                break;
            case R.id.btn_download_all: //全量基础数据下载
                // Full download has no C.isYun check. It uploads first, and the result of that
                // upload decides whether anything is downloaded.
                UploadDataUtils uploadDataUtils = new UploadDataUtils(getContext()) {
                    @Override
                    public boolean isAutoUpload() {
                        return true;
                    }
                };
                uploadDataUtils.setOnUploadListener(new UploadDataUtils.OnUploadListener() {
                    @Override
                    public void onPreExecute() {
                        progressDialog = CustomProgress.show(getContext(),
                                "数据上传中，请稍等...", false, null);
                    }

                    @Override
                    public void onProgressUpdate(int progress, List<TableBean> tableBeanList, String msg) {
                        for (TableBean b : tableBeanList) {
                            sb.insert(0, "状态：" + (progress == 1 ? "成功" : "失败") +
                                    "; 同步数量：" + b.getDataList().size() +
                                    "; 表：" + b.getTableName() +
                                    "; " + msg +
                                    "\n");
                        }
                        updateinfoView.setText(sb.toString());
                    }

                    @Override
                    public void onPostExecute(boolean result) {
                        // The fragment may have been detached by the time the upload finishes, and
                        // getContext then returns null. That is why the dismiss call is wrapped in
                        // a try block and the dialogs are guarded with null checks.
                        try {
                            progressDialog.dismiss();
                        } catch (Exception ex) {
                        }
                        if (result) {
                            // The full download starts only after a successful upload. A failed
                            // upload or a failed login never leads to a download.
                            doDownload(true);
                        } else {
                            if (getContext() != null) {
                                new CommonConfirmDialog(getContext(), "数据同步失败", "确定").show();
                            }
                        }
                    }

                    @Override
                    public void onLoginFail(OkHttpException e) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception ex) {
                        }
                        if (getContext() != null) {
                            new CommonConfirmDialog(getContext(), "登录失败:" + e.getEmsg(), "确定")
                                    .show();
                        }
                    }
                }).executeUpdate();
                break;
            case R.id.btn_download_image: //图片下载
                POS_ItemImageRead imageDao = new POS_ItemImageRead();
                List<POS_ItemImage> imageList = imageDao.getAll0();
                // An empty list stops here with a hint to update data first, so ImageDowloadUtil
                // is never given an empty list.
                if (imageList.size() == 0) {
                    T.showShort("没有可下载的图片，请更新数据再下载图片");
                    return;
                }
                ImageDowloadUtil downloadUtil = new ImageDowloadUtil(getContext());
                downloadUtil.download(imageList);
                break;
        }
    }

    /**
     * isAll is false for the incremental button and true after a successful upload on the full
     * path. Each listener callback ends in a dialog. Success and image failure both lead to
     * U.restartApp when the user confirms; a general failure shows the message passed to
     * onDownloadFail.
     */
    private void doDownload(boolean isAll) {
        DataDownloadUtil downloadUtil = new DataDownloadUtil(mActivity, isAll)
                .setOnDownloadListener(new DataDownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        new CommonConfirmDialog(getContext(), "确定后将重启软件", "确定")
                                .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                                    @Override
                                    public void doConfirm(DialogInterface dialog) {
                                        U.restartApp();
                                    }
                                }).show();
                    }

                    @Override
                    public void onDownloadFail(String msg) {
                        new CommonConfirmDialog(getContext(), msg, "确定").show();
                    }

                    @Override
                    public void onDownloadImageFail() {
                        // The text tells the user that images can be downloaded again from this
                        // screen after the restart.
                        new CommonConfirmDialog(getContext(), "图片下载失败，重启后在数据同步界面重新下载", "确定")
                                .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                                    @Override
                                    public void doConfirm(DialogInterface dialog) {
                                        U.restartApp();
                                    }
                                }).show();
                    }

                });
        downloadUtil.doExecuteDownload();
    }

}
