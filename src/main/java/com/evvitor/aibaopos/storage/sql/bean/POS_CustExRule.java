/*
 * Describes one member exchange rule: its type and scope, the owning store, how long exchanged
 * items stay valid, two pairs of date strings, a points value and audit fields. Fields from
 * PointValue onward carry Gson @SerializedName tags, so lower-case JSON keys such as "pointvalue"
 * or "createdtime" fill them. The fields above the tags use their own Java names under Gson's
 * default naming. Accessors pass values through without checks.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.google.gson.annotations.SerializedName;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 会员兑件规则
 */
public class POS_CustExRule extends BaseBean {
    /**
     * 规则类型
     */
    private String ruleType;
    /**
     *店ID
     */
    private String storeSysCode;
    /**
     * 规则范围
     */
    private String ruleScope;
    /**
     * 有效期类型
     */
    private String validityDateType;
    /**
     * 有效天数
     */
    private int validityDay;
    /**
     * 开始日期
     */
    private String startDate;
    /**
     * 结束日期
     */
    private String endDate;
    /**
     * 规则开始日期
     */
    private String ruleStartDate;
    /**
     * 规则结束日期
     */
    private String ruleEndDate;

    /**
     * Without this tag Gson would look for the key "PointValue"; the tag makes it read the
     * lower-case key instead.
     */
    @SerializedName(value = "pointvalue")
    private int PointValue;//	兑换点数
    @SerializedName(value = "remark")
    private String Remark;//	备注
    @SerializedName(value = "createdtime")
    private String CreatedTime;//	创建时间
    @SerializedName(value = "createdby")
    private String CreatedBy;//	创建人
    @SerializedName(value = "lastupdatetime")
    private String LastUpdateTime;//	更新时间
    /**
     * The "define1" and "define2" keys fill two spare text fields that this class gives no
     * meaning.
     */
    @SerializedName(value = "define1")
    private String Define1;//	自定义字段1
    @SerializedName(value = "define2")
    private String Define2;//	自定义字段2


    public void setPointValue(int pointValue) {
        PointValue = pointValue;
    }

    public int getPointValue() {
        return PointValue;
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

    public String getStoreSysCode() {
        return storeSysCode;
    }

    public void setStoreSysCode(String storeSysCode) {
        this.storeSysCode = storeSysCode;
    }

    /**
     * ruleType, ruleScope and validityDateType are free strings; no enum or check limits their
     * values here.
     */
    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public String getRuleScope() {
        return ruleScope;
    }

    public void setRuleScope(String ruleScope) {
        this.ruleScope = ruleScope;
    }

    public String getValidityDateType() {
        return validityDateType;
    }

    public void setValidityDateType(String validityDateType) {
        this.validityDateType = validityDateType;
    }

    /**
     * validityDay is an int, so it stays 0 when the JSON has no matching key.
     */
    public int getValidityDay() {
        return validityDay;
    }

    public void setValidityDay(int validityDay) {
        this.validityDay = validityDay;
    }

    /**
     * startDate and endDate are kept apart from ruleStartDate and ruleEndDate. This class neither
     * parses nor compares any of the four strings.
     */
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getRuleStartDate() {
        return ruleStartDate;
    }

    public void setRuleStartDate(String ruleStartDate) {
        this.ruleStartDate = ruleStartDate;
    }

    public String getRuleEndDate() {
        return ruleEndDate;
    }

    public void setRuleEndDate(String ruleEndDate) {
        this.ruleEndDate = ruleEndDate;
    }

}
