/*
 * Read-only holder for HMQ pay and query replies: each of its four fields has a getter and no
 * setter.
 */
package com.evvitor.aibaopos.paysdk.aibao;

/**
 * HMQ 支付/查询返回
 */
public class HmqBean {
    private String code;
    private String trade_state;
    private String trade_id;
    private String err_msg;

    public String getCode() {
        return code;
    }

    public String getTrade_state() {
        return trade_state;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public String getErr_msg() {
        return err_msg;
    }
}
