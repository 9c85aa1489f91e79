/*
 * Holds one stock-take line: a counted quantity STKQty, a second quantity ImageQty, a unit, a
 * retail price, a sort number, a remark, audit strings and two Define columns, keyed to the
 * stock-take by STKId and STKCode. setPOS_STKTake links the stock-take object and copies its id,
 * number, audit, store and flag values into the line. setPosItem links a SKU, copies its id and
 * code, and fills the unit name from the SKU's SPU when none is set yet. Calling setUnitName
 * before setPosItem therefore keeps the caller's unit name.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import android.text.TextUtils;

import com.dorbenor.netlibrary.okhttp.request.Ignore;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 盘点管理
 * 盘点明细
 */

public class POS_STKDetail extends BaseBean {
    private String STKId;
    private String STKCode;
    private String ItemId;
    private String ItemCode;
    private double STKQty;
    private double ImageQty;
    /**
     * Never filled by setPosItem; only setUnitId sets it.
     */
    private String unitId;
    private String unitName;
    private double RetailPrice;
    private String Remark;
    /**
     * Ordering value stored as given; nothing in this class assigns it.
     */
    private int SortNo;
    private String CreatedTime;
    private String CreatedBy;
    private String LastUpdateTime;
    private String Define1;
    private String Define2;

    @Ignore
    private POS_Item_Sku posItem;

    /**
     * Stock-take header, held beside the copied STKId and STKCode; this class has no getter for
     * it.
     */
    @Ignore
    private POS_STKTake mH;

    public void setSTKId(String STKId) {
        this.STKId = STKId;
    }

    public String getSTKId() {
        return STKId;
    }

    public void setSTKCode(String STKCode) {
        this.STKCode = STKCode;
    }

    public String getSTKCode() {
        return STKCode;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public String getItemId() {
        return ItemId;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public void setSTKQty(double STKQty) {
        this.STKQty = STKQty;
    }

    public double getSTKQty() {
        return STKQty;
    }

    public void setImageQty(double imageQty) {
        ImageQty = imageQty;
    }

    public double getImageQty() {
        return ImageQty;
    }

    public void setRetailPrice(double retailPrice) {
        RetailPrice = retailPrice;
    }

    public double getRetailPrice() {
        return RetailPrice;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getRemark() {
        return Remark;
    }

    public void setSortNo(int sortNo) {
        SortNo = sortNo;
    }

    public int getSortNo() {
        return SortNo;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setDefine1(String define1) {
        Define1 = define1;
    }

    public String getDefine1() {
        return Define1;
    }

    public void setDefine2(String define2) {
        Define2 = define2;
    }

    public String getDefine2() {
        return Define2;
    }

    public POS_Item_Sku getPosItem() {
        return posItem;
    }

    /**
     * The unit name is taken from posItem.getPosSPU() only when unitName is null or empty. For
     * example, a line with unitName "box" keeps it, while a line with null takes the SPU's unit
     * name. In that second case, a SKU whose getPosSPU() returns null throws NullPointerException.
     */
    public void setPosItem(POS_Item_Sku posItem) {
        this.posItem = posItem;
        setItemId(posItem.getId());
        setItemCode(posItem.getItemCode());
        if (TextUtils.isEmpty(getUnitName())) {
            setUnitName(posItem.getPosSPU().getUnitName());
        }
    }

    /**
     * STKCode comes from the stock-take's STKNo. Audit strings are replaced only by non-empty
     * header values, so the line keeps its existing values when the header's are empty. StoreId,
     * IsUpload and IsDelete always follow the header.
     */
    public void setPOS_STKTake(POS_STKTake mH) {
        this.mH = mH;
        setSTKId(mH.getId());
        setSTKCode(mH.getSTKNo());
        if (!TextUtils.isEmpty(mH.getCreatedTime())) {
            setCreatedTime(mH.getCreatedTime());
        }
        if (!TextUtils.isEmpty(mH.getCreatedBy())) {
            setCreatedBy(mH.getCreatedBy());
        }
        if (!TextUtils.isEmpty(mH.getLastUpdateTime())) {
            setLastUpdateTime(mH.getLastUpdateTime());
        }
        if (!TextUtils.isEmpty(mH.getLastUpdateBy())) {
            setLastUpdateBy(mH.getLastUpdateBy());
        }
        setStoreId(mH.getStoreId());
        setIsUpload(mH.getIsUpload());
        setIsDelete(mH.isDelete());
    }
}
