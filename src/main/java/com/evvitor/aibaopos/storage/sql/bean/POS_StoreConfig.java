/*
 * Holds one store's configuration: server address and account, current version, creation time,
 * four Define slots and a group of payment-service credentials, each a String read and written
 * through plain getters and setters.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 店铺配置
 */
public class POS_StoreConfig extends BaseBean {
	/**
	 * The address is kept as given; nothing here adds a scheme, trims slashes or checks it.
	 */
	private String CommServerURL;//服务器地址
	private String CommServerAccocunt1;//云账号
	/**
	 * CurrentVersion is text, so comparing versions needs parsing by the caller; as strings, "10"
	 * sorts before "9".
	 */
	private String CurrentVersion;//当前版本
	private String CreatedTime;//创建时间
	/**
	 * Define1 to Define4 are generic String slots whose meaning this class does not fix.
	 */
	private String Define1;
	private String Define2;
	private String Define3;
	private String Define4;
	private String PayStoreName;//支付店铺名称
	private String PayMobile;//支付手机号
	/**
	 * The password is held as a plain String and returned unchanged by its getter; no hashing or
	 * encoding happens here.
	 */
	private String PayPassword;//支付密码
	/**
	 * The Pay fields are independent: setting one never clears or checks the others, so a caller
	 * switching accounts must update each one.
	 */
	private String PayServiceProxyID;//代理商ID
	private String PaySoftwareServiceID;//软件服务商ID
	private String PayServiceNo;//支付服务号
	/**
	 * The token is stored as given, with no expiry or refresh logic in this class.
	 */
	private String PayserviceToken;//支付服务令牌

	public String getCommServerURL() {
		return CommServerURL;
	}

	public void setCommServerURL(String CommServerURL) {
		this.CommServerURL = CommServerURL;
	}

	public String getCommServerAccocunt1() {
		return CommServerAccocunt1;
	}

	public void setCommServerAccocunt1(String CommServerAccocunt1) {
		this.CommServerAccocunt1 = CommServerAccocunt1;
	}

	public String getCurrentVersion() {
		return CurrentVersion;
	}

	public void setCurrentVersion(String CurrentVersion) {
		this.CurrentVersion = CurrentVersion;
	}

	public String getCreatedTime() {
		return CreatedTime;
	}

	public void setCreatedTime(String CreatedTime) {
		this.CreatedTime = CreatedTime;
	}

	public String getDefine1() {
		return Define1;
	}

	public void setDefine1(String Define1) {
		this.Define1 = Define1;
	}

	public String getDefine2() {
		return Define2;
	}

	public void setDefine2(String Define2) {
		this.Define2 = Define2;
	}

	public String getDefine3() {
		return Define3;
	}

	public void setDefine3(String Define3) {
		this.Define3 = Define3;
	}

	public String getDefine4() {
		return Define4;
	}

	public void setDefine4(String Define4) {
		this.Define4 = Define4;
	}

	public String getPayStoreName() {
		return PayStoreName;
	}

	public void setPayStoreName(String PayStoreName) {
		this.PayStoreName = PayStoreName;
	}

	public String getPayMobile() {
		return PayMobile;
	}

	public void setPayMobile(String PayMobile) {
		this.PayMobile = PayMobile;
	}

	public String getPayPassword() {
		return PayPassword;
	}

	public void setPayPassword(String PayPassword) {
		this.PayPassword = PayPassword;
	}

	public String getPayServiceProxyID() {
		return PayServiceProxyID;
	}

	public void setPayServiceProxyID(String PayServiceProxyID) {
		this.PayServiceProxyID = PayServiceProxyID;
	}

	public String getPaySoftwareServiceID() {
		return PaySoftwareServiceID;
	}

	public void setPaySoftwareServiceID(String PaySoftwareServiceID) {
		this.PaySoftwareServiceID = PaySoftwareServiceID;
	}

	public String getPayServiceNo() {
		return PayServiceNo;
	}

	public void setPayServiceNo(String PayServiceNo) {
		this.PayServiceNo = PayServiceNo;
	}

	public String getPayserviceToken() {
		return PayserviceToken;
	}

	public void setPayserviceToken(String PayserviceToken) {
		this.PayserviceToken = PayserviceToken;
	}

}
