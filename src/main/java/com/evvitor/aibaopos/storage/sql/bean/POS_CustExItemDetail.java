/*
 * Records one exchange of items by a member: the POS and the member, the item and rule used, the
 * number of units, the sale it belongs to and the points involved, plus creation and update stamps
 * and two spare text fields. It is a plain holder: each setter stores its argument unchanged and
 * each getter returns the field, with no checks. Strings therefore stay null and numbers zero
 * until set.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 会员兑件明细
 */
public class POS_CustExItemDetail extends BaseBean{

    /**
     * setPOSId's parameter has the same name as this field, so it must assign through this.POSId.
     */
    private String POSId;//	POS编码
    /**
     * The member is kept both by key and by code, name and mobile, so reading this record needs no
     * POS_Cust lookup.
     */
    private String CustId;//	POS_Cust主键
    private String CustCode;//	会员代码
    private String CustName;//	会员姓名
    private String CustMobile;//	会员电话
    /**
     * Dates and times are plain strings; this class enforces no format.
     */
    private String ExchangeDate;//	兑件日期
    private String ItemId;//	商品主键(POS_Item)
    private String ItemCode;//	商品代码
    private String ItemName;//	商品名称
    private String PointRuleId;//	兑件规则主键(POS_CustExRule)
    /**
     * The quantity is a double and can hold fractions, while PointValue is a whole int.
     */
    private double ExChangeQty;//	兑件数量
    private String ExchangeType;//	兑件类型
    /**
     * Stored as a string, like the sale numbers SqlUtils.salesNo produces.
     */
    private String TransCode;//	销售单号
    private int PointValue;//	兑件点数
    private String Remark;//	备注
    private String CreatedTime;//	创建时间
    private String CreatedBy;//	创建人
    private String LastUpdateTime;//	更新时间
    /**
     * Define1 and Define2 have no meaning inside this class; they are stored and returned as
     * given.
     */
    private String Define1;
    private String Define2;

    public void setPOSId(String POSId) {
        this.POSId = POSId;
    }

    public String getPOSId() {
        return POSId;
    }

    public void setExchangeDate(String exchangeDate) {
        ExchangeDate = exchangeDate;
    }

    public String getExchangeDate() {
        return ExchangeDate;
    }

    public void setExchangeType(String exchangeType) {
        ExchangeType = exchangeType;
    }

    public String getExchangeType() {
        return ExchangeType;
    }

    public void setTransCode(String transCode) {
        TransCode = transCode;
    }

    public String getTransCode() {
        return TransCode;
    }

    public void setPointValue(int pointValue) {
        PointValue = pointValue;
    }

    public int getPointValue() {
        return PointValue;
    }

    public void setCustId(String custId) {
        CustId = custId;
    }

    public String getCustId() {
        return CustId;
    }

    public void setCustCode(String custCode) {
        CustCode = custCode;
    }

    public String getCustCode() {
        return CustCode;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustMobile(String custMobile) {
        CustMobile = custMobile;
    }

    public String getCustMobile() {
        return CustMobile;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public String getItemId() {
        return ItemId;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setPointRuleId(String pointRuleId) {
        PointRuleId = pointRuleId;
    }

    public String getPointRuleId() {
        return PointRuleId;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getRemark() {
        return Remark;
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

    public void setExChangeQty(double exChangeQty) {
        ExChangeQty = exChangeQty;
    }

    public double getExChangeQty() {
        return ExChangeQty;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }

    public String getItemCode() {
        return ItemCode;
    }
}
