/*
 * SB reply with two status codes and their message; both codes must be checked, and out_trade_no
 * shares its name with the SbQueryDTO field.
 */
package com.evvitor.aibaopos.paysdk.sb;

/**
 * SB 支付/查询返回；return_code、result_code 为 01 表示成功
 */
public class PosPrepayRe {
    private String return_code;
    private String return_msg;
    private String result_code;
    private String out_trade_no;

    public String getReturn_code() {
        return return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public String getResult_code() {
        return result_code;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
