/*
 * Registration reply giving a service number and token, both read-only to callers since only
 * getters exist.
 */
package com.evvitor.aibaopos.http.bean;

/**
 * 支付注册返回（aibaoPay system/register）
 */
public class RegisterBean {
    // 服务号
    private String serviceNo;
    // 令牌
    private String serviceToken;

    public String getServiceNo() {
        return serviceNo;
    }

    public String getServiceToken() {
        return serviceToken;
    }
}
