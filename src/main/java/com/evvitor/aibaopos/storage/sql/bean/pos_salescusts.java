/*
 * Holds one customer attached to a sale as a mutable bean on top of BaseBean, with identity,
 * contact, grade, discount, points, balance, customer-store, channel, handover and audit fields.
 * The constructor takes the store sys code, store name and handover id from C. StoreName and
 * StoreSysCode have getters but no setters, so they keep the values C held when the object was
 * built. The other fields are set and read through plain accessors with no checks, and toString
 * lists every field this class declares.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.utils.C;

public class pos_salescusts extends BaseBean {
    		/**
    		 * Strings start as null and numeric fields at 0 until a setter runs. Only the three
    		 * fields assigned in the constructor start with a value.
    		 */
    		private String CustId;
		private String CustCode;
		private String CustName;
		private String CustPhone;
		private String BirthDay;
		private String GradeId;
		private String GradeCode;
		private String GradeName;
		private String DiscountType;
		private String DiscountTypeName;
		/**
		 * An int rather than a boolean, with no range check here.
		 */
		private int IsPoint;
		/**
		 * DiscountRate, BeforeTTLPoint, Balance and CreditBalance are doubles stored exactly as
		 * given. No rounding, sign or range check is made, so a negative balance is accepted.
		 */
		private double DiscountRate;
		private double BeforeTTLPoint;
		private double Balance;
		private String CustAddr;
		/**
		 * Only the constructor assigns this field and StoreName; the class offers no setter for
		 * either.
		 */
		private String StoreSysCode;
		private String StoreName;
		private String CustStoreId;
		private String CustStoreSysCode;
		private String CustStoreName;
		private String Channel;
		private String HandoverId;
		private String HandoverDate;
		private double CreditBalance;
		private String CreatedTime;
		private String CreatedBy;
		private String LastUpdateTime;
		private String CustSysCode;

    /**
     * Reads C at construction time, so an object created before C.HandoverId changes keeps the
     * earlier value until setHandoverId is called. StoreSysCode and StoreName cannot be refreshed
     * that way. If C's values are null at that moment, these fields start as null.
     */
    public pos_salescusts() {
        StoreSysCode = C.StoreSysCode;
        StoreName = C.StoreName;
        HandoverId = C.HandoverId;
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

	public String getCustPhone() {
		return CustPhone;
	}

	public void setCustPhone(String custPhone) {
		CustPhone = custPhone;
	}

	public String getBirthDay() {
		return BirthDay;
	}

	public void setBirthDay(String birthDay) {
		BirthDay = birthDay;
	}

	public String getGradeId() {
		return GradeId;
	}

	public void setGradeId(String gradeId) {
		GradeId = gradeId;
	}

	public String getGradeCode() {
		return GradeCode;
	}

	public void setGradeCode(String gradeCode) {
		GradeCode = gradeCode;
	}

	public String getGradeName() {
		return GradeName;
	}

	public void setGradeName(String gradeName) {
		GradeName = gradeName;
	}

	public String getDiscountType() {
		return DiscountType;
	}

	public void setDiscountType(String discountType) {
		DiscountType = discountType;
	}

	public String getDiscountTypeName() {
		return DiscountTypeName;
	}

	public void setDiscountTypeName(String discountTypeName) {
		DiscountTypeName = discountTypeName;
	}

	public int getIsPoint() {
		return IsPoint;
	}

	public void setIsPoint(int isPoint) {
		IsPoint = isPoint;
	}

	public double getDiscountRate() {
		return DiscountRate;
	}

	public void setDiscountRate(double discountRate) {
		DiscountRate = discountRate;
	}

	public double getBeforeTTLPoint() {
		return BeforeTTLPoint;
	}

	public void setBeforeTTLPoint(double beforeTTLPoint) {
		BeforeTTLPoint = beforeTTLPoint;
	}

	public double getBalance() {
		return Balance;
	}

	public void setBalance(double balance) {
		Balance = balance;
	}

	public String getCustAddr() {
		return CustAddr;
	}

	public void setCustAddr(String custAddr) {
		CustAddr = custAddr;
	}

	public String getStoreSysCode() {
		return StoreSysCode;
	}

	public String getStoreName() {
		return StoreName;
	}

	public String getCustStoreId() {
		return CustStoreId;
	}

	public void setCustStoreId(String custStoreId) {
		CustStoreId = custStoreId;
	}

	public String getCustStoreSysCode() {
		return CustStoreSysCode;
	}

	public void setCustStoreSysCode(String custStoreSysCode) {
		CustStoreSysCode = custStoreSysCode;
	}

	public String getCustStoreName() {
		return CustStoreName;
	}

	public void setCustStoreName(String custStoreName) {
		CustStoreName = custStoreName;
	}

	public String getChannel() {
		return Channel;
	}

	public void setChannel(String channel) {
		Channel = channel;
	}

	/**
	 * This is the only one of the three constructor-filled fields that can be replaced later.
	 */
	public void setHandoverId(String handoverId) {
		HandoverId = handoverId;
	}

	public String getHandoverId() {
		return HandoverId;
	}

	public String getHandoverDate() {
		return HandoverDate;
	}

	public void setHandoverDate(String handoverDate) {
		HandoverDate = handoverDate;
	}

	public double getCreditBalance() {
		return CreditBalance;
	}

	public void setCreditBalance(double creditBalance) {
		CreditBalance = creditBalance;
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

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	}

			public String getCustSysCode() {
		return CustSysCode;
	}

	public void setCustSysCode(String custSysCode) {
		CustSysCode = custSysCode;
	}

			@Override
	public String toString() {
		// Strings are quoted and may print as null, while IsPoint and the doubles print bare: a
		// balance of 50 appears as Balance=50.0. BaseBean's fields are not included.
		return "pos_salescusts{" +
				"CustId='" + CustId + '\'' +
				", CustCode='" + CustCode + '\'' +
				", CustName='" + CustName + '\'' +
				", CustPhone='" + CustPhone + '\'' +
				", BirthDay='" + BirthDay + '\'' +
				", GradeId='" + GradeId + '\'' +
				", GradeCode='" + GradeCode + '\'' +
				", GradeName='" + GradeName + '\'' +
				", DiscountType='" + DiscountType + '\'' +
				", DiscountTypeName='" + DiscountTypeName + '\'' +
				", IsPoint=" + IsPoint +
				", DiscountRate=" + DiscountRate +
				", BeforeTTLPoint=" + BeforeTTLPoint +
				", Balance=" + Balance +
				", CustAddr='" + CustAddr + '\'' +
				", StoreSysCode='" + StoreSysCode + '\'' +
				", StoreName='" + StoreName + '\'' +
				", CustStoreId='" + CustStoreId + '\'' +
				", CustStoreSysCode='" + CustStoreSysCode + '\'' +
				", CustStoreName='" + CustStoreName + '\'' +
				", Channel='" + Channel + '\'' +
				", HandoverId='" + HandoverId + '\'' +
				", HandoverDate='" + HandoverDate + '\'' +
				", CreditBalance=" + CreditBalance +
				", CreatedTime='" + CreatedTime + '\'' +
				", CreatedBy='" + CreatedBy + '\'' +
				", LastUpdateTime='" + LastUpdateTime + '\'' +
				", CustSysCode='" + CustSysCode + '\'' +
				'}';
	}
}
