/*
 * Edits three second-screen settings held in Sp. The switch is written the moment it changes. The
 * welcome text and the interval are written only by the save button, after the interval has been
 * checked.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.T;

/**
 * 副屏设置: second screen on/off, welcome text and ad interval, read by OrderDifferentPresentation
 * when the main screen opens.
 */
public class DifferentFragment extends MyFragment {

    private Switch mSwitch_different;
    private EditText mEt_welcome;
    private EditText mEt_duration;
    private TextView mTv_ad;
    private Button mBt_save;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_different;
    }

    @Override
    protected void bindViews() {
        mSwitch_different = (Switch) findViewById(R.id.Switch_different);
        mEt_welcome = (EditText) findViewById(R.id.et_welcome);
        mEt_duration = (EditText) findViewById(R.id.et_duration);
        mTv_ad = (TextView) findViewById(R.id.tv_ad);
        mBt_save = (Button) findViewById(R.id.bt_save);
    }

    @Override
    protected void initView() {
        setViewClick(mBt_save);
        mSwitch_different.setChecked(Sp.getDifferent());
        // The listener is attached after the stored state is shown, so setting that state does not
        // write it back.
        mSwitch_different.setOnCheckedChangeListener((buttonView, isChecked) -> Sp.setDifferent(isChecked));
        mEt_welcome.setText(Sp.getWelcome());
        // Shown in seconds, kept in milliseconds.
        mEt_duration.setText(String.valueOf(Sp.getDuration() / 1000));
        mTv_ad.setText("轮播图片目录：".concat(C.AD_DRC));
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBt_save) {
            int duration;
            try {
                duration = Integer.parseInt(mEt_duration.getText().toString().trim());
            } catch (NumberFormatException e) {
                duration = 0;
            }
            // Blank, non-numeric, zero and negative input are all rejected here before anything is
            // saved, so the welcome text is not saved either.
            if (duration <= 0) {
                T.showShort("请输入正确的轮播间隔");
                return;
            }
            Sp.setWelcome(mEt_welcome.getText().toString().trim());
            // The interval is stored in milliseconds: entering 5 saves 5000.
            Sp.setDuration(duration * 1000);
            T.showShort(getString(R.string.save_success));
        } else {
            super.onMultiClick(v);
        }
    }
}
