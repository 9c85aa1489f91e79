/*
 * Holds a member's running totals, available points and total recharge, tied to the member by
 * CustId, together with audit stamps and a sync marker. Accessors copy values straight through
 * without checks.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

public class POS_CustPointBalance extends BaseBean {

    private String CustId;          // 会员ID
    /**
     * Both totals are doubles, so points may be fractional and sums carry floating-point rounding.
     */
    private double TTLPoints;    //	积分总值（可用积分）
    private double TTLRecharge;	//	总充值
    private String CreatedTime;	//	创建时间
    private String CreatedBy;	//	创建人
    private String LastUpdateTime;//	更新时间
    /**
     * The sync marker is a string rather than a boolean, and this class does not restrict its
     * values.
     */
    private String IsSyn;//	是否已同步

    public String getCustId() {
        return CustId;
    }

    public void setCustId(String custId) {
        CustId = custId;
    }

    public double getTTLPoints() {
        return TTLPoints;
    }

    public void setTTLPoints(double ttlPoints) {
        TTLPoints = ttlPoints;
    }

    public double getTTLRecharge() {
        return TTLRecharge;
    }

    public void setTTLRecharge(double ttlRecharge) {
        TTLRecharge = ttlRecharge;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public String getIsSyn() {
        return IsSyn;
    }

    public void setIsSyn(String isSyn) {
        IsSyn = isSyn;
    }
}
