/*
 * Shows an end date that defaults to two months before today, lets the user change it with a date
 * picker, and asks for confirmation before clearing data. After confirmation an AsyncTask passes
 * the date text to Write.clear on a background thread and then empties the external cache
 * directory. The progress dialog belongs to the hosting activity: it is shown before the work
 * starts and dismissed when the result arrives. Only a successful result offers a restart of the
 * app; a failure just shows a message.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sql.dao.write.Write;
import com.evvitor.aibaopos.utils.U;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.SDCardUtils;
import com.evvitor.baselibrary.util.T;

import java.util.Calendar;

/**
 * 数据清除界面
 */
public class ClearFragment extends MyFragment {
    /**
     * Holds the end date as text in the format DateUtil.parseDateToStr produces; submit reads it
     * unchanged and hands it to Write.clear.
     */
    private EditText mEt_endDate;
    private Button mBt_ok;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_clear;
    }

    @Override
    protected void bindViews() {
        mEt_endDate = (EditText) findViewById(R.id.et_endDate);
        mBt_ok = (Button) findViewById(R.id.bt_ok);
    }

    @Override
    protected void initView() {
        setViewClick(mBt_ok);
        setView();
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBt_ok) {
            submit();
        } else {
            super.onMultiClick(v);
        }
    }

    /**
     * Nothing is cleared until the user confirms; cancelling leaves the data as it is.
     */
    private void submit() {
        new CommonConfirmDialog(getContext(), "清除数据不能再恢复，您确定要清除数据吗？", "确定", "取消")
                .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                    @Override
                    public void doConfirm(DialogInterface dialog) {
                        // The date text is read on the UI thread when execute is called and
                        // reaches doInBackground as params[0], so edits made later do not affect a
                        // running clear.
                        new AsyncTask<String, Void, Boolean>(){
                            private String endDate;
                            @Override
                            protected void onPreExecute() {
                                mActivity.showProgressDialog();
                            }

                            @Override
                            protected Boolean doInBackground(String... params) {
                                try {
                                    endDate=params[0];
                                    Write dc = new Write();
                                    dc.clear(endDate);
                                    // Once the database is cleared, the result is whether the
                                    // external cache was emptied; an unreachable cache dir does
                                    // not undo the clear. An exception from the database clear
                                    // yields false.
                                    try {
                                        return SDCardUtils.delAllFile(getContext().getExternalCacheDir().getAbsolutePath());
                                    } catch (Exception e) {
                                        Log.w("ClearFragment", "external cache not cleared", e);
                                        return true;
                                    }
                                } catch (Exception e) {
                                    return false;
                                }
                            }

                            @Override
                            protected void onPostExecute(Boolean aBoolean) {
                                // This branch is taken for both a full success and the case where
                                // only the cache step threw, since doInBackground returns true
                                // there.
                                if (aBoolean) {
                                    T.showShort("数据清除成功");
                                    // Confirming this second dialog calls U.restartApp.
                                    new CommonConfirmDialog(mActivity, "确定后将重启软件", "确定")
                                            .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                                                @Override
                                                public void doConfirm(DialogInterface dialog) {
                                                    U.restartApp();
                                                }
                                            }).show();
                                } else {
                                    T.showShort("数据清除失败");
                                }
                                // Runs after either branch, so the progress dialog is dismissed
                                // whether the clear succeeded or failed.
                                mActivity.dismissProgressDialog();
                            }
                        }.execute(mEt_endDate.getText().toString());
                        // The confirm dialog closes right after the task starts, without waiting
                        // for it; the progress dialog covers the wait.
                        dialog.dismiss();
                    }
                }).show();
    }

    private void setView() {
        final Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls the year and clamps the day when needed: 15 March gives 15 January,
        // 10 January gives 10 November of the previous year, and 30 April gives the last day of
        // February.
        calendar.add(Calendar.MONTH, -2);
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based (January is 0), and DatePickerDialog uses the same
        // convention both for its start value and in onDateSet, so parseDateToStr receives the
        // month in the same form from both places.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        mEt_endDate.setText(DateUtil.parseDateToStr(year, month, day));
        mEt_endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens at the default date captured above, not at a date the
                // user picked earlier.
                DatePickerDialog dialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int i1, int i2) {
                                mEt_endDate.setText(DateUtil.parseDateToStr(year, i1, i2));
                            }
                        }, year, month, day);
                dialog.show();
            }
        });
    }
}
