/*
 * Describes one sellable SKU of an item: its own status, specifications 2 to 5, purchase and
 * wholesale prices, stock bounds and meal-box charges, on top of the name, retail and VIP prices
 * kept in BaseItem. Each SKU points at its parent SPU by spuId and spuCode. getPosSPU loads that
 * SPU on first use and passes it to setPosSPU, which overwrites several SKU fields with the SPU's
 * values. The barcode, promotion-item and exchange-rule links are plain references set by callers.
 * setPos_item copies most pricing and identity fields from another SKU.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.dorbenor.netlibrary.okhttp.request.Ignore;
import com.evvitor.aibaopos.storage.sql.bean.base.BaseItem;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SpuRead;

import java.io.Serializable;

public class POS_Item_Sku extends BaseItem implements Serializable {
    private String Status; //状态
    private String storeSysCode;//门店id
    private String spuId = "";//商品信息id
    private String spuCode = "";
    /**
     * Stored as 1 or 0. isDefault() is true only for 1, so any other value reads as not default.
     */
    private int isDefault;//是否默认sku 1-是，0-否
    private int lineNo; //排序
    private String specs2; //规格2
    private String specs3; //规格3
    private String specs4; //规格4
    private String specs5; //规格5
    private double purchasePrice; //进货价
    private double wholePrice1; //批发价1
    private double wholePrice2; //批发价2
    private double wholePrice3; //批发价3
    private double wholePrice4; //批发价4
    private double wholePrice5; //批发价5
    private double initStock; //初始库存 *
    /**
     * The default bounds of -99999 and 99999 apply until set, and this class never checks
     * initStock or any stock level against them.
     */
    private double minStock = -99999;//最小库存
    private double maxStock = 99999;//最大库存
    private double boxPrice; //盒饭价格
    private double mealsFee;//送餐费
    private double mealBoxQty;//餐盒数
    @Ignore
    private POS_ItemBarcode itemBarcode;//外键
    @Ignore
    private POS_PromItem promItem;//外键
    @Ignore
    private POS_CustExRuleDetail exRuleDetail;//外键
    /**
     * Kept as an int but exposed through boolean accessors, where true maps to 1 and false to 0.
     * setPosSPU overwrites it from the SPU.
     */
    @Deprecated
    private int IsStock = 0;//是否需要库存
    /**
     * setPos_item does not copy it. It is filled from the SPU in setPosSPU or directly by
     * setCateId.
     */
    @Ignore
    private String cateId;

    public void setStatus(String status) {
        Status = status;
    }

    public String getStatus() {
        return Status;
    }

    @Override
    public String toString() {
        // Reads fields directly, so printing never triggers the SPU load. BaseItem fields such as
        // the item name are not printed, and neither are mealsFee and mealBoxQty.
        return "POS_Item_Sku{" +
                "Status='" + Status + '\'' +
                ", storeSysCode='" + storeSysCode + '\'' +
                ", spuId='" + spuId + '\'' +
                ", spuCode='" + spuCode + '\'' +
                ", isDefault=" + isDefault +
                ", lineNo=" + lineNo +
                ", specs2='" + specs2 + '\'' +
                ", specs3='" + specs3 + '\'' +
                ", specs4='" + specs4 + '\'' +
                ", specs5='" + specs5 + '\'' +
                ", purchasePrice=" + purchasePrice +
                ", wholePrice1=" + wholePrice1 +
                ", wholePrice2=" + wholePrice2 +
                ", wholePrice3=" + wholePrice3 +
                ", wholePrice4=" + wholePrice4 +
                ", wholePrice5=" + wholePrice5 +
                ", initStock=" + initStock +
                ", minStock=" + minStock +
                ", maxStock=" + maxStock +
                ", boxPrice=" + boxPrice +
                ", itemBarcode=" + itemBarcode +
                ", promItem=" + promItem +
                ", exRuleDetail=" + exRuleDetail +
                ", IsStock=" + IsStock +
                ", cateId='" + cateId + '\'' +
                '}';
    }

    public void setStoreSysCode(String storeSysCode) {
        this.storeSysCode = storeSysCode;
    }

    public String getStoreSysCode() {
        return storeSysCode;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setSpuCode(String spuCode) {
        this.spuCode = spuCode;
    }

    public String getSpuCode() {
        return spuCode;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public boolean isDefault() {
        return isDefault == 1;
    }

    public void setLineNo(int lineNo) {
        this.lineNo = lineNo;
    }

    public int getLineNo() {
        return lineNo;
    }

    public void setSpecs2(String specs2) {
        this.specs2 = specs2;
    }

    public String getSpecs2() {
        return specs2;
    }

    public void setSpecs3(String specs3) {
        this.specs3 = specs3;
    }

    public String getSpecs3() {
        return specs3;
    }

    public void setSpecs4(String specs4) {
        this.specs4 = specs4;
    }

    public String getSpecs4() {
        return specs4;
    }

    public void setSpecs5(String specs5) {
        this.specs5 = specs5;
    }

    public String getSpecs5() {
        return specs5;
    }

    public void setPurchasePrice(double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public double getPurchasePrice() {
        return purchasePrice;
    }

    public void setWholePrice1(double wholePrice1) {
        this.wholePrice1 = wholePrice1;
    }

    public double getWholePrice1() {
        return wholePrice1;
    }

    public void setWholePrice2(double wholePrice2) {
        this.wholePrice2 = wholePrice2;
    }

    public double getWholePrice2() {
        return wholePrice2;
    }

    public void setWholePrice3(double wholePrice3) {
        this.wholePrice3 = wholePrice3;
    }

    public double getWholePrice3() {
        return wholePrice3;
    }

    public void setWholePrice4(double wholePrice4) {
        this.wholePrice4 = wholePrice4;
    }

    public double getWholePrice4() {
        return wholePrice4;
    }

    public void setWholePrice5(double wholePrice5) {
        this.wholePrice5 = wholePrice5;
    }

    public double getWholePrice5() {
        return wholePrice5;
    }

    public void setInitStock(double initStock) {
        this.initStock = initStock;
    }

    public double getInitStock() {
        return initStock;
    }

    public void setMinStock(double minStock) {
        this.minStock = minStock;
    }

    public double getMinStock() {
        return minStock;
    }

    public void setMaxStock(double maxStock) {
        this.maxStock = maxStock;
    }

    public double getMaxStock() {
        return maxStock;
    }

    public void setBoxPrice(double boxPrice) {
        this.boxPrice = boxPrice;
    }

    public double getBoxPrice() {
        return boxPrice;
    }

    /**
     * Copies name, pinyin code, first spec, point value, purchase, retail, VIP and wholesale
     * prices, status, type, measure flag, delete flag and the SPU link from posItems into this
     * SKU. Specs 2 to 5, stock bounds, box price, meal charges and the link fields keep their
     * current values.
     */
    public void setPos_item(POS_Item_Sku posItems) {
        setItemName(posItems.getItemName());
        setPyCode(posItems.getPyCode());
        setSpecs1(posItems.getSpecs1());
        setPointValue(posItems.getPointValue());
        setPurchasePrice(posItems.getPurchasePrice());
        setRetailPrice(posItems.getRetailPrice());
        setVipPrice1(posItems.getVipPrice1());
        setVipPrice2(posItems.getVipPrice2());
        setVipPrice3(posItems.getVipPrice3());
        setVipPrice4(posItems.getVipPrice4());
        setVipPrice5(posItems.getVipPrice5());
        setStatus(posItems.getStatus());
        setItemType(posItems.getItemType());
        setMeasureFlag(posItems.getMeasureFlag());
        setIsDelete(posItems.isDelete());
        setWholePrice1(posItems.getWholePrice1());
        setWholePrice2(posItems.getWholePrice2());
        setWholePrice3(posItems.getWholePrice3());
        setWholePrice4(posItems.getWholePrice4());
        setWholePrice5(posItems.getWholePrice5());
        setPyCode(posItems.getPyCode());
        // Copying spuId and spuCode does not clear an already cached spu, so getPosSPU keeps
        // returning the SPU loaded before.
        setSpuId(posItems.getSpuId());
        setSpuCode(posItems.getSpuCode());
    }


    public void setPOS_ItemBarcode(POS_ItemBarcode itemBarcode) {
        this.itemBarcode = itemBarcode;
    }

    public POS_ItemBarcode getPOS_ItemBarcode() {
        return itemBarcode;
    }


    public void setPOS_PromItem(POS_PromItem promItem) {
        this.promItem = promItem;
    }

    public POS_PromItem getPOS_PromItem() {
        return promItem;
    }

    public void setPOS_CustExRuleDetail(POS_CustExRuleDetail exRuleDetail) {
        this.exRuleDetail = exRuleDetail;
    }

    public POS_CustExRuleDetail getPOS_CustExRuleDetail() {
        return exRuleDetail;
    }

    /**
     * Stores the SPU through BaseItem, then pulls its id, item code, stock flag, category, delete
     * and upload flags and last-update data. Each of these replaces the value this SKU held
     * before, so a SKU's own delete flag is lost once its SPU is attached.
     */
    @Override
    public void setPosSPU(POS_Item_Spu posSPU) {
        super.setPosSPU(posSPU);
        setSpuId(posSPU.getId());
        setSpuCode(posSPU.getItemCode());
        setIsStock(posSPU.isStock());
        setCateId(posSPU.getCateId());
        setIsDelete(posSPU.isDelete());
        setIsUpload(posSPU.getIsUpload());
        setLastUpdateTime(posSPU.getLastUpdateTime());
        setLastUpdateBy(posSPU.getLastUpdateBy());
    }

    /**
     * Deprecated along with the field, but setPosSPU still calls it to copy the SPU's stock flag.
     */
    @Deprecated
    public void setIsStock(boolean isStock) {
        this.IsStock = isStock ? 1 : 0;
    }

    @Deprecated
    public boolean isStock() {
        return IsStock == 1;
    }

    /**
     * Lazy load: only when spu is null does it read the SPU by spuId and pass it to setPosSPU. The
     * first call therefore also rewrites spuId, spuCode, the flags and the last-update fields from
     * the SPU. Later calls return the cached object without copying again.
     */
    @Override
    public POS_Item_Spu getPosSPU() {
        if (spu == null) {
            spu = new POS_Item_SpuRead().id(getSpuId());
            setPosSPU(spu);
        }
        return spu;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateId() {
        return cateId;
    }

    public double getMealsFee() {
        return mealsFee;
    }

    public void setMealsFee(double mealsFee) {
        this.mealsFee = mealsFee;
    }

    public double getMealBoxQty() {
        return mealBoxQty;
    }

    public void setMealBoxQty(double mealBoxQty) {
        this.mealBoxQty = mealBoxQty;
    }
}
