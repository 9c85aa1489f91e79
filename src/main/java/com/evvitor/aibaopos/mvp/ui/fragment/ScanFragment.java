/*
 * Runs a camera barcode scanner in this fragment and passes each decoded result to a delegate set
 * by its host. The camera opens with recognition and the scan box in onStart and closes in onStop,
 * where the flashlight box is also cleared. startSpot and stopSpot pause or resume recognition
 * without closing the camera. Brightness callbacks add or remove a hint asking for the flashlight.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.contract.ScanContract;

public class ScanFragment extends MyFragment implements QRCodeView.Delegate,ScanContract.View {
    private static final String TAG = "ScanFragment";
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    private ZXingView mZXingView;
    private CheckBox mCb_light;
    /**
     * Optional receiver of scan results; results are only logged while it is null.
     */
    private ScanContract.Delegate mDelegate;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_test_scan;
    }

    @Override
    protected void bindViews() {
        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        mCb_light = (CheckBox) findViewById(R.id.cb_light);
    }

    @Override
    protected void initView() {

        mZXingView.setDelegate(this);

        mCb_light.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mZXingView.openFlashlight();
                }else {
                    mZXingView.closeFlashlight();
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        start();
    }

    @Override
    public void onStop() {
        stop();
        // Unchecking through the listener also turns the light off, so the box shows off again
        // when the camera restarts.
        mCb_light.setChecked(false);
        super.onStop();
    }

    public void start(){
        mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        // BarcodeType.ALL takes no custom hint map, hence the null.
        mZXingView.setType(BarcodeType.ALL, null); // 识别所有类型的码
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    public void stop(){
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
    }

    @Override
    public void onDestroy() {
        // Releases the scanner view's own resources after the camera was already stopped in
        // onStop.
        mZXingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void vibrate() {
        ((Vibrator)mActivity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);

        // Recognition is not restarted here, so the delegate must call startSpot to scan again.
        if (mDelegate!=null)
            mDelegate.onScanQRCodeSuccess(result);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            // The callback repeats while the scene stays dark, so the hint is appended only if it
            // is absent.
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Cutting at the hint's start drops the hint and anything after it, restoring the
                // original tip text.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    @Override
    public void setDelegate(ScanContract.Delegate delegate) {
        this.mDelegate = delegate;
    }

    public void startSpot() {
        mZXingView.startSpot();
    }

    public void stopSpot() {
        mZXingView.stopSpot();
    }
}
