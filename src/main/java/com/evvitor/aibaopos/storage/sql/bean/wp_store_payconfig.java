/*
 * Holds one store's payment channel settings: the service number, pay type, app and merchant IDs,
 * the store number and auth token on the payment side, the signing settings, four free remark
 * slots, and the status and creation data. Every field is a String with a plain getter and setter,
 * and nothing here validates or converts values. Callers that interpret status, time or signing
 * values must parse or compare the text themselves.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 店铺支付通道配置
 */
public class wp_store_payconfig extends BaseBean {
	private String aibaoServiceNo;//服务号
	private String payType;//支付类型
	private String appid;
	private String mchId;//商户号
	private String sysServiceProviderId;//服务商ID
	private String payStoreNo;//支付门店号
	private String payStoreAuthToken;//授权令牌
	/**
	 * Read together with signKey by whatever code signs requests for this channel; this class does
	 * not check that the two match.
	 */
	private String signType;//签名类型
	private String signKey;//签名密钥
	/**
	 * remark1 to remark4 carry no meaning in this class; any use is defined by the code that fills
	 * them.
	 */
	private String remark1;
	private String remark2;
	private String remark3;
	private String remark4;
	/**
	 * Stored as text, so checks must compare against the string "1", not a number.
	 */
	private String status;//1-启用
	/**
	 * Kept as a string; it is never parsed here, so its format depends on the writer.
	 */
	private String createdTime;//创建时间
	private String createdBy;//创建人

	public String getAibaoServiceNo() {
		return aibaoServiceNo;
	}

	public void setAibaoServiceNo(String aibaoServiceNo) {
		this.aibaoServiceNo = aibaoServiceNo;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getMchId() {
		return mchId;
	}

	public void setMchId(String mchId) {
		this.mchId = mchId;
	}

	public String getSysServiceProviderId() {
		return sysServiceProviderId;
	}

	public void setSysServiceProviderId(String sysServiceProviderId) {
		this.sysServiceProviderId = sysServiceProviderId;
	}

	public String getPayStoreNo() {
		return payStoreNo;
	}

	public void setPayStoreNo(String payStoreNo) {
		this.payStoreNo = payStoreNo;
	}

	public String getPayStoreAuthToken() {
		return payStoreAuthToken;
	}

	public void setPayStoreAuthToken(String payStoreAuthToken) {
		this.payStoreAuthToken = payStoreAuthToken;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getSignKey() {
		return signKey;
	}

	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}

	public String getRemark1() {
		return remark1;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}

	public String getRemark2() {
		return remark2;
	}

	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}

	public String getRemark3() {
		return remark3;
	}

	public void setRemark3(String remark3) {
		this.remark3 = remark3;
	}

	public String getRemark4() {
		return remark4;
	}

	public void setRemark4(String remark4) {
		this.remark4 = remark4;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

}
