/*
 * Describes one payment line of a sale: which payment method, how much, by whom, at which store
 * and shift, and any third-party order, channel, stored-value or table details. Gson maps it to
 * JSON, writing the camelCase name in each @SerializedName and also accepting the PascalCase
 * alternate when reading. Two setters do more than assign: setPayAmt and getPayAmt pass the amount
 * through Decimal.formatDb, and setCreatedTime also fills PayYear, PayMonth and PayDate from the
 * creation timestamp. setPOS_Payment copies a payment-method definition in, and clone gives a
 * field-by-field copy of the line.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.google.gson.annotations.SerializedName;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.Decimal;
import com.orhanobut.logger.Logger;

import java.io.Serializable;

//销售单付款方式表
public class POS_SalesPay extends BaseBean implements Serializable {

	//接单状态 决定显示什么状态
	private String payStatus;
	//销售单id
	@SerializedName(value = "salesId", alternate = "SalesId")
	private String SalesId;
	//POS主表中的SalesNo
	@SerializedName(value = "salesNo", alternate = "SalesNo")
	private String SalesNo;
	//序号
	@SerializedName(value = "lineNo", alternate = "LineNo")
	private int LineNo;
	//0 正单， 1 反单
	@SerializedName(value = "changeFlag", alternate = "ChangeFlag")
	private int ChangeFlag;
	//付款方式id
	@SerializedName(value = "payId", alternate = "PayId")
	private String PayId;
	//付款方式编码
	@SerializedName(value = "payCode", alternate = "PayCode")
	private String PayCode;
	//付款方式名称
	@SerializedName(value = "payName", alternate = "PayName")
	private String PayName;
	//0:支付(消费) 1:退款 2:充值 3:真实退款
	private String orderType;

	//收银员编码id
	private String cashierId;
	//收银员编码
	private String cashierCode;
	//收银员名称
	private String cashierName;

	public String getStoreSysCode() {
		return storeSysCode;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setStoreSysCode(String storeSysCode) {
		this.storeSysCode = storeSysCode;
	}


	//门店名称
	private String storeName;
	//备注
	private String remark;
	private String lklRemark;
	//交班流水Id
	private String handoverId;
	//所属的门店编码
	private String storeSysCode;
	//付款时间
	private String payTime;
	//交班日期
	private String handoverDate;
	//第三方支付单号
	private String payOrderNo;
	//第三方支付渠道（APP：App支付，MP：小程序支付，H5:H5支付）
	private String payChannel;
	//交易渠道编码
	private String marketCode;
	//交易渠道Id
	private String marketId;
	//交易渠道名称
	private String marketName;
	//交易类型,WXP:微信支付,ALP:支付宝支付,CUP:银联支付
	private String payType;
	//货币类型
	private String currency;
	//交易前的储值
	private double custsPreAmt;
	//交易金额
	private double rechargeAmt;
	//桌位类型名称
	private String tableTypeName;
	//桌位类型名称Id
	private String tableTypeId;
	//桌位类型名称code
	private String tableTypeCode;
	/**
	 * Copies only the id, code and name of the payment method; amount, line number and all other
	 * fields are left untouched, and a null argument throws a NullPointerException at the first
	 * getter.
	 */
	public void setPOS_Payment(POS_Payment v) {
		setPayId(v.getId());
		setPayCode(v.getPayCode());
		setPayName(v.getPayName());
	}

	/**
	 * Object.clone makes a shallow copy, which is enough for the String and primitive fields here.
	 * If the class is not Cloneable, the exception is logged and null is returned, so callers must
	 * handle a null result.
	 */
	@Override
	public POS_SalesPay clone() {
		POS_SalesPay o = null;
		try {
			o = (POS_SalesPay) super.clone();
		} catch (CloneNotSupportedException e) {
			Logger.e(e,"");
		}
		return o;
	}


	/**
	 * Normally derived by setCreatedTime; Gson sets fields by reflection, so on deserialization
	 * this value comes from the payYear or PayYear key instead.
	 */
	@SerializedName(value = "payYear", alternate = "PayYear")
	private String PayYear;

	@SerializedName(value = "createdBy", alternate = "CreatedBy")
	private String CreatedBy;
	@SerializedName(value = "payTransId", alternate = "PayTransId")
	private String PayTransId;
	/**
	 * New lines start with sales type "S" until a caller or the JSON sets another value.
	 */
	@SerializedName(value = "salesType", alternate = "SalesType")
	private String SalesType="S";

	/**
	 * The initializer reads C.POSId when each instance is created, so a line keeps the POS id that
	 * was current at its construction even if C.POSId changes later.
	 */
	@SerializedName(value = "posId", alternate = "POSId")
	private String POSId = C.POSId;


	@SerializedName(value = "payMonth", alternate = "PayMonth")
	private String PayMonth;

	@SerializedName(value = "payAmt", alternate = "PayAmt")
	private double PayAmt;

	@SerializedName(value = "payDate", alternate = "PayDate")
	private String PayDate;


	@SerializedName(value = "createdTime", alternate = "CreatedTime")
	private String CreatedTime;
	public void setSalesId(String pSalesId) {
		SalesId = pSalesId;
	}

	public String getSalesId() {
		return SalesId;
	}



	public void setSalesNo(String pSalesNo) {
		SalesNo = pSalesNo;
	}

	public String getSalesNo() {
		return SalesNo;
	}

	public void setLineNo(int pLineNo) {
		LineNo = pLineNo;
	}

	public int getLineNo() {
		return LineNo;
	}

	/**
	 * Per the field comment, 0 marks a normal line and 1 a reversing line; the setter stores any
	 * int without checking.
	 */
	public void setChangeFlag(int pChangeFlag) {
		ChangeFlag = pChangeFlag;
	}

	public int getChangeFlag() {
		return ChangeFlag;
	}



	public void setPayId(String pPayId) {
		PayId = pPayId;
	}

	public String getPayId() {
		return PayId;
	}

	public void setPayCode(String pPayCode) {
		PayCode = pPayCode;
	}

	public String getPayCode() {
		return PayCode;
	}

	public void setPayName(String pPayName) {
		PayName = pPayName;
	}

	public String getPayName() {
		return PayName;
	}

	/**
	 * Rounds through Decimal.formatDb before storing, so the field holds the formatted value
	 * rather than the raw input.
	 */
	public void setPayAmt(double aPayAmt) {
		PayAmt = Decimal.formatDb(aPayAmt);
	}

	/**
	 * Rounds again on read, which also covers values written straight into the field, for example
	 * by Gson during deserialization, without going through setPayAmt.
	 */
	public double getPayAmt() {
		return Decimal.formatDb(PayAmt);
	}

	public void setPOSId(String pPOSId) {
		POSId = pPOSId;
	}

	public String getPOSId() {
		return POSId;
	}

	public String getPayYear() {
		return PayYear;
	}

	public void setPayYear(String payYear) {
		PayYear = payYear;
	}




	public String getPayMonth() {
		return PayMonth;
	}

	public void setPayMonth(String pPayMonth) {
		PayMonth = pPayMonth;
	}

	public void setPayDate(String PayDate) {
		this.PayDate = PayDate;
	}

	public String getPayDate() {
		return PayDate;
	}

	/**
	 * Expects date-time text with a space between date and time: the part before the first space
	 * becomes PayDate, its first dash-separated piece becomes PayYear, and the first two pieces
	 * joined by a dash become PayMonth. For "YYYY-MM-DD hh:mm:ss" this gives PayYear "YYYY",
	 * PayMonth "YYYY-MM" and PayDate "YYYY-MM-DD"; a value without a space is taken whole as the
	 * date.
	 */
	public void setCreatedTime(String pCreatedTime) {
		// CreatedTime is assigned before parsing, so a null argument sets it to null and then
		// throws a NullPointerException at split, while a date with no dash sets PayYear and then
		// throws ArrayIndexOutOfBoundsException at dateArr[1], leaving PayMonth and PayDate
		// unchanged.
		CreatedTime = pCreatedTime;
		String[] createTimeArr = pCreatedTime.split(" ");//年月日
		String createDate = createTimeArr[0];
		String[] dateArr = createDate.split("-");
		setPayYear(dateArr[0]);
		setPayMonth(dateArr[0].concat("-").concat(dateArr[1]));
		setPayDate(createDate);
	}

	public String getCreatedTime() {
		return CreatedTime;
	}

	public void setCreatedBy(String pCreatedBy) {
		CreatedBy = pCreatedBy;
	}

	public String getCreatedBy() {
		return CreatedBy;
	}

	public String getPayTransId() {
		return PayTransId;
	}

	public void setPayTransId(String payTransId) {
		PayTransId = payTransId;
	}

	public String getSalesType() {
		return SalesType;
	}

	public void setSalesType(String salesType) {
		SalesType = salesType;
	}

	public String getOrderType() {
		return orderType;
	}

	/**
	 * Any string is accepted; the codes listed at the field are not enforced here.
	 */
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getCashierId() {
		return cashierId;
	}

	public void setCashierId(String cashierId) {
		this.cashierId = cashierId;
	}



	public String getCashierCode() {
		return cashierCode;
	}

	public void setCashierCode(String cashierCode) {
		this.cashierCode = cashierCode;
	}



	public String getCashierName() {
		return cashierName;
	}

	public void setCashierName(String cashierName) {
		this.cashierName = cashierName;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getRemark() {
		return remark;
	}


	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLklRemark() {
		return lklRemark;
	}

	public void setLklRemark(String lklRemark) {
		this.lklRemark = lklRemark;
	}

	public String getHandoverId() {
		return handoverId;
	}

	public void setHandoverId(String handoverId) {
		this.handoverId = handoverId;
	}



	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getHandoverDate() {
		return handoverDate;
	}

	public void setHandoverDate(String handoverDate) {
		this.handoverDate = handoverDate;
	}

	public String getPayOrderNo() {
		return payOrderNo;
	}

	public void setPayOrderNo(String payOrderNo) {
		this.payOrderNo = payOrderNo;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}





	public String getMarketCode() {
		return marketCode;
	}

	public void setMarketCode(String marketCode) {
		this.marketCode = marketCode;
	}

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}


	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public double getCustsPreAmt() {
		return custsPreAmt;
	}

	public void setCustsPreAmt(double custsPreAmt) {
		this.custsPreAmt = custsPreAmt;
	}

	public double getRechargeAmt() {
		return rechargeAmt;
	}

	/**
	 * Stored and returned without the Decimal.formatDb rounding that PayAmt gets.
	 */
	public void setRechargeAmt(double rechargeAmt) {
		this.rechargeAmt = rechargeAmt;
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

	/**
	 * Builds a log-friendly dump of each field declared in this class; PayAmt is printed from the
	 * raw field, not through getPayAmt.
	 */
	@Override
	public String toString() {
		return "POS_SalesPay{" +
				"SalesId='" + SalesId + '\'' +
				", LineNo=" + LineNo +
				", ChangeFlag=" + ChangeFlag +
				", PayId='" + PayId + '\'' +
				", orderType=" + orderType +
				", POSId='" + POSId + '\'' +
				", PayCode='" + PayCode + '\'' +
				", SalesNo='" + SalesNo + '\'' +
				", cashierId='" + cashierId + '\'' +
				", cashierCode='" + cashierCode + '\'' +
				", cashierName='" + cashierName + '\'' +
				", storeName='" + storeName + '\'' +
				", remark='" + remark + '\'' +
				", lklRemark='" + lklRemark + '\'' +
				", handoverId='" + handoverId + '\'' +
				", storeSysCode='" + storeSysCode + '\'' +
				", payTime='" + payTime + '\'' +
				", handoverDate='" + handoverDate + '\'' +
				", payOrderNo='" + payOrderNo + '\'' +
				", payChannel='" + payChannel + '\'' +
				", marketCode='" + marketCode + '\'' +
				", marketId='" + marketId + '\'' +
				", marketName='" + marketName + '\'' +
				", payType='" + payType + '\'' +
				", currency='" + currency + '\'' +
				", PayYear='" + PayYear + '\'' +
				", PayName='" + PayName + '\'' +
				", PayMonth='" + PayMonth + '\'' +
				", PayDate='" + PayDate + '\'' +
				", CreatedTime='" + CreatedTime + '\'' +
				", CreatedBy='" + CreatedBy + '\'' +
				", PayTransId='" + PayTransId + '\'' +
				", SalesType='" + SalesType + '\'' +
				", payStatus='" + payStatus + '\'' +
				", custsPreAmt=" + custsPreAmt +
				", rechargeAmt=" + rechargeAmt +
				", tableTypeName='" + tableTypeName + '\'' +
				", tableTypeId='" + tableTypeId + '\'' +
				", tableTypeCode='" + tableTypeCode + '\'' +
				", PayAmt=" + PayAmt +
				'}';
	}
}
