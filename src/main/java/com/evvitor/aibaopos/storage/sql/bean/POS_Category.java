/*
 * Holds one product category row: code, name, parent id, sort order, a system flag, and store and
 * display fields, with accessors that pass values straight through. Two categories are equal when
 * their ids match, and hashCode hashes only that id. Sets and maps therefore treat instances with
 * the same id as one entry, whatever their other fields hold.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 商品分类实体
 */
public class POS_Category extends BaseBean {

    private String CateCode;//	编码
    private String CateName;//	名称
    /**
     * New categories start with parent id "0" until one is set.
     */
    private String PId = "0";//父级ID
    private int SortNo;//排序号
    /**
     * Stored as an int but exposed as a boolean through setIsSys and getIsSys.
     */
    private int IsSys;//	是否系统内置
    private String CreatedTime;//	创建时间
    private String CreatedBy;//	创建人
    private String LastUpdateTime;//	更新时间
    private String isShowFront;//	是否在前台显示
    private String storeSysCode;//	所属店铺中台id

    @Override
    public boolean equals(Object other) {
        if (other instanceof POS_Category) {
            POS_Category objCateName = (POS_Category) other;
            // Only the id from BaseBean decides equality; name, code and parent are ignored.
            return this.getId().equals(objCateName.getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Only the id is hashed, as equals compares only the id.
        return Id != null ? Id.hashCode() : 0;
    }

    public void setCateCode(String cateCode) {
        CateCode = cateCode;
    }

    public String getCateCode() {
        return CateCode;
    }

    public void setCateName(String cateName) {
        CateName = cateName;
    }

    public String getCateName() {
        return CateName;
    }

    public void setPId(String pId) {
        PId = pId;
    }

    public String getPId() {
        return PId;
    }

    public void setSortNo(int sortNo) {
        SortNo = sortNo;
    }

    public int getSortNo() {
        return SortNo;
    }

    public void setIsSys(boolean isSys) {
        // true is stored as 1 and false as 0. getIsSys treats any value other than 1 as false.
        IsSys = isSys == true ? 1 : 0;
    }

    public boolean getIsSys() {
        return IsSys == 1;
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

    public String getIsShowFront() {
        return isShowFront;
    }

    public void setIsShowFront(String isShowFront) {
        this.isShowFront = isShowFront;
    }

    public String getStoreSysCode() {
        return storeSysCode;
    }

    public void setStoreSysCode(String storeSysCode) {
        this.storeSysCode = storeSysCode;
    }
}
