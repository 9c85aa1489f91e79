/*
 * Receives upload callbacks from UploadDataUtils for the buy-list screen: each table's result is
 * written to the debug log, and a login failure is shown as a short toast. The start and end
 * callbacks do nothing.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.utils.UploadDataUtils;
import com.evvitor.baselibrary.util.L;
import com.evvitor.baselibrary.util.T;

import java.util.List;

class BaseMainBuyListUploadListener implements UploadDataUtils.OnUploadListener {
    final BaseMainBuyListFragment fragment;

    BaseMainBuyListUploadListener(BaseMainBuyListFragment context) {
        this.fragment = context;
    }

    @Override
    public void onPreExecute() {
    }

    /**
     * @param type 1：上传数据成功，其他：上传数据失败
     * @param list 上传的数据表结构
     * @param info 上传成功或错误提示
     */
    @Override
    public void onProgressUpdate(int type, List<TableBean> list, String info) {
        // Each table's line is inserted at the front, so the log lists tables in reverse order.
        // Type 1 marks success and any other value failure; an empty list logs an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (TableBean tableBean : list) {
            stringBuilder.insert(0, "状态：" + (type == 1 ? "成功" : "失败") + "; 同步数量：" + tableBean.getDataList().size() + "; 表：" + tableBean.getTableName() + "; " + info + "\n");
        }
        L.d(stringBuilder.toString());
    }

    @Override
    public void onLoginFail(OkHttpException e) {
        T.showShort("登录失败:" + e.getEmsg());
    }

    @Override
    public void onPostExecute(boolean isUpload) {
    }


}
