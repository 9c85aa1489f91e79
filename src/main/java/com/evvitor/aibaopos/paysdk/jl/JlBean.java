/*
 * Read-only JL reply holder. status is kept as a String, so callers compare it with "1" or "2"
 * rather than with numbers.
 */
package com.evvitor.aibaopos.paysdk.jl;

/**
 * JL 支付/查询返回；status：1 支付中，2 成功
 */
public class JlBean {
    private String ret_code;
    private String status;
    private String transaction_id;

    public String getRet_code() {
        return ret_code;
    }

    public String getStatus() {
        return status;
    }

    public String getTransaction_id() {
        return transaction_id;
    }
}
