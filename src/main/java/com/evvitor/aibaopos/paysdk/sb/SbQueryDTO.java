/*
 * Gathers the fields for an SB payment query, sharing SbPayDTO's first seven fields and adding
 * pay_trace, pay_time and out_trade_no in place of auth_no, total_fee and order_body. Callers fill
 * it through setters, and all values are Strings passed as given, with no format checks.
 */
package com.evvitor.aibaopos.paysdk.sb;

/**
 * SB 支付查询请求参数
 */
public class SbQueryDTO {
    private String pay_ver;
    private String pay_type;
    private String service_id;
    private String merchant_no;
    private String terminal_id;
    private String terminal_trace;
    private String terminal_time;
    /**
     * pay_trace and pay_time form a second trace and time pair beside terminal_trace and
     * terminal_time; each is set on its own, so nothing keeps them consistent.
     */
    private String pay_trace;
    private String pay_time;
    private String out_trade_no;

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

    public String getPay_trace() {
        return pay_trace;
    }

    public void setPay_trace(String pay_trace) {
        this.pay_trace = pay_trace;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    /**
     * Same name and type as PosPrepayRe.getOut_trade_no, so a reply's value can be copied here
     * unchanged.
     */
    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }
}
