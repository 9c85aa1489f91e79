/*
 * Pay-by-code request body for JL. It adds amount, description, client IP, auth code and attach
 * text to the shared fields of TransBaseRequest.
 */
package com.evvitor.aibaopos.paysdk.jl;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * JL 付款码支付请求，金额单位：分
 */
public class MicroPayAsynRequest extends TransBaseRequest {
    /**
     * Serialized under the key total_fee. The amount is a String in fen, so for example 12.34 yuan
     * is sent as "1234".
     */
    @JSONField(name = "total_fee")
    private String totalFee;
    private String body;
    @JSONField(name = "mch_create_ip")
    private String mchCreateIp;
    @JSONField(name = "auth_code")
    private String authCode;
    private String attach;

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getMchCreateIp() {
        return mchCreateIp;
    }

    public void setMchCreateIp(String mchCreateIp) {
        this.mchCreateIp = mchCreateIp;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }
}
