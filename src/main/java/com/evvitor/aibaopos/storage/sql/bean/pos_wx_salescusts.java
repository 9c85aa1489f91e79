/*
 * Holds the member snapshot attached to a sale: identity, grade, discount, points and balances,
 * the order's store and shift, and the member's own store. pos_wx_salesh keeps one of these in
 * wxSalescusts. Accessors pass every value through unchanged, and nothing is computed from another
 * field.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 扫码点餐订单会员信息
 */
public class pos_wx_salescusts extends BaseBean {
	/**
	 * Customer id, code, name and custSysCode are separate strings; nothing here keeps them
	 * consistent with one another.
	 */
	private String custId;
	private String custCode;
	private String custName;
	private String custPhone;
	/**
	 * A string with no parsing or format check.
	 */
	private String birthDay;
	private String gradeId;
	private String gradeCode;
	private String gradeName;
	/**
	 * discountType and its name are independent strings; setting one does not update the other.
	 */
	private String discountType;
	private String discountTypeName;
	/**
	 * Raw int flag with no boolean mapping, defaulting to 0.
	 */
	private int isPoint;
	/**
	 * No range is enforced and nothing here applies it to an amount; it defaults to 0.0.
	 */
	private double discountRate;
	/**
	 * A double, so fractional point totals are kept; defaults to 0.0 like the other numbers.
	 */
	private double beforeTTLPoint;
	/**
	 * balance and creditBalance are separate doubles; neither is derived from the other or from
	 * points.
	 */
	private double balance;
	private String custAddr;
	private String storeName;
	private String storeSysCode;
	/**
	 * Shift id and date are strings held on the member record; nothing here checks them against
	 * any shift row.
	 */
	private String handoverId;
	private String handoverDate;
	/**
	 * channel is free text; no set of allowed values is defined here.
	 */
	private String channel;
	private String custSysCode;
	private double creditBalance;
	/**
	 * createdBy and createdTime are plain strings; the class fills neither automatically.
	 */
	private String createdBy;
	private String createdTime;
	/**
	 * These three fields describe the member's own store, kept apart from storeName and
	 * storeSysCode above, so the two stores can differ.
	 */
	private String custStoreName;
	private String custStoreId;
	private String custStoreSysCode;

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getCustCode() {
		return custCode;
	}

	public void setCustCode(String custCode) {
		this.custCode = custCode;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getCustPhone() {
		return custPhone;
	}

	public void setCustPhone(String custPhone) {
		this.custPhone = custPhone;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public String getGradeId() {
		return gradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

	public String getGradeCode() {
		return gradeCode;
	}

	public void setGradeCode(String gradeCode) {
		this.gradeCode = gradeCode;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getDiscountType() {
		return discountType;
	}

	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}

	public String getDiscountTypeName() {
		return discountTypeName;
	}

	public void setDiscountTypeName(String discountTypeName) {
		this.discountTypeName = discountTypeName;
	}

	public int getIsPoint() {
		return isPoint;
	}

	public void setIsPoint(int isPoint) {
		this.isPoint = isPoint;
	}

	public double getDiscountRate() {
		return discountRate;
	}

	public void setDiscountRate(double discountRate) {
		this.discountRate = discountRate;
	}

	public double getBeforeTTLPoint() {
		return beforeTTLPoint;
	}

	public void setBeforeTTLPoint(double beforeTTLPoint) {
		this.beforeTTLPoint = beforeTTLPoint;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public String getCustAddr() {
		return custAddr;
	}

	public void setCustAddr(String custAddr) {
		this.custAddr = custAddr;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreSysCode() {
		return storeSysCode;
	}

	public void setStoreSysCode(String storeSysCode) {
		this.storeSysCode = storeSysCode;
	}

	public String getHandoverId() {
		return handoverId;
	}

	public void setHandoverId(String handoverId) {
		this.handoverId = handoverId;
	}

	public String getHandoverDate() {
		return handoverDate;
	}

	public void setHandoverDate(String handoverDate) {
		this.handoverDate = handoverDate;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getCustSysCode() {
		return custSysCode;
	}

	public void setCustSysCode(String custSysCode) {
		this.custSysCode = custSysCode;
	}

	public double getCreditBalance() {
		return creditBalance;
	}

	public void setCreditBalance(double creditBalance) {
		this.creditBalance = creditBalance;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getCustStoreName() {
		return custStoreName;
	}

	public void setCustStoreName(String custStoreName) {
		this.custStoreName = custStoreName;
	}

	public String getCustStoreId() {
		return custStoreId;
	}

	public void setCustStoreId(String custStoreId) {
		this.custStoreId = custStoreId;
	}

	public String getCustStoreSysCode() {
		return custStoreSysCode;
	}

	public void setCustStoreSysCode(String custStoreSysCode) {
		this.custStoreSysCode = custStoreSysCode;
	}

}
