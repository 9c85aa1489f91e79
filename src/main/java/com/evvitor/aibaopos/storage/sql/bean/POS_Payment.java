/*
 * Holds one payment method record. Disabled and AllowReturn are stored as the strings "1" or "0"
 * and exposed only as booleans, while the change, overpay, system and sort values stay raw ints.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 支付方式
 *
 */
public class POS_Payment extends BaseBean {
    private String PayCode;//支付编码
    private String PayName;//支付名称
    private String PayIcon;//图标
    /**
     * Only the exact text "1" reads as true, so a null or any other value reads as false.
     */
    private String Disabled;//可否删除
    /**
     * Kept as a raw int with no boolean accessor, so callers decide which values count as allowed.
     */
    private int AllowChange;//找零
    private int AllowOverPay;//多付
    private int IsSys;//是否基础资料
    private String AllowReturn;//是否允许退款
    private int SortNo;//排序
    private String CreatedTime;//创建时间
    private String CreatedBy;//创建人ID
    private String LastUpdateTime;//更新时间

    public void setPayCode(String PayCode) {
        this.PayCode = PayCode;
    }

    public String getPayCode() {
        return PayCode;
    }

    public void setPayName(String PayName) {
        this.PayName = PayName;
    }

    public String getPayName() {
        return PayName;
    }

    public void setPayIcon(String PayIcon) {
        this.PayIcon = PayIcon;
    }

    public String getPayIcon() {
        return PayIcon;
    }

    /**
     * Writes "1" or "0", the only two values the getter tells apart.
     */
    public void setDisabled(boolean Disabled) {
        this.Disabled = Disabled ? "1" : "0";
    }

    public boolean getDisabled() {
        return "1".equals(Disabled);
    }

    public void setAllowChange(int AllowChange) {
        this.AllowChange = AllowChange;
    }

    public int getAllowChange() {
        return AllowChange;
    }

    public void setAllowOverPay(int AllowOverPay) {
        this.AllowOverPay = AllowOverPay;
    }

    public int getAllowOverPay() {
        return AllowOverPay;
    }

    public void setSortNo(int SortNo) {
        this.SortNo = SortNo;
    }

    public int getSortNo() {
        return SortNo;
    }

    public void setIsSys(int isSys) {
        this.IsSys = isSys;
    }

    public int getIsSys() {
        return IsSys;
    }

    public void setCreatedTime(String CreatedTime) {
        this.CreatedTime = CreatedTime;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setLastUpdateTime(String LastUpdateTime) {
        this.LastUpdateTime = LastUpdateTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }


    /**
     * Returns false while the field is still null, so a method whose flag was never set refuses
     * returns.
     */
    public boolean getAllowReturn() {
        return "1".equals(AllowReturn);
    }

    public void setAllowReturn(boolean allowReturn) {
        this.AllowReturn = allowReturn ? "1" : "0";
    }

}
