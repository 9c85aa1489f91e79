/*
 * Base class for JL request bodies, holding merchant id, org code, nonce and order number. The
 * @JSONField names give these fields their snake_case keys when the object is turned into JSON.
 */
package com.evvitor.aibaopos.paysdk.jl;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * JL 请求公共字段，JlSdk.sign 将其转成 JSON 后签名
 */
public class TransBaseRequest {
    @JSONField(name = "mch_id")
    private String mchId;
    @JSONField(name = "org_code")
    private String orgCode;
    @JSONField(name = "nonce_str")
    private String nonceStr;
    /**
     * OrderChnQueryRequest adds no fields of its own, so a query carries only these four, with
     * out_trade_no identifying the order.
     */
    @JSONField(name = "out_trade_no")
    private String outTradeNo;

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}
