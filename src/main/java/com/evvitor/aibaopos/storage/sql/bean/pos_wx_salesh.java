/*
 * Holds the header of a scan-to-order or takeaway sale: identifiers, table and area, money totals,
 * status and payment, customer, delivery, coupon, third-party payment, location, table type and
 * waiter. Besides these columns it carries the order's lines, member snapshot, fee list and a fee
 * total in extra fields. Every accessor passes values through unchanged; no total is computed from
 * the lines or fees, so callers must keep them consistent.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

import java.util.List;

/**
 * 扫码点餐/外卖订单主表
 */
public class pos_wx_salesh extends BaseBean {
	private String storeSysCode;
	/**
	 * salesId and salesNo are separate strings; nothing here derives one from the other.
	 */
	private String salesId;
	private String salesNo;
	/**
	 * Int defaulting to 0; no minimum is enforced.
	 */
	private int personNum;
	/**
	 * Stored as given; nothing in this class reads it.
	 */
	private String wxOpenId;
	/**
	 * orderModel and salesType are free strings with no allowed set here.
	 */
	private String orderModel;
	/**
	 * Table and area each keep id, code and name side by side; they agree only if the caller sets
	 * all three.
	 */
	private String tableId;
	private String tableCode;
	private String tableName;
	private String areaId;
	private String areaCode;
	private String areaName;
	/**
	 * Store name is held beside storeSysCode; the two are set independently.
	 */
	private String storeName;
	/**
	 * Meal number is a string, so leading zeros such as 007 survive.
	 */
	private String mealNo;
	private String salesType;
	/**
	 * Date and time are separate strings with no format check; sorting them as text works only if
	 * the writer uses a fixed-width format.
	 */
	private String salesDate;
	private String salesTime;
	/**
	 * Money totals are plain doubles set one by one; changing the lines does not update them.
	 */
	private double costAmt;
	/**
	 * retailAmt and salesAmt are both stored; their difference is not kept in any field here.
	 */
	private double retailAmt;
	private double salesAmt;
	/**
	 * A double, so fractional totals fit; it is not summed from salesDetails.
	 */
	private double salesQty;
	/**
	 * teaAmt defaults to 0.0 and is not added into salesAmt or totalAmt here.
	 */
	private double teaAmt;
	/**
	 * status and payStatus are raw ints with no named values here; both default to 0, so an unset
	 * order reads the same as one whose code is 0.
	 */
	private int status;
	private int payStatus;
	/**
	 * Payment details are one string; any structure inside it is left to writer and reader.
	 */
	private String payInfo;
	private String originIp;
	private String remark;
	private String createdTime;
	private String lastUpdateTime;
	/**
	 * payTransId and payType are set independently of payStatus.
	 */
	private String payTransId;
	private String payType;
	/**
	 * Customer and customer-store fields repeat ones held in wxSalescusts below; nothing keeps the
	 * two in step.
	 */
	private String custId;
	private String custCode;
	private String custName;
	/**
	 * Member's own store, kept apart from storeSysCode and storeName at the top.
	 */
	private String custStoreId;
	private String custStoreSysCode;
	private String custStoreName;
	/**
	 * Recipient name, phone and address are optional strings, null unless the order carries them.
	 */
	private String recipientPhone;
	private String recipientName;
	private String recipientAddress;
	/**
	 * Cancel time and reason are stored as given; setting them does not change status.
	 */
	private String orderCancelTime;
	private String cancelReason;
	/**
	 * Delivery fee is a double defaulting to 0.0 and is not added into totalAmt here.
	 */
	private double deliverFee;
	/**
	 * deliverTime and pickUpTime are strings with no format check.
	 */
	private String deliverTime;
	/**
	 * isPre and logisticsType are raw ints with no boolean or named mapping.
	 */
	private int isPre;
	private String pickUpTime;
	private int logisticsType;
	/**
	 * Stored, not computed: with salesAmt 50 and deliverFee 5 set, getTotalAmt still returns 0.0
	 * until setTotalAmt is called.
	 */
	private double totalAmt;
	/**
	 * deliveryName and deliveryPhone are held apart from the recipient fields above.
	 */
	private String deliveryName;
	private String deliveryPhone;
	/**
	 * channel is a free string with no allowed set here.
	 */
	private String channel;
	/**
	 * Coupon number and discount amount are set separately; nothing here checks the discount
	 * against salesAmt.
	 */
	private String usedCouponNo;
	private double couponDiscountAmt;
	/**
	 * Stored as given with no format check.
	 */
	private String macAddr;
	/**
	 * The four th3 fields are strings held as given; nothing links the refund number to status or
	 * payStatus.
	 */
	private String th3PayChannel;
	private String th3PayTypeSign;
	private String th3OutTradeNo;
	private String th3OutRefundNo;
	/**
	 * Free string with no allowed set here.
	 */
	private String busType;
	/**
	 * Coordinates default to 0.0 when unset, which cannot be told apart from a real value of 0.
	 */
	private double longitude;
	private double latitude;
	/**
	 * Table type fields are set independently of the table fields above.
	 */
	private String tableTypeName;
	private String tableTypeId;
	private String tableTypeCode;
	/**
	 * Stored as given; nothing here relates it to salesNo.
	 */
	private String deliveryOrderNum;
	/**
	 * Waiter id, code and name are set separately and agree only if the caller sets all three.
	 */
	private String waiterCode;
	private String waiterId;
	private String waiterName;
	/**
	 * A double defaulting to 0.0; nothing here applies it to any amount.
	 */
	private double salesDebuctRate;

	public String getStoreSysCode() {
		return storeSysCode;
	}

	public void setStoreSysCode(String storeSysCode) {
		this.storeSysCode = storeSysCode;
	}

	public String getSalesId() {
		return salesId;
	}

	public void setSalesId(String salesId) {
		this.salesId = salesId;
	}

	public String getSalesNo() {
		return salesNo;
	}

	public void setSalesNo(String salesNo) {
		this.salesNo = salesNo;
	}

	public int getPersonNum() {
		return personNum;
	}

	public void setPersonNum(int personNum) {
		this.personNum = personNum;
	}

	public String getWxOpenId() {
		return wxOpenId;
	}

	public void setWxOpenId(String wxOpenId) {
		this.wxOpenId = wxOpenId;
	}

	public String getOrderModel() {
		return orderModel;
	}

	public void setOrderModel(String orderModel) {
		this.orderModel = orderModel;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getTableCode() {
		return tableCode;
	}

	public void setTableCode(String tableCode) {
		this.tableCode = tableCode;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getMealNo() {
		return mealNo;
	}

	public void setMealNo(String mealNo) {
		this.mealNo = mealNo;
	}

	public String getSalesType() {
		return salesType;
	}

	public void setSalesType(String salesType) {
		this.salesType = salesType;
	}

	public String getSalesDate() {
		return salesDate;
	}

	public void setSalesDate(String salesDate) {
		this.salesDate = salesDate;
	}

	public String getSalesTime() {
		return salesTime;
	}

	public void setSalesTime(String salesTime) {
		this.salesTime = salesTime;
	}

	public double getCostAmt() {
		return costAmt;
	}

	public void setCostAmt(double costAmt) {
		this.costAmt = costAmt;
	}

	public double getRetailAmt() {
		return retailAmt;
	}

	public void setRetailAmt(double retailAmt) {
		this.retailAmt = retailAmt;
	}

	public double getSalesAmt() {
		return salesAmt;
	}

	public void setSalesAmt(double salesAmt) {
		this.salesAmt = salesAmt;
	}

	public double getSalesQty() {
		return salesQty;
	}

	public void setSalesQty(double salesQty) {
		this.salesQty = salesQty;
	}

	public double getTeaAmt() {
		return teaAmt;
	}

	public void setTeaAmt(double teaAmt) {
		this.teaAmt = teaAmt;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public String getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

	public String getOriginIp() {
		return originIp;
	}

	public void setOriginIp(String originIp) {
		this.originIp = originIp;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getPayTransId() {
		return payTransId;
	}

	public void setPayTransId(String payTransId) {
		this.payTransId = payTransId;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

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

	public String getCustStoreName() {
		return custStoreName;
	}

	public void setCustStoreName(String custStoreName) {
		this.custStoreName = custStoreName;
	}

	public String getRecipientPhone() {
		return recipientPhone;
	}

	public void setRecipientPhone(String recipientPhone) {
		this.recipientPhone = recipientPhone;
	}

	public String getRecipientName() {
		return recipientName;
	}

	public void setRecipientName(String recipientName) {
		this.recipientName = recipientName;
	}

	public String getRecipientAddress() {
		return recipientAddress;
	}

	public void setRecipientAddress(String recipientAddress) {
		this.recipientAddress = recipientAddress;
	}

	public String getOrderCancelTime() {
		return orderCancelTime;
	}

	public void setOrderCancelTime(String orderCancelTime) {
		this.orderCancelTime = orderCancelTime;
	}

	public String getCancelReason() {
		return cancelReason;
	}

	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	public double getDeliverFee() {
		return deliverFee;
	}

	public void setDeliverFee(double deliverFee) {
		this.deliverFee = deliverFee;
	}

	public String getDeliverTime() {
		return deliverTime;
	}

	public void setDeliverTime(String deliverTime) {
		this.deliverTime = deliverTime;
	}

	public int getIsPre() {
		return isPre;
	}

	public void setIsPre(int isPre) {
		this.isPre = isPre;
	}

	public String getPickUpTime() {
		return pickUpTime;
	}

	public void setPickUpTime(String pickUpTime) {
		this.pickUpTime = pickUpTime;
	}

	public int getLogisticsType() {
		return logisticsType;
	}

	public void setLogisticsType(int logisticsType) {
		this.logisticsType = logisticsType;
	}

	public double getTotalAmt() {
		return totalAmt;
	}

	public void setTotalAmt(double totalAmt) {
		this.totalAmt = totalAmt;
	}

	public String getDeliveryName() {
		return deliveryName;
	}

	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}

	public String getDeliveryPhone() {
		return deliveryPhone;
	}

	public void setDeliveryPhone(String deliveryPhone) {
		this.deliveryPhone = deliveryPhone;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getUsedCouponNo() {
		return usedCouponNo;
	}

	public void setUsedCouponNo(String usedCouponNo) {
		this.usedCouponNo = usedCouponNo;
	}

	public double getCouponDiscountAmt() {
		return couponDiscountAmt;
	}

	public void setCouponDiscountAmt(double couponDiscountAmt) {
		this.couponDiscountAmt = couponDiscountAmt;
	}

	public String getMacAddr() {
		return macAddr;
	}

	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}

	public String getTh3PayChannel() {
		return th3PayChannel;
	}

	public void setTh3PayChannel(String th3PayChannel) {
		this.th3PayChannel = th3PayChannel;
	}

	public String getTh3PayTypeSign() {
		return th3PayTypeSign;
	}

	public void setTh3PayTypeSign(String th3PayTypeSign) {
		this.th3PayTypeSign = th3PayTypeSign;
	}

	public String getTh3OutTradeNo() {
		return th3OutTradeNo;
	}

	public void setTh3OutTradeNo(String th3OutTradeNo) {
		this.th3OutTradeNo = th3OutTradeNo;
	}

	public String getTh3OutRefundNo() {
		return th3OutRefundNo;
	}

	public void setTh3OutRefundNo(String th3OutRefundNo) {
		this.th3OutRefundNo = th3OutRefundNo;
	}

	public String getBusType() {
		return busType;
	}

	public void setBusType(String busType) {
		this.busType = busType;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getTableTypeName() {
		return tableTypeName;
	}

	public void setTableTypeName(String tableTypeName) {
		this.tableTypeName = tableTypeName;
	}

	public String getTableTypeId() {
		return tableTypeId;
	}

	public void setTableTypeId(String tableTypeId) {
		this.tableTypeId = tableTypeId;
	}

	public String getTableTypeCode() {
		return tableTypeCode;
	}

	public void setTableTypeCode(String tableTypeCode) {
		this.tableTypeCode = tableTypeCode;
	}

	public String getDeliveryOrderNum() {
		return deliveryOrderNum;
	}

	public void setDeliveryOrderNum(String deliveryOrderNum) {
		this.deliveryOrderNum = deliveryOrderNum;
	}

	public String getWaiterCode() {
		return waiterCode;
	}

	public void setWaiterCode(String waiterCode) {
		this.waiterCode = waiterCode;
	}

	public String getWaiterId() {
		return waiterId;
	}

	public void setWaiterId(String waiterId) {
		this.waiterId = waiterId;
	}

	public String getWaiterName() {
		return waiterName;
	}

	public void setWaiterName(String waiterName) {
		this.waiterName = waiterName;
	}

	public double getSalesDebuctRate() {
		return salesDebuctRate;
	}

	public void setSalesDebuctRate(double salesDebuctRate) {
		this.salesDebuctRate = salesDebuctRate;
	}

	// 云端订单附带的明细、会员和费用，不存入本表
	private List<pos_wx_salesdetail> salesDetails;
	/**
	 * One member snapshot per order, null until set.
	 */
	private pos_wx_salescusts wxSalescusts;
	/**
	 * Fee list, null until set; its entries are not added into totalAmt.
	 */
	private List<pos_wx_salesfee> posWxSalesfees;
	/**
	 * Not summed from posWxSalesfees: a list holding fees of 2 and 3 still reports 0.0 until the
	 * caller sets 5.
	 */
	private double ttlFeeAmt;//费用合计

	/**
	 * Returns the stored list itself, not a copy, so changes through it reach this object; null
	 * until set.
	 */
	public List<pos_wx_salesdetail> getSalesDetails() {
		return salesDetails;
	}

	/**
	 * The setter keeps the caller's list reference, so later edits to that list show through
	 * getSalesDetails.
	 */
	public void setSalesDetails(List<pos_wx_salesdetail> salesDetails) {
		this.salesDetails = salesDetails;
	}

	public pos_wx_salescusts getWxSalescusts() {
		return wxSalescusts;
	}

	public void setWxSalescusts(pos_wx_salescusts wxSalescusts) {
		this.wxSalescusts = wxSalescusts;
	}

	public List<pos_wx_salesfee> getPosWxSalesfees() {
		return posWxSalesfees;
	}

	public void setPosWxSalesfees(List<pos_wx_salesfee> posWxSalesfees) {
		this.posWxSalesfees = posWxSalesfees;
	}

	public double getTtlFeeAmt() {
		return ttlFeeAmt;
	}

	public void setTtlFeeAmt(double ttlFeeAmt) {
		this.ttlFeeAmt = ttlFeeAmt;
	}
}
