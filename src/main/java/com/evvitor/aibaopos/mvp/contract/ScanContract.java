/*
 * Pairs a scanning view, which can vibrate and accepts a Delegate, with the Delegate interface
 * that receives each decoded text.
 */
package com.evvitor.aibaopos.mvp.contract;

import com.evvitor.baselibrary.mvp.IView;

/**
 * 摄像头扫码：扫码界面与接收结果的一方
 */
public interface ScanContract {

    interface View extends IView {
        /**
         * 扫到码时振动提示
         */
        void vibrate();

        void setDelegate(Delegate delegate);
    }

    interface Delegate {
        void onScanQRCodeSuccess(String result);
    }
}
