/*
 * Flattens a POS_Item_Sku row into the PosItem shape used by the HTTP layer, and adds display
 * fields such as category, brand, vendor, unit and store names, stock and image counts, and price
 * strings. The constructor copies identity, pricing, flags and audit fields from the SKU through
 * the inherited setters. The extra fields declared here start at their declared defaults.
 */
package com.evvitor.aibaopos.http.bean.dao;

import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;

import java.math.BigDecimal;

public class ItemDto extends PosItem{

	private static final long serialVersionUID = 1L;

	private String cateName;
	private String brandName;
	private String vendorName;
	private String unitName;
	private String storeName;  //商铺名
	private Boolean isYunItem;

	/**
	 * Defaults to zero, so getStockQty returns a number until setStockQty is given something else.
	 */
	private BigDecimal stockQty = BigDecimal.ZERO; //库存数量
	private String purchasePriceStr;
	private String retailPriceStr;
	private String vipPrice1Str;
	
	private String outInRemark;  //入库出库备注
	
	private BigDecimal imageQty = new BigDecimal(0); //图片个数
	/**
	 * Starts at one unit, and toString reports this value.
	 */
	private BigDecimal qty = new BigDecimal(1); //数量
	
	
	/**
	 * Each SKU value goes through a PosItem setter. Numeric values are wrapped with new
	 * BigDecimal(...), and boolean flags become 1 or 0. A null SKU ends in a NullPointerException
	 * on the first getter call.
	 */
	public ItemDto(POS_Item_Sku pst) {
		this.setItemName(pst.getItemName());
		this.setPYCode(pst.getPyCode());
		this.setSpecification(pst.getSpecs1());
		this.setPointValue(pst.getPointValue());
		this.setPurchasePrice(new BigDecimal(pst.getPurchasePrice()));
		this.setRetailPrice(new BigDecimal(pst.getRetailPrice()));
		this.setVipPrice1(new BigDecimal(pst.getVipPrice1()));
		this.setStatus(pst.getStatus());
		this.setItemType(pst.getItemType());
		// The measure flag is stored as the text returned by its name(), so a null flag throws a
		// NullPointerException here.
		this.setMeasureFlag(pst.getMeasureFlag().name());
		// Deleted maps to 1 and anything else maps to 0; isStock is converted the same way further
		// down.
		this.setIsDelete(pst.isDelete()?1:0);
		this.setWholePrice1(new BigDecimal(pst.getWholePrice1()));
		this.setId(pst.getId());
		this.setStoreId(pst.getStoreId());
		this.setItemCode(pst.getItemCode());
		this.setItemName(pst.getItemName());
		this.setPlaceOrigin(pst.getPlaceOrigin());
		this.setBrandId(pst.getBrandId());
		this.setPurchasePrice(new BigDecimal(pst.getPurchasePrice()));
		this.setRetailPrice(new BigDecimal(pst.getRetailPrice()));
		this.setMinPrice(new BigDecimal(pst.getMinPrice()));
		this.setVipPrice1(new BigDecimal(pst.getVipPrice1()));
		this.setVipPrice2(new BigDecimal(pst.getVipPrice2()));
		this.setVipPrice3(new BigDecimal(pst.getVipPrice3()));
		this.setVipPrice4(new BigDecimal(pst.getVipPrice4()));
		this.setVipPrice5(new BigDecimal(pst.getVipPrice5()));
		this.setIsDiscount(pst.getIsDiscount());
		this.setDeductType(pst.getDeductType());
		this.setDeductValue(new BigDecimal(pst.getDeductValue()));
		this.setValidityDays(new BigDecimal(pst.getValidityDays()));
		this.setStatus(pst.getStatus());
		this.setIsColorSize(pst.getIsColorSize());
		this.setFirstWord(pst.getFirstWord());
		this.setRemark(pst.getRemark());
		this.setIsStock(pst.isStock()?1:0);
		// Unlike the other flags, this one is kept as text, so string concatenation turns it into
		// "1" or "0".
		this.setIsLabelPrint(""+(pst.isLabelPrint()?1:0));
		this.setMeasureFlag(pst.getMeasureFlag().name());
		this.setImageName(pst.getImageName());
		this.setImagePath(pst.getImagePath());
		this.setProductionDate(pst.getProductionDate());
		this.setCreatedTime(pst.getCreatedTime());
		this.setCreatedBy(pst.getCreatedBy());
		this.setLastUpdateBy(pst.getLastUpdateBy());
		this.setVendorId(pst.getVendorId());
	}

	public Boolean getIsYunItem() {
		return isYunItem;
	}

	public void setIsYunItem(Boolean isYunItem) {
		this.isYunItem = isYunItem;
	}

	public BigDecimal getStockQty() {
		return stockQty;
	}

	public void setStockQty(BigDecimal stockQty) {
		this.stockQty = stockQty;
	}

	public String getOutInRemark() {
		return outInRemark;
	}

	public void setOutInRemark(String outInRemark) {
		this.outInRemark = outInRemark;
	}

	public BigDecimal getImageQty() {
		return imageQty;
	}

	public void setImageQty(BigDecimal imageQty) {
		this.imageQty = imageQty;
	}

	public BigDecimal getQty() {
		return qty;
	}



	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	
	public String getPurchasePriceStr() {
		return purchasePriceStr;
	}

	public String getRetailPriceStr() {
		return retailPriceStr;
	}

	public String getVipPrice1Str() {
		return vipPrice1Str;
	}

	public String getUnitName() {
		
		return unitName;
	}

	public String getCateName() {
		return cateName;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setCateName(String cateName) {
	}

	public void setBrandName(String brandName) {
	}

	public void setVendorName(String vendorName) {
	}

	public void setUnitName(String unitName) {
	}

	public void setPurchasePriceStr(String purchasePriceStr) {

	}

	public void setRetailPriceStr(String retailPriceStr) {

	}

	public void setVipPrice1Str(String vipPrice1Str) {

	}

	/**
	 * Lists only the display fields declared in this class plus qty; none of the inherited PosItem
	 * fields appear.
	 */
	@Override
	public String toString() {
		return "ItemDto [unitName=" + unitName + ", cateName=" + cateName + ", brandName=" + brandName + ", vendorName="
				+ vendorName + ", purchasePriceStr=" + purchasePriceStr + ", retailPriceStr=" + retailPriceStr
				+ ", vipPrice1Str=" + vipPrice1Str + ", storeName=" + storeName + ", qty=" + qty + "]";
	}

	public void setQty(BigDecimal qty) {

	}
	
	
	
}
