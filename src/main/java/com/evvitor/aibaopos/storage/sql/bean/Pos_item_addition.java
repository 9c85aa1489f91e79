/*
 * Holds one add-on option for a product: its name, extra price and list position. GroupId ties it
 * to a group, and SpuId, RefSpuId and ItemId tie it to product records. Pos_item_addition_group
 * loads these rows by passing its own id to Pos_item_additionRead.groupId, so GroupId must hold
 * the owning group's id for the option to appear in that group.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

public class Pos_item_addition extends BaseBean {
    private String GroupId;
    private String RefSpuId;
    private String SpuId;
    private String ItemId;
    private String AdditionName;
    /**
     * Extra charge stored as a double; 0 unless set.
     */
    private double Price;
    private int LineNo;
    /**
     * Unlike the store code in the other beans here, this field gets no default from C, so it
     * stays null unless set.
     */
    private String storeSysCode;//商户编码
    private String CreatedBy;
    private String CreatedTime;


    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setRefSpuId(String refSpuId) {
        RefSpuId = refSpuId;
    }

    public String getRefSpuId() {
        return RefSpuId;
    }

    public void setAdditionName(String additionName) {
        AdditionName = additionName;
    }

    public String getAdditionName() {
        return AdditionName;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public double getPrice() {
        return Price;
    }

    public void setSpuId(String spuId) {
        SpuId = spuId;
    }

    public String getSpuId() {
        return SpuId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public String getItemId() {
        return ItemId;
    }

    public void setLineNo(int lineNo) {
        LineNo = lineNo;
    }

    public int getLineNo() {
        return LineNo;
    }

    public void setStoreSysCode(String storeSysCode) {
        this.storeSysCode = storeSysCode;
    }

    public String getStoreSysCode() {
        return storeSysCode;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }
}
