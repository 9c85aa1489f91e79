/*
 * Carries an LFT reply as five strings: code and subCode with their messages, plus orderStatus.
 * Nothing here sets them, so absent values stay null.
 */
package com.evvitor.aibaopos.paysdk.lft;

/**
 * LFT 支付/查询返回
 */
public class LftBean {
    private String code;
    private String subCode;
    private String msg;
    private String subMsg;
    private String orderStatus;

    public String getCode() {
        return code;
    }

    public String getSubCode() {
        return subCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getSubMsg() {
        return subMsg;
    }

    public String getOrderStatus() {
        return orderStatus;
    }
}
