/*
 * Shows the activity's progress dialog on the UI thread before doInBackground runs and dismisses
 * it after it returns. Subclasses that override onPreExecute or onPostExecute must call super to
 * keep the dialog in step.
 */
package com.evvitor.aibaopos.utils.tools;

import android.os.AsyncTask;

import com.evvitor.baselibrary.base.BaseActivity;

/**
 * 后台任务，执行期间显示进度框
 */
public abstract class SingleAsyncTask extends AsyncTask<Void, Void, Void> {

    private final BaseActivity mActivity;

    public SingleAsyncTask(BaseActivity activity) {
        mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mActivity.showProgressDialog();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        mActivity.dismissProgressDialog();
    }
}
