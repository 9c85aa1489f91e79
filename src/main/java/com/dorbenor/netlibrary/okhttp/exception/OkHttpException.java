/*
 * Carries a failed request's result code, message, server error code and raw reply, as passed to
 * DisposeDataListener.onFailure.
 */
package com.dorbenor.netlibrary.okhttp.exception;

/**
 * 网络请求的错误：ecode 为结果码（-1 网络不可用或 HTTP 401/404/500，-2 解析为空，-3 解析异常，其它为服务端返回码），
 * emsg 为提示文字，errorCode 为服务端的业务错误码，responseObj 为原始返回内容
 */
public class OkHttpException extends Exception {

    private final int ecode;
    private final String emsg;
    private final int errorCode;
    private final Object responseObj;

    public OkHttpException(int ecode, String emsg) {
        // The shorter constructors default errorCode to 0 and responseObj to null.
        this(ecode, emsg, 0, null);
    }

    public OkHttpException(int ecode, String emsg, int errorCode) {
        this(ecode, emsg, errorCode, null);
    }

    public OkHttpException(int ecode, String emsg, int errorCode, Object responseObj) {
        // emsg also becomes the exception message, so getMessage and getEmsg return the same text.
        super(emsg);
        this.ecode = ecode;
        this.emsg = emsg;
        this.errorCode = errorCode;
        this.responseObj = responseObj;
    }

    public int getEcode() {
        return ecode;
    }

    public String getEmsg() {
        return emsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Object getResponseObj() {
        return responseObj;
    }
}
