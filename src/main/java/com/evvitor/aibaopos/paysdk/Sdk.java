/*
 * Contract each payment backend implements. The setters register the callbacks, pay and refund
 * take backend-specific varargs, and query and refundQuery follow up an outcome that is still
 * unknown.
 */
package com.evvitor.aibaopos.paysdk;

import com.evvitor.baselibrary.callback.MySuccessListener;

public interface Sdk {

    /**
     * 设置支付回调
     */
    void setPayCallback(PayCallback payCallback);

    /**
     * 设置支付成功的回调
     */
    void setSuccessListener(MySuccessListener listener);

    /**
     * 调用支付接口
     */
    void pay(Object... objects);

    /**
     * 支付未知情况
     * 查询支付结果
     */
    void query();

    /**
     * 退款请求
     */
    void refund(Object... objects);

    /**
     * 当支付未知情况
     * 查询退款结果
     */
    void refundQuery();

    /**
     * 是否存在支付配置
     */
    boolean hasPayConfig();

    /**
     * Final outcome of a payment; SimpleSdk calls either method on its Handler's thread.
     */
    interface PayCallback {
        // 支付成功回调
        void onPaySuccess(String msg, Object[] objects);

        // 支付失败回调
        void onPayFail(String msg);
    }

}
