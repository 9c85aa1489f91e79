/*
 * Facade that picks one Sdk implementation from a pay-type code and forwards payment calls to it.
 * The constructor's switch chooses the implementation once, and every later call goes to that same
 * instance. For implementations built on SimpleSdk, hasPayConfig also reads the stored
 * configuration and passes it to initPayConfig, so it does more than answer a question.
 */
package com.evvitor.aibaopos.paysdk;

import android.content.Context;

import com.evvitor.aibaopos.paysdk.anns.AnNsSdk;
import com.evvitor.aibaopos.paysdk.cj.CjSdk;
import com.evvitor.aibaopos.paysdk.fb.FbSdk;
import com.evvitor.aibaopos.paysdk.fy.FySdk;
import com.evvitor.aibaopos.paysdk.hd.HdSdk;
import com.evvitor.aibaopos.paysdk.hmq.HmqSdk;
import com.evvitor.aibaopos.paysdk.jl.JlSdk;
import com.evvitor.aibaopos.paysdk.lf.LfSdk;
import com.evvitor.aibaopos.paysdk.lft.LftSdk;
import com.evvitor.aibaopos.paysdk.nxh.NXHSdk;
import com.evvitor.aibaopos.paysdk.sb.SbSdk;
import com.evvitor.aibaopos.paysdk.sqb.SqbSdk;
import com.evvitor.aibaopos.paysdk.sxf.SxfSdk;
import com.evvitor.aibaopos.paysdk.sxxh.SxxhSdk;
import com.evvitor.aibaopos.paysdk.wx.WXSdk;
import com.evvitor.aibaopos.paysdk.ys.YsSdk;
import com.evvitor.aibaopos.paysdk.zfb.ZFBSdk;
import com.evvitor.baselibrary.callback.MySuccessListener;

public class PayUtil {
    /**
     * Null when the constructor received a code the switch does not list.
     */
    private Sdk sdk;

    public PayUtil(Context context, String payType) {
        // Switching on a null String throws NullPointerException. An unlisted code leaves sdk null
        // with no error.
        switch (payType) {
            case "WX":
                sdk = new WXSdk(context);
                break;
            case "ZFB":
                sdk = new ZFBSdk(context);
                break;
            case "YS":
                sdk = new YsSdk(context);
                break;
            case "SB":
                sdk = new SbSdk(context);
                break;
            case "FB":
                sdk = new FbSdk(context);
                break;
            case "NS":
                sdk = new AnNsSdk(context);
                break;
            case "SQB":
                sdk = new SqbSdk(context);
                break;
            case "FY":
                sdk = new FySdk(context);
                break;
            case "HD":
                sdk = new HdSdk(context);
                break;
            case "CJ":
                sdk = new CjSdk(context);
                break;
            case "JL":
                sdk = new JlSdk(context);
                break;
            case "HMQ":
                sdk = new HmqSdk(context);
                break;
            case "LF":
                sdk = new LfSdk(context);
                break;
            case "SXF":
                sdk = new SxfSdk(context);
                break;
            case "XH":
                sdk = new SxxhSdk(context);
                break;
            case "LFT":
                 sdk = new LftSdk(context);
                break;
            // "NSXF" uses the same class as "SXF", and "LFTM" the same class as "LFT".
            case "NSXF":
                sdk = new SxfSdk(context);
                break;
            case "NXH":
                sdk = new NXHSdk(context);
                break;
            case "LFTM":
                sdk = new LftSdk(context);
                break;
        }
    }

    /**
     * 设置支付状态回调
     */
    public void setPayCallback(Sdk.PayCallback payCallback) {
        // Guarded so that with an unlisted code, registering the callback does nothing instead of
        // throwing.
        if (sdk != null) {
            sdk.setPayCallback(payCallback);
        }
    }

    /**
     * 设置监听
     */
    public void setListener(MySuccessListener mListener) {
        if (sdk != null) {
            sdk.setSuccessListener(mListener);
        }
    }

    /**
     * 是否存在该支付方式的配置
     */
    public boolean hasPayConfig() {
        // On SimpleSdk subclasses this looks up the store's config for getPayType() in the
        // database and hands it to initPayConfig.
        return sdk.hasPayConfig();
    }

    /**
     * 调用接口进行支付
     */
    public void pay(String payMoney, String payCode, String imgUrl) {
        // The three strings reach Sdk.pay as its varargs array in this order: amount, code, image
        // URL.
        sdk.pay(payMoney, payCode, imgUrl);
    }

    /**
     * 调用接口进行退款
     */
    public void refund(Object... objects) {
        // The objects array is passed on as the varargs array itself, so the implementation
        // receives the caller's elements unchanged.
        sdk.refund(objects);
    }

}
