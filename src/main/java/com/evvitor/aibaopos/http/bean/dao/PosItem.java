/*
 * Holds one item record with setters only: codes, names and most flags are Strings, several flags
 * and counts are ints, and every price and deduction figure is a BigDecimal. It declares no
 * getters, so its values can only be read by reflection or by serialization, for which the class
 * implements Serializable. Nothing here validates or links the fields; each setter stores its
 * argument as given.
 */
package com.evvitor.aibaopos.http.bean.dao;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 云端商品资料（ItemDto 由本地 SKU 填充）
 */
public class PosItem implements Serializable {

    /**
     * Reference fields stay null until set, while the int fields default to 0, so an unset int
     * cannot be told apart from a real 0.
     */
    private String id;
    private String storeId;
    private String itemCode;
    private String itemName;
    /**
     * Written by setPYCode, whose capital letters differ from the field name's casing; callers
     * must use that exact method name.
     */
    private String pyCode;
    private String specification;
    private String itemType;
    private String measureFlag;
    private String status;
    private String brandId;
    private String vendorId;
    private String placeOrigin;
    /**
     * Primitive int, so it defaults to 0 rather than null.
     */
    private int pointValue;
    /**
     * BigDecimal keeps exact decimal values, so 0.1 stays exactly 0.1; a price that is never set
     * stays null, not zero.
     */
    private BigDecimal purchasePrice;
    private BigDecimal retailPrice;
    private BigDecimal minPrice;
    private BigDecimal wholePrice1;
    private BigDecimal vipPrice1;
    private BigDecimal vipPrice2;
    private BigDecimal vipPrice3;
    private BigDecimal vipPrice4;
    private BigDecimal vipPrice5;
    private String isDiscount;
    private String deductType;
    private BigDecimal deductValue;
    /**
     * A BigDecimal like the prices, so fractional day counts are kept exactly.
     */
    private BigDecimal validityDays;
    private String isColorSize;
    private String firstWord;
    private String remark;
    /**
     * Held as an int, unlike the String flags such as isDiscount, so its serialized form is a
     * number.
     */
    private int isStock;
    private String isLabelPrint;
    private String imageName;
    private String imagePath;
    private String productionDate;
    /**
     * Also an int flag with a default of 0, so a record whose flag was never set reads as 0.
     */
    private int isDelete;
    private String createdTime;
    private String createdBy;
    private String lastUpdateBy;

    public void setId(String id) {
        this.id = id;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * The only setter whose name casing does not follow its field; it writes pyCode.
     */
    public void setPYCode(String pyCode) {
        this.pyCode = pyCode;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setMeasureFlag(String measureFlag) {
        this.measureFlag = measureFlag;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public void setPlaceOrigin(String placeOrigin) {
        this.placeOrigin = placeOrigin;
    }

    public void setPointValue(int pointValue) {
        this.pointValue = pointValue;
    }

    /**
     * Stores the reference; BigDecimal is immutable, so the caller cannot later change the value
     * held here.
     */
    public void setPurchasePrice(BigDecimal purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public void setRetailPrice(BigDecimal retailPrice) {
        this.retailPrice = retailPrice;
    }

    public void setMinPrice(BigDecimal minPrice) {
        this.minPrice = minPrice;
    }

    public void setWholePrice1(BigDecimal wholePrice1) {
        this.wholePrice1 = wholePrice1;
    }

    public void setVipPrice1(BigDecimal vipPrice1) {
        this.vipPrice1 = vipPrice1;
    }

    public void setVipPrice2(BigDecimal vipPrice2) {
        this.vipPrice2 = vipPrice2;
    }

    public void setVipPrice3(BigDecimal vipPrice3) {
        this.vipPrice3 = vipPrice3;
    }

    public void setVipPrice4(BigDecimal vipPrice4) {
        this.vipPrice4 = vipPrice4;
    }

    public void setVipPrice5(BigDecimal vipPrice5) {
        this.vipPrice5 = vipPrice5;
    }

    public void setIsDiscount(String isDiscount) {
        this.isDiscount = isDiscount;
    }

    public void setDeductType(String deductType) {
        this.deductType = deductType;
    }

    public void setDeductValue(BigDecimal deductValue) {
        this.deductValue = deductValue;
    }

    public void setValidityDays(BigDecimal validityDays) {
        this.validityDays = validityDays;
    }

    public void setIsColorSize(String isColorSize) {
        this.isColorSize = isColorSize;
    }

    public void setFirstWord(String firstWord) {
        this.firstWord = firstWord;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setIsStock(int isStock) {
        this.isStock = isStock;
    }

    public void setIsLabelPrint(String isLabelPrint) {
        this.isLabelPrint = isLabelPrint;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        this.lastUpdateBy = lastUpdateBy;
    }
}
