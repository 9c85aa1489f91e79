/*
 * Holds one selectable entry of a combo as a mutable bean on top of BaseBean. It carries a group
 * id, a referenced spu, an spu and an item, the isMust and mustNum ints, a price increase, a line
 * number for ordering and audit fields, each with a plain getter and setter. pos_item_combo_group
 * keeps a list of these objects, and its toString prints each entry through this class's toString.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

public class pos_item_combo extends BaseBean {
    private String groupId;
    private String refSpuId;
    /**
     * An int rather than a boolean, so it can hold any value. Nothing here limits it to 0 or 1,
     * and a new object starts at 0.
     */
    private int    isMust;
    private int    mustNum;
    /**
     * A double that starts at 0.0. No rounding is applied when it is stored or printed.
     */
    private double increasePrice;
    private String spuId;
    private String itemId;
    private int    lineNo;
    private String remark;
    private String storeSysCode;
    private String createdBy;
    private String createdTime;
    private String specs;
    /**
     * Kept as a String, unlike the int selectedNum of pos_item_combo_group. Any numeric use needs
     * parsing by the caller, and an unset value is null rather than 0.
     */
    private String selectedNum;

    @Override
    public String toString() {
        // After this class's own fields, appends the inherited Id, IsUpload, LastUpdateBy,
        // IsDelete and StoreId by reading them directly, so those BaseBean fields must stay
        // accessible to subclasses. The ints and the double print unquoted, and strings print in
        // single quotes, with null shown as null.
        return "pos_item_combo{" +
                "groupId='" + groupId + '\'' +
                ", refSpuId='" + refSpuId + '\'' +
                ", isMust=" + isMust +
                ", mustNum=" + mustNum +
                ", increasePrice=" + increasePrice +
                ", spuId='" + spuId + '\'' +
                ", itemId='" + itemId + '\'' +
                ", lineNo=" + lineNo +
                ", remark='" + remark + '\'' +
                ", storeSysCode='" + storeSysCode + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", specs='" + specs + '\'' +
                ", selectedNum='" + selectedNum + '\'' +
                ", Id='" + Id + '\'' +
                ", IsUpload=" + IsUpload +
                ", LastUpdateBy='" + LastUpdateBy + '\'' +
                ", IsDelete=" + IsDelete +
                ", StoreId='" + StoreId + '\'' +
                '}';
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getRefSpuId() {
        return refSpuId;
    }

    public void setRefSpuId(String refSpuId) {
        this.refSpuId = refSpuId;
    }

    public int getIsMust() {
        return isMust;
    }

    public void setIsMust(int isMust) {
        this.isMust = isMust;
    }

    public int getMustNum() {
        return mustNum;
    }

    public void setMustNum(int mustNum) {
        this.mustNum = mustNum;
    }

    public double getIncreasePrice() {
        return increasePrice;
    }

    public void setIncreasePrice(double increasePrice) {
        this.increasePrice = increasePrice;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getLineNo() {
        return lineNo;
    }

    public void setLineNo(int lineNo) {
        this.lineNo = lineNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStoreSysCode() {
        return storeSysCode;
    }

    public void setStoreSysCode(String storeSysCode) {
        this.storeSysCode = storeSysCode;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getSelectedNum() {
        return selectedNum;
    }

    public void setSelectedNum(String selectedNum) {
        this.selectedNum = selectedNum;
    }
}
