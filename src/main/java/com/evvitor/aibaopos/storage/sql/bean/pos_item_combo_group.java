/*
 * Groups combo entries under one referenced spu as a mutable bean on top of BaseBean. It holds a
 * name, count and selection ints, a line number, audit fields and a list of pos_item_combo
 * objects, each behind a plain getter and setter. getCombos is the only accessor with logic,
 * shielding callers from a null list. toString nests the output of every contained entry.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

import java.util.ArrayList;

public class pos_item_combo_group extends BaseBean {
    private String refSpuId;
    private String comboName;
    /**
     * isFixedNum, canDuplicate and isSingleSel are plain ints that start at 0. Nothing here checks
     * their range or checks them against mustNum.
     */
    private int isFixedNum;
    private int mustNum;
    private int canDuplicate;
    private String storeSysCode;
    private String createdBy;
    private String createdTime;
    private String lastUpdateTime;
    private int lineNo;
    private int isSingleSel;
    /**
     * An int count that starts at 0, while pos_item_combo stores its selectedNum as a String.
     */
    private int selectedNum;
    /**
     * Stays null until setCombos is called. The list passed in is stored as given, so later
     * changes the caller makes to that list show up here.
     */
    private ArrayList<pos_item_combo> combos;

    @Override
    public String toString() {
        // Reads combos directly rather than through getCombos. An unset list prints as
        // combos=null, and a set one prints each entry in ArrayList's bracketed, comma-separated
        // form.
        return "pos_item_combo_group{" +
                "refSpuId='" + refSpuId + '\'' +
                ", comboName='" + comboName + '\'' +
                ", isFixedNum=" + isFixedNum +
                ", mustNum=" + mustNum +
                ", canDuplicate=" + canDuplicate +
                ", storeSysCode='" + storeSysCode + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                ", lineNo=" + lineNo +
                ", isSingleSel=" + isSingleSel +
                ", combos=" + combos +
                ", Id='" + Id + '\'' +
                ", IsUpload=" + IsUpload +
                ", LastUpdateBy='" + LastUpdateBy + '\'' +
                ", IsDelete=" + IsDelete +
                ", StoreId='" + StoreId + '\'' +
                '}';
    }

    public String getRefSpuId() {
        return refSpuId;
    }

    public void setRefSpuId(String refSpuId) {
        this.refSpuId = refSpuId;
    }

    public String getComboName() {
        return comboName;
    }

    public void setComboName(String comboName) {
        this.comboName = comboName;
    }

    public int getIsFixedNum() {
        return isFixedNum;
    }

    public void setIsFixedNum(int isFixedNum) {
        this.isFixedNum = isFixedNum;
    }

    public int getMustNum() {
        return mustNum;
    }

    public void setMustNum(int mustNum) {
        this.mustNum = mustNum;
    }

    public int getCanDuplicate() {
        return canDuplicate;
    }

    public void setCanDuplicate(int canDuplicate) {
        this.canDuplicate = canDuplicate;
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

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getLineNo() {
        return lineNo;
    }

    public void setLineNo(int lineNo) {
        this.lineNo = lineNo;
    }

    public int getIsSingleSel() {
        return isSingleSel;
    }

    public void setIsSingleSel(int isSingleSel) {
        this.isSingleSel = isSingleSel;
    }

    public ArrayList<pos_item_combo> getCombos() {
        // When the field is null, this returns a new empty list that is not stored, so entries
        // added to it are lost and each call yields a different list. Call setCombos first if the
        // result will be modified. When the field is set, the stored list itself is returned, so
        // edits to it change this group.
        return combos == null ? new ArrayList<>() : combos;
    }

    public void setCombos(ArrayList<pos_item_combo> combos) {
        this.combos = combos;
    }

    public int getSelectedNum() {
        return selectedNum;
    }

    public void setSelectedNum(int selectedNum) {
        this.selectedNum = selectedNum;
    }
}
