/*
 * Holds one product record as a mutable bean on top of BaseBean: codes and names, a retail price,
 * a minimum price and five VIP price tiers, discount and deduction settings, audit fields and four
 * free Define slots. Most members are plain get/set pairs with no checks. measureFlag is kept as
 * an enum name string and parsed back on read, with P as the fallback. Identity combines
 * BaseBean's own equality with ItemCode. setPosSPU attaches an in-memory POS_Item_Spu whose item
 * type and measure flag overwrite the item's own.
 */
package com.evvitor.aibaopos.storage.sql.bean.base;

import com.dorbenor.netlibrary.okhttp.request.Ignore;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;

public class BaseItem extends BaseBean {
    private String ItemCode;
    private String itemName;
    private String ShortName;
    private String pyCode;
    private String specs1;
    private String PlaceOrigin;
    private String BrandId;//（品牌id）
    /**
     * Protected, unlike the other fields, so subclasses can read or assign the retail price
     * directly without going through setRetailPrice.
     */
    protected double RetailPrice;
    private double MinPrice;
    private double VipPrice1;
    private double VipPrice2;
    private double VipPrice3;
    private double VipPrice4;
    private double VipPrice5;
    private String IsDiscount;
    private String itemType;
    private double PackFactor;
    /**
     * Starts as "N" on every new item, so any other deduction type has to be set explicitly;
     * DeductValue stays 0.0 until set.
     */
    private String DeductType = "N";
    private double DeductValue;
    /**
     * Deprecated, yet it still has a getter and setter and is printed by toString, so existing
     * values keep flowing through.
     */
    @Deprecated
    private int ValidityDays;
    private String IsColorSize;
    private String FirstWord;
    private String Remark;
    /**
     * Public and deprecated, so other code can write the int directly; through setIsLabelPrint and
     * isLabelPrint, 1 means true and 0 means false.
     */
    @Deprecated
    public int IsLabelPrint;
    /**
     * Stores the enum constant's name rather than the enum itself; read it through getMeasureFlag,
     * which copes with null or unknown text.
     */
    private String measureFlag;
    private String ImageName;
    private String ImagePath;
    private String ProductionDate;
    private int PointValue;//可获取积分
    private String CreatedTime;
    private String CreatedBy;
    private String LastUpdateTime;
    private String VendorId;//供应商
    private String Define1;
    private String Define2;
    private String Define3;
    private String Define4;
    private int IsMultiPackage;
    private int IsSys;
    private String FullName;//显示商品的全称

    /**
     * Every new item starts with measure flag P, so getMeasureFlag returns P even before any
     * setter runs.
     */
    public BaseItem() {
        measureFlag = MeasureFlag.P.name();
    }

    public void setItemCode(String itemCode) {
        this.ItemCode = itemCode;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setShortName(String shortName) {
        this.ShortName = shortName;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setPyCode(String pyCode) {
        this.pyCode = pyCode;
    }

    public String getPyCode() {
        return pyCode;
    }

    public void setSpecs1(String specs1) {
        this.specs1 = specs1;
    }

    public String getSpecs1() {
        return specs1;
    }

    public void setPlaceOrigin(String placeOrigin) {
        this.PlaceOrigin = placeOrigin;
    }

    public String getPlaceOrigin() {
        return PlaceOrigin;
    }

    public void setBrandId(String brandId) {
        this.BrandId = brandId;
    }

    public String getBrandId() {
        return BrandId;
    }

    public void setRetailPrice(double retailPrice) {
        this.RetailPrice = retailPrice;
    }

    public double getRetailPrice() {
        return RetailPrice;
    }

    public void setMinPrice(double minPrice) {
        this.MinPrice = minPrice;
    }

    public double getMinPrice() {
        return MinPrice;
    }

    public void setVipPrice1(double vipPrice1) {
        this.VipPrice1 = vipPrice1;
    }

    public double getVipPrice1() {
        return VipPrice1;
    }

    public void setVipPrice2(double vipPrice2) {
        this.VipPrice2 = vipPrice2;
    }

    public double getVipPrice2() {
        return VipPrice2;
    }

    public void setVipPrice3(double vipPrice3) {
        this.VipPrice3 = vipPrice3;
    }

    public double getVipPrice3() {
        return VipPrice3;
    }

    public void setVipPrice4(double vipPrice4) {
        this.VipPrice4 = vipPrice4;
    }

    public double getVipPrice4() {
        return VipPrice4;
    }

    public void setVipPrice5(double vipPrice5) {
        this.VipPrice5 = vipPrice5;
    }

    public double getVipPrice5() {
        return VipPrice5;
    }

    public void setIsDiscount(String isDiscount) {
        this.IsDiscount = isDiscount;
    }

    public String getIsDiscount() {
        return IsDiscount;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemType() {
        return itemType;
    }

    public void setPackFactor(double packFactor) {
        this.PackFactor = packFactor;
    }

    public double getPackFactor() {
        return PackFactor;
    }

    public void setDeductType(String deductType) {
        this.DeductType = deductType;
    }

    public String getDeductType() {
        return DeductType;
    }

    public void setDeductValue(double deductValue) {
        this.DeductValue = deductValue;
    }

    public double getDeductValue() {
        return DeductValue;
    }

    public void setValidityDays(int validityDays) {
        ValidityDays = validityDays;
    }

    public int getValidityDays() {
        return ValidityDays;
    }

    public void setIsColorSize(String isColorSize) {
        this.IsColorSize = isColorSize;
    }

    public String getIsColorSize() {
        return IsColorSize;
    }

    public void setFirstWord(String firstWord) {
        this.FirstWord = firstWord;
    }

    public String getFirstWord() {
        return FirstWord;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
    }

    public String getRemark() {
        return Remark;
    }

    /**
     * 已经过时了
     */
    @Deprecated
    public void setIsLabelPrint(boolean isLabelPrint) {
        // true stores 1 and false stores 0.
        IsLabelPrint = isLabelPrint ? 1 : 0;
    }

    /**
     * 已经过时了
     */
    @Deprecated
    public boolean isLabelPrint() {
        // Only the exact value 1 reads as true; a value of 2 written straight to the public field
        // reads as false.
        return IsLabelPrint == 1;
    }

    public void setMeasureFlag(MeasureFlag measureFlag) {
        // The argument must not be null, because name() is called on it; the constant's name is
        // what gets stored.
        this.measureFlag = measureFlag.name();
    }

    /**
     * 无法识别时返回 {@link MeasureFlag#P}
     */
    public MeasureFlag getMeasureFlag() {
        // Null text returns P at once. Text that names no MeasureFlag constant makes valueOf throw
        // IllegalArgumentException, which is caught and also mapped to P, so this getter never
        // returns null.
        try {
            if (measureFlag == null) return MeasureFlag.P;
            return MeasureFlag.valueOf(measureFlag);
        } catch (IllegalArgumentException e) {
            return MeasureFlag.P;
        }
    }

    public void setImageName(String imageName) {
        this.ImageName = imageName;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImagePath(String imagePath) {
        this.ImagePath = imagePath;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setProductionDate(String productionDate) {
        this.ProductionDate = productionDate;
    }

    public String getProductionDate() {
        return ProductionDate;
    }

    public void setPointValue(int pointValue) {
        this.PointValue = pointValue;
    }

    public int getPointValue() {
        return PointValue;
    }

    public void setCreatedTime(String createdTime) {
        this.CreatedTime = createdTime;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.LastUpdateTime = lastUpdateTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setVendorId(String vendorId) {
        this.VendorId = vendorId;
    }

    public String getVendorId() {
        return VendorId;
    }

    public void setDefine1(String define1) {
        this.Define1 = define1;
    }

    public String getDefine1() {
        return Define1;
    }

    public void setDefine2(String define2) {
        this.Define2 = define2;
    }

    public String getDefine2() {
        return Define2;
    }

    public void setDefine3(String define3) {
        this.Define3 = define3;
    }

    public String getDefine3() {
        return Define3;
    }

    public void setDefine4(String define4) {
        this.Define4 = define4;
    }

    public String getDefine4() {
        return Define4;
    }

    public void setIsMultiPackage(int isMultiPackage) {
        this.IsMultiPackage = isMultiPackage;
    }

    public int getIsMultiPackage() {
        return IsMultiPackage;
    }

    public void setIsSys(int isSys) {
        this.IsSys = isSys;
    }

    public int getIsSys() {
        return IsSys;
    }

    public void setFullName(String fullName) {
        this.FullName = fullName;
    }

    public String getFullName() {
        return FullName;
    }

    @Override
    public boolean equals(Object otherObject) {
        if (this == otherObject) return true;
        if (!(otherObject instanceof BaseItem)) return false;
        if (!super.equals(otherObject)) return false;
        // Equal only if the other object is a BaseItem or subclass, BaseBean.equals also accepts
        // it, and both item codes match exactly. The other object's ItemCode is dereferenced, so
        // compared items need a non-null code.
        return ((BaseItem) otherObject).getItemCode().equals(getItemCode());
    }

    @Override
    public int hashCode() {
        // Hashes ItemCode alone, which agrees with equals because equal items always share an
        // ItemCode; the code must be non-null here.
        return getItemCode().hashCode();
    }

    @Override
    public String toString() {
        // Builds a debug string of the item's fields plus BaseBean's IsUpload and Id; measureFlag
        // appears as its raw stored text, not as the parsed enum.
        return "BaseItem{" +
                ", ItemCode='" + ItemCode + '\'' +
                ", itemName='" + itemName + '\'' +
                ", ShortName='" + ShortName + '\'' +
                ", PYCode='" + pyCode + '\'' +
                ", PlaceOrigin='" + PlaceOrigin + '\'' +
                ", BrandId='" + BrandId + '\'' +
                ", RetailPrice=" + RetailPrice +
                ", MinPrice=" + MinPrice +
                ", VipPrice1=" + VipPrice1 +
                ", VipPrice2=" + VipPrice2 +
                ", VipPrice3=" + VipPrice3 +
                ", VipPrice4=" + VipPrice4 +
                ", VipPrice5=" + VipPrice5 +
                ", IsDiscount='" + IsDiscount + '\'' +
                ", itemType=" + itemType +
                ", PackFactor=" + PackFactor +
                ", DeductType='" + DeductType + '\'' +
                ", DeductValue=" + DeductValue +
                ", ValidityDays=" + ValidityDays +
                ", IsColorSize='" + IsColorSize + '\'' +
                ", FirstWord='" + FirstWord + '\'' +
                ", Remark='" + Remark + '\'' +
                ", MeasureFlag=" + measureFlag +
                ", ImageName='" + ImageName + '\'' +
                ", ImagePath='" + ImagePath + '\'' +
                ", ProductionDate=" + ProductionDate +
                ", PointValue=" + PointValue +
                ", IsUpload=" + IsUpload +
                ", CreatedTime=" + CreatedTime +
                ", CreatedBy='" + CreatedBy + '\'' +
                ", LastUpdateTime=" + LastUpdateTime +
                ", VendorId='" + VendorId + '\'' +
                ", Define1='" + Define1 + '\'' +
                ", Define2='" + Define2 + '\'' +
                ", Define3='" + Define3 + '\'' +
                ", Define4='" + Define4 + '\'' +
                ", IsMultiPackage=" + IsMultiPackage +
                ", IsSys=" + IsSys +
                ", FullName='" + FullName + '\'' +
                ", Id='" + Id + '\'' +
                '}';
    }

    //-----------------数据库无关-----------------
    @Ignore
    protected POS_Item_Spu spu;

    /**
     * Keeps a reference to the SPU and copies its item type and measure flag over the item's own,
     * replacing any earlier values. The spu must not be null, and neither may its measure flag,
     * since setMeasureFlag calls name() on it.
     */
    public void setPosSPU(POS_Item_Spu spu) {
        this.spu = spu;
        setItemType(spu.getItemType());
        setMeasureFlag(spu.getMeasureFlag());
    }

    /**
     * Returns the last SPU attached, or null if none has been set.
     */
    public POS_Item_Spu getPosSPU() {
        return this.spu;
    }
}
