/*
 * Carries one service token read from a reply; it has no setter, and toString prints the token in
 * full.
 */
package com.evvitor.aibaopos.http.bean;

/**
 * 找回支付服务令牌的返回
 */
public class GetToken {

    private String serviceToken;

    public String getServiceToken() {
        return serviceToken;
    }

    @Override
    public String toString() {
        return "GetToken{serviceToken='" + serviceToken + "'}";
    }
}
