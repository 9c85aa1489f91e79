/*
 * Names one payment method by id, code and display name; payId has a setter but no getter, so code
 * and name are the only fields callers can read back.
 */
package com.evvitor.aibaopos.http.bean;

/**
 * 赊账还款所用支付方式
 */
public class RefundPayInfo {
    private String payId;
    private String payCode;
    private String payName;

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }
}
