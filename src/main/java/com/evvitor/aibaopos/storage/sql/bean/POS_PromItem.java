/*
 * Holds one item line of a promotion: the promotion's id and code, an item type, the item id and
 * code, a numeric value, audit strings, a group and four Define columns, on top of the id, store
 * and flag fields from BaseBean. setPos_item can fill the line from a SKU and links that SKU back
 * to this line. getPOS_PromH fetches the promotion header from storage on demand, using PromId.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromHRead;
import com.evvitor.aibaopos.storage.sql.enums.ReductItemType;

public class POS_PromItem extends BaseBean {
    /**
     * Key that getPOS_PromH uses to look up the header; the header object itself is never kept in
     * this class.
     */
    private String PromId;
    private String PromCode;
    /**
     * Enum value, printed by toString through the enum's own toString.
     */
    private ReductItemType ItemType;
    private String ItemId;
    private String ItemCode;
    /**
     * setPos_item fills this from the SKU's VipPrice1, so a line built that way carries that price
     * until setItemValue changes it.
     */
    private double ItemValue;
    private String CreatedTime;
    private String CreatedBy;
    private String LastUpdateTime;
    private String GroupId;
    private String GroupName;
    private String Define1;
    private String Define2;
    private String Define3;
    private String Define4;

    @Override
    public String toString() {
        // Prints the BaseBean fields Id, StoreId, IsDelete, IsUpload and LastUpdateBy alongside
        // this class's own fields; CreatedTime and LastUpdateTime appear without quotes, unlike
        // the other strings.
        return "POS_PromItem{" +
                "Id='" + Id + '\'' +
                ", StoreId='" + StoreId + '\'' +
                ", PromId='" + PromId + '\'' +
                ", PromCode='" + PromCode + '\'' +
                ", ItemType=" + ItemType +
                ", ItemId='" + ItemId + '\'' +
                ", ItemCode='" + ItemCode + '\'' +
                ", ItemValue=" + ItemValue +
                ", IsDelete=" + IsDelete +
                ", IsUpload=" + IsUpload +
                ", CreatedTime=" + CreatedTime +
                ", CreatedBy='" + CreatedBy + '\'' +
                ", LastUpdateTime=" + LastUpdateTime +
                ", LastUpdateBy='" + LastUpdateBy + '\'' +
                ", GroupId='" + GroupId + '\'' +
                ", GroupName='" + GroupName + '\'' +
                ", Define1='" + Define1 + '\'' +
                ", Define2='" + Define2 + '\'' +
                ", Define3='" + Define3 + '\'' +
                ", Define4='" + Define4 + '\'' +
                '}';
    }

    public void setPromId(String promId) {
        PromId = promId;
    }

    public String getPromId() {
        return PromId;
    }

    /**
     * Builds a new POS_PromHRead and queries it by PromId on every call, so each call reads from
     * storage and nothing is cached here; PromId must be set first.
     */
    public POS_PromH getPOS_PromH() {
        return new POS_PromHRead().getId(getPromId());
    }

    public void setPromCode(String promCode) {
        PromCode = promCode;
    }

    public String getPromCode() {
        return PromCode;
    }

    public void setItemType(ReductItemType itemType) {
        ItemType = itemType;
    }

    public ReductItemType getItemType() {
        return ItemType;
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

    public void setItemValue(double itemValue) {
        ItemValue = itemValue;
    }

    public double getItemValue() {
        return ItemValue;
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

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getGroupName() {
        return GroupName;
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

    public void setDefine3(String define3) {
        Define3 = define3;
    }

    public String getDefine3() {
        return Define3;
    }

    public void setDefine4(String define4) {
        Define4 = define4;
    }

    public String getDefine4() {
        return Define4;
    }

    /**
     * Copies the SKU's item code, id and VipPrice1 into this line, then passes this line to the
     * SKU so the two refer to each other. A null SKU throws NullPointerException at the first
     * getter.
     */
    public void setPos_item(POS_Item_Sku posItemSku) {
        setItemCode(posItemSku.getItemCode());
        setItemId(posItemSku.getId());
        setItemValue(posItemSku.getVipPrice1());
        posItemSku.setPOS_PromItem(this);
    }
}
