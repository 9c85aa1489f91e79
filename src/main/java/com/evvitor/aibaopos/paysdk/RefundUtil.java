/*
 * Refund-only counterpart of PayUtil. It builds an Sdk for three codes only, with LFT and LFTM
 * both mapping to LftSdk, and forwards the listener, the config check and the refund to it.
 */
package com.evvitor.aibaopos.paysdk;

import android.content.Context;

import com.evvitor.aibaopos.paysdk.fb.FbSdk;
import com.evvitor.aibaopos.paysdk.lft.LftSdk;
import com.evvitor.baselibrary.callback.MySuccessListener;

public class RefundUtil {
    private Sdk sdk;

    public RefundUtil(Context context, String payType) {
        // Any other code leaves sdk null.
        switch (payType) {
            case "FB":
                sdk = new FbSdk(context);
                break;
            case "LFT":
                sdk = new LftSdk(context);
                break;
            case "LFTM":
                sdk = new LftSdk(context);
                break;
        }
    }

    /**
     * 设置监听
     */
    public void setListener(MySuccessListener mListener) {
        if (mListener != null) {
            sdk.setSuccessListener(mListener);
        }
    }

    public boolean hasPayConfig(){
        return sdk.hasPayConfig();
    }

    public void refund(Object... objects) {
        sdk.refund(objects);
    }
}
