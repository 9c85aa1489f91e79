/*
 * Holds an LF reply: status, msg and a nested DataBean with trade_status. Nothing here assigns the
 * fields, so a missing status reads as 0, never the success value.
 */
package com.evvitor.aibaopos.paysdk.lf;

/**
 * LF 支付/查询返回；status 1 表示请求成功
 */
public class LfBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // SUCCESS / NOTPAY / ...
        private String trade_status;

        public String getTrade_status() {
            return trade_status;
        }
    }
}
