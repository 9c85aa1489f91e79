/*
 * Gathers the request fields for an SB code payment; callers fill it through setters and read it
 * back through getters. Every field, amounts and times included, is a String, so no number or date
 * formatting happens here and callers must supply the exact text the service expects.
 */
package com.evvitor.aibaopos.paysdk.sb;

/**
 * SB 付款码支付请求参数
 */
public class SbPayDTO {
    private String pay_ver;
    private String pay_type;
    private String service_id;
    private String merchant_no;
    private String terminal_id;
    private String terminal_trace;
    private String terminal_time;
    private String auth_no;
    /**
     * Kept as text with no unit conversion or rounding, so values such as "1.00" and "100" are
     * passed exactly as given.
     */
    private String total_fee;
    private String order_body;

    public String getPay_ver() {
        return pay_ver;
    }

    public void setPay_ver(String pay_ver) {
        this.pay_ver = pay_ver;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getMerchant_no() {
        return merchant_no;
    }

    public void setMerchant_no(String merchant_no) {
        this.merchant_no = merchant_no;
    }

    public String getTerminal_id() {
        return terminal_id;
    }

    public void setTerminal_id(String terminal_id) {
        this.terminal_id = terminal_id;
    }

    public String getTerminal_trace() {
        return terminal_trace;
    }

    public void setTerminal_trace(String terminal_trace) {
        this.terminal_trace = terminal_trace;
    }

    public String getTerminal_time() {
        return terminal_time;
    }

    public void setTerminal_time(String terminal_time) {
        this.terminal_time = terminal_time;
    }

    /**
     * Stored exactly as passed; no trimming or validation happens, so stray whitespace from input
     * stays in the request.
     */
    public String getAuth_no() {
        return auth_no;
    }

    public void setAuth_no(String auth_no) {
        this.auth_no = auth_no;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getOrder_body() {
        return order_body;
    }
}
