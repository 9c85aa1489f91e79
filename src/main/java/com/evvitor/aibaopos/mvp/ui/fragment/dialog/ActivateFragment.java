/*
 * Shows an activation dialog that cannot be cancelled. When it opens, a background task reads the
 * device's activation serial and the stored trial record. It refreshes the trial's last-seen time
 * and ends the trial if the stored time looks tampered with. The UI then shows the serial and
 * either the trial end time with a trial button, or an expired message. A 12-character code that
 * AppUtils.isActivate accepts is written to a file named "activate" under C.ROOT_DRC. Both that
 * path and the trial button dismiss the dialog and call the host activity's onActivityResult with
 * 985 and -1.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.bean.Pos_Trial;
import com.evvitor.aibaopos.storage.sql.bean.Pos_TrialRead;
import com.evvitor.aibaopos.storage.sql.dao.write.Pos_TrialWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.AppUtils;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.T;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

/**
 * @Description:    激活
 */
public class ActivateFragment extends MyDialogFragment {

    private EditText mEt_id;
    private EditText mEt_code;
    private Button   mBt_submit;
    private TextView tv_desc;
    private TextView bt_trial;
    /**
     * Written in doInBackground on a worker thread and read in onPostExecute on the main thread;
     * null when Pos_TrialRead finds no valid trial record.
     */
    private Pos_Trial posTrial;


    @Override
    protected void bindViews() {
        // With cancel disabled, back presses and outside touches do not close the dialog, so it
        // closes only through the submit or trial button.
        setCancelable(false);
         mEt_id = findViewById(R.id.et_id);
        mEt_code = findViewById(R.id.et_code);
        mBt_submit = findViewById(R.id.bt_submit);
        tv_desc = findViewById(R.id.tv_desc);
        bt_trial = findViewById(R.id.bt_trial);
        setViewClick(mBt_submit, bt_trial);
    }

    @Override
    protected void initView() {
        super.initView();
        new AsyncTask<Void, Void, Void>() {
            private String activateSerial;

            @Override
            protected Void doInBackground(Void... params) {
                // Kept in the task's own field so that onPostExecute can show it on the main
                // thread.
                activateSerial = AppUtils.activateSerial();
                posTrial = new Pos_TrialRead().getValid();
                if (posTrial != null) {
                    /**防篡改*/
                    long lastTime = new Date().getTime();
                    // Tamper check: a stored last time later than now means the clock was moved
                    // back, and a last time past the end means the trial is over. Example:
                    // lastTime 1000 with now 900 sets trial to false.
                    if (posTrial.getLastTime() > lastTime || posTrial.getLastTime() > posTrial.getEndTime()) {
                        posTrial.setTrial(Boolean.FALSE);
                    }
                    // Runs even when the trial was already off, so the next open compares against
                    // this moment.
                    posTrial.setLastTime(lastTime);
                    new Pos_TrialWrite().update(posTrial);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                mEt_id.setText(activateSerial);
                if (posTrial != null) {
                    if (posTrial.isTrial()) {
                        // The end time is shown in yyyy-MM-dd HH:mm:ss form, wrapped in the
                        // sentence about when the trial ends.
                        tv_desc.setText("试用期将在“".concat(DateUtil.parseDateToStr(new Date(posTrial.getEndTime()), "yyyy-MM-dd HH:mm:ss"))
                                .concat("”结束"));
                        bt_trial.setVisibility(View.VISIBLE);
                    } else {
                        tv_desc.setText("您的试用版本已结束，请激活或联系卖家");
                        bt_trial.setVisibility(View.INVISIBLE);
                    }
                } else {
                    tv_desc.setText("您的试用版本已结束，请激活或联系卖家");
                    bt_trial.setVisibility(View.INVISIBLE);
                }
            }
        }.execute();

        // The keyboard is opened through mHandler after a 300 ms delay rather than straight away.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.openKeybord(mEt_code);
            }
        }, 300);
    }


    @Override
    public void onMultiClick(View v) {
        if (v == mBt_submit) {
            String code = mEt_code.getText().toString();
            // Only the length is checked here; any 12 characters go on to AppUtils.isActivate.
            if (code.length() != 12) {
                T.showShort("请输入12位数的注册码");
                return;
            }
            File file = new File(C.ROOT_DRC);
            // mkdir creates only the last directory level, and its result is ignored.
            file.mkdir();
            boolean isActivate = AppUtils.isActivate(code);
            if (isActivate) {
                FileWriter fileWriter = null;
                try {
                    // FileWriter without the append flag replaces any earlier contents of the
                    // activate file.
                    fileWriter = new FileWriter(new File(C.ROOT_DRC, "activate"));
                    fileWriter.write(code);
                    fileWriter.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        fileWriter.close();
                    } catch (Throwable th) {

                    }
                }
                T.showShort("激活成功");
                dismiss();
                mActivity.onActivityResult(985, -1, null);
            } else {
                T.showShort("请输入正确的注册码");
            }
        }

        // This check runs after the submit branch too, so every view except bt_trial, mBt_submit
        // included, is also passed to the base handler.
        if (bt_trial == v) {
            dismiss();
            mActivity.onActivityResult(985, -1, null);
        } else {
            super.onMultiClick(v);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_activate;
    }

}
