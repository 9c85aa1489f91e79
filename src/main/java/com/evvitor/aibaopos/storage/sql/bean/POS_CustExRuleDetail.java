/*
 * Links one item to an exchange rule and carries the terms for exchanging it. These are the
 * exchange price beside the item's own price, a use period, per-time and total quantity limits,
 * and the quantity already exchanged, along with store names, store ids and audit fields. Gson
 * fills the tagged fields from lower-case JSON keys, such as "itemid" and "exruleid" for the item
 * and rule keys. Untagged fields use their Java names. The class only stores values and does not
 * check that the limits hold.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.google.gson.annotations.SerializedName;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 会员兑件规则明细
 */
public class POS_CustExRuleDetail extends BaseBean{

    private String storeName;//	店名
    private String itemName;//	商品名称
    /**
     * Two store ids are kept, one for the item's store and one for the store owning this line.
     * They are set separately and nothing here requires them to match.
     */
    private String itemStoreSysCode;//	商品的店铺中台ID
    private String storeSysCode;//	所属店铺中台ID
    private String ruleType;//	积分规则类型
    @SerializedName(value = "itemid")
    private String ItemId;//   	商品主键(POS_Item)
    @SerializedName(value = "exruleid")
    private String ExRuleId;   	//	积分规则主键(POS_CustExRule)
    /**
     * price and itemPrice are doubles, so both amounts carry floating-point rounding.
     */
    private double price;   	//	兑换金额
    private double itemPrice;   	//	商品金额
    /**
     * usePeriod is free text, and its format is not checked here.
     */
    private String usePeriod;   	//	有效使用周期
    /**
     * The three quantity fields are ints that default to 0; nothing in this class compares exQty
     * with the allowed counts.
     */
    private int allowOneExQty;   	//	每次限制兑换数量
    private int allowTotalExQty;  //	限制兑换总数
    private int exQty;   	//	已兑换数量
    /**
     * These tags use the same lower-case keys as POS_CustExRule, so both classes read their audit
     * fields under identical names.
     */
    @SerializedName(value = "remark")
    private String Remark;//   	备注
    @SerializedName(value = "createdtime")
    private String CreatedTime;//   	创建时间
    @SerializedName(value = "createdby")
    private String CreatedBy;//   	创建人
    @SerializedName(value = "lastupdatetime")
    private String LastUpdateTime;//   	更新时间
    @SerializedName(value = "define1")
    private String Define1;//  	自定义字段1
    @SerializedName(value = "define2")
    private String Define2;//   	自定义字段2


    public int getAllowOneExQty() {
        return allowOneExQty;
    }

    public void setAllowOneExQty(int allowOneExQty) {
        this.allowOneExQty = allowOneExQty;
    }

    public int getAllowTotalExQty() {
        return allowTotalExQty;
    }

    public void setAllowTotalExQty(int allowTotalExQty) {
        this.allowTotalExQty = allowTotalExQty;
    }

    public int getExQty() {
        return exQty;
    }

    public void setExQty(int exQty) {
        this.exQty = exQty;
    }

    public String getUsePeriod() {
        return usePeriod;
    }

    public void setUsePeriod(String usePeriod) {
        this.usePeriod = usePeriod;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public String getItemId() {
        return ItemId;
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

    public void setExRuleId(String exRuleId) {
        ExRuleId = exRuleId;
    }

    public String getExRuleId() {
        return ExRuleId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemStoreSysCode() {
        return itemStoreSysCode;
    }

    public void setItemStoreSysCode(String itemStoreSysCode) {
        this.itemStoreSysCode = itemStoreSysCode;
    }

    public String getStoreSysCode() {
        return storeSysCode;
    }

    public void setStoreSysCode(String storeSysCode) {
        this.storeSysCode = storeSysCode;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }
}
