/*
 * Starts a one-off upload through a new UploadDataUtils with auto upload turned off, and reduces
 * its callbacks to three: start, success and failure. The listener is read each time a callback
 * fires and may be null, in which case the results are dropped.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Context;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.utils.UploadDataUtils;

import java.util.List;

/**
 * 单据保存后的上传：按 isSoon 上传销售单据或只上传会员卡账，结果只分成功和失败告诉调用方
 */
public class PosDocUtils {
    private Context mContext;
    private OnUploadListener onUploadListener;

    public PosDocUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Returns this so the constructor, listener and upload call can be chained.
     */
    public PosDocUtils setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
        return this;
    }

    /**
     * Each call builds a fresh UploadDataUtils; isSoon is passed through unchanged.
     */
    public void executeUploadSoon(boolean isSoon) {
        new UploadDataUtils(mContext) {
            @Override
            public boolean isAutoUpload() {
                return false;
            }
        }.setOnUploadListener(new UploadDataUtils.OnUploadListener() {
            @Override
            public void onPreExecute() {
                if (onUploadListener != null) {
                    onUploadListener.onStart();
                }
            }

            @Override
            public void onProgressUpdate(int code, List<TableBean> tableBeans, String dateString) {
            }

            @Override
            public void onPostExecute(boolean result) {
                if (onUploadListener == null) {
                    return;
                }
                if (result) {
                    onUploadListener.onSuccess();
                } else {
                    onUploadListener.onFailed("上传失败");
                }
            }

            @Override
            public void onLoginFail(OkHttpException e) {
                if (onUploadListener != null) {
                    // A login failure is also reported through onFailed, with the text from
                    // getEmsg appended.
                    onUploadListener.onFailed("登录失败:" + e.getEmsg());
                }
            }
        }).executeUploadSoon(isSoon);
    }

    public interface OnUploadListener {
        /**
         * 单据已保存，开始上传
         */
        void onStart();

        void onSuccess();

        /**
         * info is either "上传失败" or "登录失败:" followed by the login error text.
         */
        void onFailed(String info);
    }
}
