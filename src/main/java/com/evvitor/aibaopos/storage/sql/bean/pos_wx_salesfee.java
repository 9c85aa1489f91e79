/*
 * Holds one fee line of a sale as a BaseBean subclass. It records the store and sale it belongs
 * to, the channel and sales type, and the fee's name and code. It also keeps salesFeeAmt,
 * salesFeePerAmt and salesFeeQty, plus a creator and timestamps. Each field sits right after its
 * getter and setter, and the accessors are plain pass-throughs with no checks. toString also
 * prints the inherited Id, IsUpload, LastUpdateBy, IsDelete and StoreId.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

public class pos_wx_salesfee extends BaseBean {

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * createdBy and sysUpdateTime are not part of toString's output.
     */
    private String createdBy;
    public String getSysUpdateTime() {
        return sysUpdateTime;
    }

    public void setSysUpdateTime(String sysUpdateTime) {
        this.sysUpdateTime = sysUpdateTime;
    }

    /**
     * Timestamps in this class are plain Strings; no format is parsed or checked here.
     */
    private String sysUpdateTime;





    public String getStoreSysCode() {
        return storeSysCode;
    }

    public void setStoreSysCode(String storeSysCode) {
        this.storeSysCode = storeSysCode;
    }

    /**
     * Kept apart from the inherited StoreId; toString prints both.
     */
    private String storeSysCode;
    public String getSalesId() {
        return salesId;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    private String salesId;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    private String channel;

    public String getSalesType() {
        return salesType;
    }

    public void setSalesType(String salesType) {
        this.salesType = salesType;
    }

    private String salesType;

    public String getSalesFeeName() {
        return salesFeeName;
    }

    public void setSalesFeeName(String salesFeeName) {
        this.salesFeeName = salesFeeName;
    }

    private String salesFeeName;

    public String getSalesFeeCode() {
        return salesFeeCode;
    }

    public void setSalesFeeCode(String salesFeeCode) {
        this.salesFeeCode = salesFeeCode;
    }

    private String salesFeeCode;

    public double getSalesFeeAmt() {
        return salesFeeAmt;
    }

    public void setSalesFeeAmt(double salesFeeAmt) {
        this.salesFeeAmt = salesFeeAmt;
    }

    /**
     * The three numeric fee fields are stored independently; nothing here derives one from the
     * others.
     */
    private double salesFeeAmt;

    public double getSalesFeePerAmt() {
        return salesFeePerAmt;
    }

    public void setSalesFeePerAmt(double salesFeePerAmt) {
        this.salesFeePerAmt = salesFeePerAmt;
    }

    private double salesFeePerAmt;

    public double getSalesFeeQty() {
        return salesFeeQty;
    }

    public void setSalesFeeQty(double salesFeeQty) {
        this.salesFeeQty = salesFeeQty;
    }

    private double salesFeeQty;

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    private String createdTime;

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    private String lastUpdateTime;

    @Override
    public String toString() {
        // Lists the class's own fields first and then the inherited BaseBean ones, under the label
        // pos_wx_salesfees.
        return "pos_wx_salesfees{" +
                "storeSysCode='" + storeSysCode + '\'' +
                ", salesId='" + salesId + '\'' +
                ", channel='" + channel + '\'' +
                ", salesType='" + salesType + '\'' +
                ", salesFeeName='" + salesFeeName + '\'' +
                ", salesFeeCode='" + salesFeeCode + '\'' +
                ", salesFeeAmt=" + salesFeeAmt +
                ", salesFeePerAmt=" + salesFeePerAmt +
                ", salesFeeQty=" + salesFeeQty +
                ", createdTime='" + createdTime + '\'' +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                ", Id='" + Id + '\'' +
                ", IsUpload=" + IsUpload +
                ", LastUpdateBy='" + LastUpdateBy + '\'' +
                ", IsDelete=" + IsDelete +
                ", StoreId='" + StoreId + '\'' +
                '}';
    }
}
