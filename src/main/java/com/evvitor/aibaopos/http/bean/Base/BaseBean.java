/*
 * Holds the status fields shared by cloud replies; subclasses such as BarCodeInfoBean and
 * DelCustChargeResult add their own typed data field next to code, msg and errorCode.
 */
package com.evvitor.aibaopos.http.bean.Base;

/**
 * 云端接口返回的公共部分：code 为 0 表示成功，errorCode 为业务错误码，msg 为提示信息
 */
public class BaseBean {

    /**
     * Defaults to 0 when never set, which is also the success value, so an unfilled bean reads as
     * success.
     */
    private int code;
    private String msg;
    private int errorCode;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
