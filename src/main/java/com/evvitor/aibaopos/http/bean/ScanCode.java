/*
 * Scan-to-pay reply giving only the transaction serial number, read-only to callers.
 */
package com.evvitor.aibaopos.http.bean;

/**
 * 扫码支付返回（aibaoPay wechatPayService/aliPayService scanCode）
 */
public class ScanCode {
    // 交易流水号
    private String transId;

    public String getTransId() {
        return transId;
    }
}
