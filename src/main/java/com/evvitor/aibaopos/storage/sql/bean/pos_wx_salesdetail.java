/*
 * Holds one line of a sale: which item was ordered, its specs and attributes, price, quantity and
 * amount, its category, brand and vendor, deduction and points settings, the table type and a
 * salesperson. pos_wx_salesh keeps a list of these in salesDetails. Every accessor passes the
 * value through unchanged; the class computes no totals and checks no links between fields.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 扫码点餐订单明细
 */
public class pos_wx_salesdetail extends BaseBean {
	/**
	 * Links the line to its order by string id; nothing here checks that the order exists or
	 * matches the list holding this line.
	 */
	private String wxSalesId;
	/**
	 * Int defaulting to 0; the class does not number lines, so the caller assigns each one.
	 */
	private int lineNo;
	/**
	 * parentId, groupId and the parent SPU fields are all optional strings, null until set;
	 * nothing here ties a child line to its parent.
	 */
	private String parentId;
	private String groupId;
	private String groupName;
	private String parentSpuId;
	private String parentSpuName;
	/**
	 * spuId is held as given; nothing here checks it against itemId.
	 */
	private String spuId;
	/**
	 * Free-text type; no allowed values are defined in this class.
	 */
	private String relatedType;
	private String itemId;
	private String itemCode;
	private String itemType;
	/**
	 * itemId, itemCode and itemName are set separately and may disagree if a caller updates only
	 * one.
	 */
	private String itemName;
	/**
	 * Attributes are one string; any structure inside it is left to whoever writes and reads it.
	 */
	private String itemAttr;
	/**
	 * Int status with no named values here; defaults to 0.
	 */
	private int status;
	/**
	 * Five separate spec slots; unused ones stay null.
	 */
	private String specs1;
	private String specs2;
	private String specs3;
	private String specs4;
	private String specs5;
	/**
	 * Kept as a string, not a boolean.
	 */
	private String measureFlag;
	/**
	 * Prices, quantity and amount are independent doubles: setting salesQty to 2 with salesPrice
	 * 12.5 leaves salesAmt unchanged until the caller sets 25 itself.
	 */
	private double retailPrice;
	private double salesPrice;
	/**
	 * A double, so fractional quantities such as 0.35 fit; defaults to 0.0.
	 */
	private double salesQty;
	/**
	 * Being double, sums of these can carry binary rounding, so 0.1 + 0.2 gives
	 * 0.30000000000000004 rather than 0.3.
	 */
	private double salesAmt;
	/**
	 * Category, brand and vendor each keep id, code and name side by side; they agree only if the
	 * caller sets all three.
	 */
	private String cateId;
	private String cateCode;
	private String cateName;
	private String brandId;
	private String brandCode;
	private String brandName;
	private String vendorId;
	private String vendorCode;
	private String vendorName;
	/**
	 * Cost price is stored per line and is not compared with salesPrice here.
	 */
	private double costPrice;
	/**
	 * Unit is kept by name only, with no id.
	 */
	private String unitName;
	/**
	 * createdTime and lastUpdateTime are strings that nothing here sets automatically.
	 */
	private String createdTime;
	private String lastUpdateTime;
	/**
	 * Store code and name on each line are held apart from the header's copies of the same fields.
	 */
	private String storeSysCode;
	private String storeName;
	/**
	 * Pinyin code stored as given; nothing here builds it from itemName.
	 */
	private String pyCode;
	/**
	 * Stored as given, with no format check.
	 */
	private String originIp;
	/**
	 * deductValue and deductType are independent; nothing here applies the value to salesAmt.
	 */
	private double deductValue;
	private String deductType;
	/**
	 * isStock and isPoint are raw int flags with no boolean mapping; both default to 0.
	 */
	private int isStock;
	private int isPoint;
	/**
	 * An int, so only whole point values fit; it is not derived from salesAmt.
	 */
	private int pointValue;
	/**
	 * salesType and chargeType are free strings with no allowed set here.
	 */
	private String salesType;
	private String chargeType;
	/**
	 * Stored as given; nothing here relates it to itemId.
	 */
	private String fsdrItemId;
	/**
	 * The same three table type fields also exist on pos_wx_salesh; nothing keeps the two copies
	 * equal.
	 */
	private String tableTypeName;
	private String tableTypeId;
	private String tableTypeCode;
	/**
	 * One salesperson slot, numbered 1, with id, code, name and a deduct amount set independently.
	 */
	private String salesmanId1;
	private String salesmanCode1;
	private String salesmanName1;
	/**
	 * A double defaulting to 0.0; nothing here computes it from salesAmt.
	 */
	private double salesmanDeduct1;

	public String getWxSalesId() {
		return wxSalesId;
	}

	public void setWxSalesId(String wxSalesId) {
		this.wxSalesId = wxSalesId;
	}

	public int getLineNo() {
		return lineNo;
	}

	public void setLineNo(int lineNo) {
		this.lineNo = lineNo;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getParentSpuId() {
		return parentSpuId;
	}

	public void setParentSpuId(String parentSpuId) {
		this.parentSpuId = parentSpuId;
	}

	public String getParentSpuName() {
		return parentSpuName;
	}

	public void setParentSpuName(String parentSpuName) {
		this.parentSpuName = parentSpuName;
	}

	public String getSpuId() {
		return spuId;
	}

	public void setSpuId(String spuId) {
		this.spuId = spuId;
	}

	public String getRelatedType() {
		return relatedType;
	}

	public void setRelatedType(String relatedType) {
		this.relatedType = relatedType;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemAttr() {
		return itemAttr;
	}

	public void setItemAttr(String itemAttr) {
		this.itemAttr = itemAttr;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSpecs1() {
		return specs1;
	}

	public void setSpecs1(String specs1) {
		this.specs1 = specs1;
	}

	public String getSpecs2() {
		return specs2;
	}

	public void setSpecs2(String specs2) {
		this.specs2 = specs2;
	}

	public String getSpecs3() {
		return specs3;
	}

	public void setSpecs3(String specs3) {
		this.specs3 = specs3;
	}

	public String getSpecs4() {
		return specs4;
	}

	public void setSpecs4(String specs4) {
		this.specs4 = specs4;
	}

	public String getSpecs5() {
		return specs5;
	}

	public void setSpecs5(String specs5) {
		this.specs5 = specs5;
	}

	public String getMeasureFlag() {
		return measureFlag;
	}

	public void setMeasureFlag(String measureFlag) {
		this.measureFlag = measureFlag;
	}

	public double getRetailPrice() {
		return retailPrice;
	}

	public void setRetailPrice(double retailPrice) {
		this.retailPrice = retailPrice;
	}

	public double getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(double salesPrice) {
		this.salesPrice = salesPrice;
	}

	public double getSalesQty() {
		return salesQty;
	}

	public void setSalesQty(double salesQty) {
		this.salesQty = salesQty;
	}

	public double getSalesAmt() {
		return salesAmt;
	}

	public void setSalesAmt(double salesAmt) {
		this.salesAmt = salesAmt;
	}

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public String getCateCode() {
		return cateCode;
	}

	public void setCateCode(String cateCode) {
		this.cateCode = cateCode;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandCode() {
		return brandCode;
	}

	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public String getVendorCode() {
		return vendorCode;
	}

	public void setVendorCode(String vendorCode) {
		this.vendorCode = vendorCode;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public double getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(double costPrice) {
		this.costPrice = costPrice;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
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

	public String getStoreSysCode() {
		return storeSysCode;
	}

	public void setStoreSysCode(String storeSysCode) {
		this.storeSysCode = storeSysCode;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getPyCode() {
		return pyCode;
	}

	public void setPyCode(String pyCode) {
		this.pyCode = pyCode;
	}

	public String getOriginIp() {
		return originIp;
	}

	public void setOriginIp(String originIp) {
		this.originIp = originIp;
	}

	public double getDeductValue() {
		return deductValue;
	}

	public void setDeductValue(double deductValue) {
		this.deductValue = deductValue;
	}

	public String getDeductType() {
		return deductType;
	}

	public void setDeductType(String deductType) {
		this.deductType = deductType;
	}

	public int getIsStock() {
		return isStock;
	}

	public void setIsStock(int isStock) {
		this.isStock = isStock;
	}

	public int getIsPoint() {
		return isPoint;
	}

	public void setIsPoint(int isPoint) {
		this.isPoint = isPoint;
	}

	public int getPointValue() {
		return pointValue;
	}

	public void setPointValue(int pointValue) {
		this.pointValue = pointValue;
	}

	public String getSalesType() {
		return salesType;
	}

	public void setSalesType(String salesType) {
		this.salesType = salesType;
	}

	public String getChargeType() {
		return chargeType;
	}

	public void setChargeType(String chargeType) {
		this.chargeType = chargeType;
	}

	public String getFsdrItemId() {
		return fsdrItemId;
	}

	public void setFsdrItemId(String fsdrItemId) {
		this.fsdrItemId = fsdrItemId;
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

	public String getSalesmanId1() {
		return salesmanId1;
	}

	public void setSalesmanId1(String salesmanId1) {
		this.salesmanId1 = salesmanId1;
	}

	public String getSalesmanCode1() {
		return salesmanCode1;
	}

	public void setSalesmanCode1(String salesmanCode1) {
		this.salesmanCode1 = salesmanCode1;
	}

	public String getSalesmanName1() {
		return salesmanName1;
	}

	public void setSalesmanName1(String salesmanName1) {
		this.salesmanName1 = salesmanName1;
	}

	public double getSalesmanDeduct1() {
		return salesmanDeduct1;
	}

	public void setSalesmanDeduct1(double salesmanDeduct1) {
		this.salesmanDeduct1 = salesmanDeduct1;
	}

}
