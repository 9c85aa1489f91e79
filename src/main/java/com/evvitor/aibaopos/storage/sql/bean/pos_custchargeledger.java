/*
 * Carries one customer charge ledger row as a plain mutable bean on top of BaseBean, with
 * transaction, customer, payment, cashier, handover and store fields. Each field has a direct
 * getter and setter with no validation. StoreName and StoreSysCode start out with the static
 * values in C when an instance is created. Every other field this class declares stays null, or
 * 0.0 for TransAmt, until a caller sets it. Callers fill the record through the setters and read
 * it back through the getters, and toString renders every field this class declares as one line of
 * text.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.utils.C;

public class pos_custchargeledger extends BaseBean {
	/**
	 * Assigned from C when the object is constructed, so a later reassignment of C.StoreName does
	 * not reach objects already built. Within this class, setStoreName is the only way to change
	 * it afterwards.
	 */
	private String StoreName = C.StoreName;
	/**
	 * Follows the same rule as StoreName: it holds C.StoreSysCode as it was at construction until
	 * setStoreSysCode replaces it.
	 */
	private String StoreSysCode= C.StoreSysCode;

	private String PosId;
	private String TransId;
	private String TransNo;
	private String TransType;
	private String TransName;
	/**
	 * Stored as a double, so amounts carry binary floating-point rounding. A new object reports
	 * 0.0 until setTransAmt is called, so an unset amount reads the same as a zero charge.
	 */
	private double TransAmt;
	/**
	 * Dates and times in this class are plain strings. No format is checked or parsed here, so
	 * whatever text a caller sets is kept and printed unchanged.
	 */
	private String TransDate;

	private String CustId;
	private String CustCode;
	private String CustName;

	private String PayId;
	private String PayCode;
	private String PayName;
	private String PayTransNo;
	private String RepayNo;
	private String Remark;
	private String CreatedTime;
	private String CreatedBy;
	private String SysUpdateTime;
	private String HandoverId;
	private String HandoverDate;

	private String CustMobile;
	private String CashierId;
	private String CashierCode;
	private String CashierName;

	/**
	 * The customer-store id, name and sys code are three independent strings. Nothing here keeps
	 * them in step with each other or with StoreName and StoreSysCode, so a caller changing the
	 * store must set all three.
	 */
	private String CustStoreId;
	private String CustStoreName;
	private String CustStoreSysCode;

	/**
	 * Like the CustStore fields, these three are set one by one with no cross-check against each
	 * other or against the customer store.
	 */
	private String OptStoreId;
	private String OptStoreName;
	private String OptStoreSysCode;

	/**
	 * Status is free text, and this class defines no allowed values for it.
	 */
	private String Status;

	/**
	 * Replaces the store name taken from C at construction. Null is accepted and later prints as
	 * null in toString.
	 */
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreSysCode(String storeSysCode) {
		StoreSysCode = storeSysCode;
	}

	public String getStoreSysCode() {
		return StoreSysCode;
	}

	public String getPosId() {
		return PosId;
	}

	public void setPosId(String posId) {
		PosId = posId;
	}

	public String getTransId() {
		return TransId;
	}

	public void setTransId(String transId) {
		TransId = transId;
	}

	public String getTransNo() {
		return TransNo;
	}

	public void setTransNo(String transNo) {
		TransNo = transNo;
	}

	public String getTransType() {
		return TransType;
	}

	public void setTransType(String transType) {
		TransType = transType;
	}

	public String getTransName() {
		return TransName;
	}

	public void setTransName(String transName) {
		TransName = transName;
	}

	public double getTransAmt() {
		return TransAmt;
	}

	public void setTransAmt(double transAmt) {
		TransAmt = transAmt;
	}

	public String getTransDate() {
		return TransDate;
	}

	public void setTransDate(String transDate) {
		TransDate = transDate;
	}

	public String getCustId() {
		return CustId;
	}

	public void setCustId(String custId) {
		CustId = custId;
	}

	public String getCustCode() {
		return CustCode;
	}

	public void setCustCode(String custCode) {
		CustCode = custCode;
	}

	public String getCustName() {
		return CustName;
	}

	public void setCustName(String custName) {
		CustName = custName;
	}

	public String getPayId() {
		return PayId;
	}

	public void setPayId(String payId) {
		PayId = payId;
	}

	public String getPayCode() {
		return PayCode;
	}

	public void setPayCode(String payCode) {
		PayCode = payCode;
	}

	public String getPayName() {
		return PayName;
	}

	public void setPayName(String payName) {
		PayName = payName;
	}

	public String getPayTransNo() {
		return PayTransNo;
	}

	public void setPayTransNo(String payTransNo) {
		PayTransNo = payTransNo;
	}

	public String getRepayNo() {
		return RepayNo;
	}

	public void setRepayNo(String repayNo) {
		RepayNo = repayNo;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getCreatedTime() {
		return CreatedTime;
	}

	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
	}

	public String getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}

	public String getSysUpdateTime() {
		return SysUpdateTime;
	}

	public void setSysUpdateTime(String sysUpdateTime) {
		SysUpdateTime = sysUpdateTime;
	}

	public String getHandoverId() {
		return HandoverId;
	}

	public void setHandoverId(String handoverId) {
		HandoverId = handoverId;
	}

	public String getHandoverDate() {
		return HandoverDate;
	}

	public void setHandoverDate(String handoverDate) {
		HandoverDate = handoverDate;
	}

	public String getCustMobile() {
		return CustMobile;
	}

	public void setCustMobile(String custMobile) {
		CustMobile = custMobile;
	}

	public String getCashierId() {
		return CashierId;
	}

	public void setCashierId(String cashierId) {
		CashierId = cashierId;
	}

	public String getCashierCode() {
		return CashierCode;
	}

	public void setCashierCode(String cashierCode) {
		CashierCode = cashierCode;
	}

	public String getCashierName() {
		return CashierName;
	}

	public void setCashierName(String cashierName) {
		CashierName = cashierName;
	}

	public String getCustStoreId() {
		return CustStoreId;
	}

	public void setCustStoreId(String custStoreId) {
		CustStoreId = custStoreId;
	}

	public String getCustStoreName() {
		return CustStoreName;
	}

	public void setCustStoreName(String custStoreName) {
		CustStoreName = custStoreName;
	}

	public String getCustStoreSysCode() {
		return CustStoreSysCode;
	}

	public void setCustStoreSysCode(String custStoreSysCode) {
		CustStoreSysCode = custStoreSysCode;
	}

	public String getOptStoreId() {
		return OptStoreId;
	}

	public void setOptStoreId(String optStoreId) {
		OptStoreId = optStoreId;
	}

	public String getOptStoreName() {
		return OptStoreName;
	}

	public void setOptStoreName(String optStoreName) {
		OptStoreName = optStoreName;
	}

	public String getOptStoreSysCode() {
		return OptStoreSysCode;
	}

	public void setOptStoreSysCode(String optStoreSysCode) {
		OptStoreSysCode = optStoreSysCode;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	@Override
	public String toString() {
		// Builds the text by string concatenation, so null fields print as the word null inside
		// quotes. TransAmt goes through Java's double-to-string conversion: 12.5 appears as
		// TransAmt='12.5' and an unset amount as TransAmt='0.0'. Fields held by BaseBean are left
		// out.
		return "pos_custchargeledger{" +
				"StoreName='" + StoreName + '\'' +
				", StoreSysCode='" + StoreSysCode + '\'' +
				", PosId='" + PosId + '\'' +
				", TransId='" + TransId + '\'' +
				", TransNo='" + TransNo + '\'' +
				", TransType='" + TransType + '\'' +
				", TransName='" + TransName + '\'' +
				", TransAmt='" + TransAmt + '\'' +
				", TransDate='" + TransDate + '\'' +
				", CustId='" + CustId + '\'' +
				", CustCode='" + CustCode + '\'' +
				", CustName='" + CustName + '\'' +
				", PayId='" + PayId + '\'' +
				", PayCode='" + PayCode + '\'' +
				", PayName='" + PayName + '\'' +
				", PayTransNo='" + PayTransNo + '\'' +
				", RepayNo='" + RepayNo + '\'' +
				", Remark='" + Remark + '\'' +
				", CreatedTime='" + CreatedTime + '\'' +
				", CreatedBy='" + CreatedBy + '\'' +
				", SysUpdateTime='" + SysUpdateTime + '\'' +
				", HandoverId='" + HandoverId + '\'' +
				", HandoverDate='" + HandoverDate + '\'' +
				", CustMobile='" + CustMobile + '\'' +
				", CashierId='" + CashierId + '\'' +
				", CashierCode='" + CashierCode + '\'' +
				", CashierName='" + CashierName + '\'' +
				", CustStoreId='" + CustStoreId + '\'' +
				", CustStoreName='" + CustStoreName + '\'' +
				", CustStoreSysCode='" + CustStoreSysCode + '\'' +
				", OptStoreId='" + OptStoreId + '\'' +
				", OptStoreName='" + OptStoreName + '\'' +
				", OptStoreSysCode='" + OptStoreSysCode + '\'' +
				", Status='" + Status + '\'' +
				'}';
	}
}
