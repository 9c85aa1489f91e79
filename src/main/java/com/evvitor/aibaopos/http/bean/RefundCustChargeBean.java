/*
 * Holds a flat record of cashier, handover, ledger, store and transaction identifiers and times as
 * strings, plus a total amount as a double. It extends no base class and implements no interface.
 * Its only behaviour beyond getters and setters is toString, which prints every field.
 */
package com.evvitor.aibaopos.http.bean;

public class RefundCustChargeBean {
    private String accStoreSysCode;
    private String cashierCode;
    private String cashierId;
    private String cashierName;
    private String createdBy;
    private String createdTime;
    /**
     * Dates and times are kept as strings and stored as given; no format is checked here.
     */
    private String handoverDate;
    private String handoverId;
    private String ledgerId;
    private String posId;
    private String repayNo;
    private String storeId;
    private String storeName;
    private String storeSysCode;
    private String transDate;
    private String transId;
    private String transNo;
    private String transType;
    /**
     * A double, so amounts carry binary rounding. For example, adding 0.1 and 0.2 gives
     * 0.30000000000000004 rather than 0.3, and toString prints the double exactly as it is.
     */
    private double ttlAmt;

    public String getAccStoreSysCode() {
        return accStoreSysCode;
    }

    public void setAccStoreSysCode(String accStoreSysCode) {
        this.accStoreSysCode = accStoreSysCode;
    }

    public String getCashierCode() {
        return cashierCode;
    }

    public void setCashierCode(String cashierCode) {
        this.cashierCode = cashierCode;
    }

    public String getCashierId() {
        return cashierId;
    }

    public void setCashierId(String cashierId) {
        this.cashierId = cashierId;
    }

    public String getCashierName() {
        return cashierName;
    }

    public void setCashierName(String cashierName) {
        this.cashierName = cashierName;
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

    public String getHandoverDate() {
        return handoverDate;
    }

    public void setHandoverDate(String handoverDate) {
        this.handoverDate = handoverDate;
    }

    public String getHandoverId() {
        return handoverId;
    }

    public void setHandoverId(String handoverId) {
        this.handoverId = handoverId;
    }

    public String getLedgerId() {
        return ledgerId;
    }

    public void setLedgerId(String ledgerId) {
        this.ledgerId = ledgerId;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getRepayNo() {
        return repayNo;
    }

    public void setRepayNo(String repayNo) {
        this.repayNo = repayNo;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreSysCode() {
        return storeSysCode;
    }

    public void setStoreSysCode(String storeSysCode) {
        this.storeSysCode = storeSysCode;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    /**
     * Returns 0.0 when the amount was never set, since a double field defaults to zero, and that
     * cannot be told apart from a real zero amount.
     */
    public double getTtlAmt() {
        return ttlAmt;
    }

    public void setTtlAmt(double ttlAmt) {
        this.ttlAmt = ttlAmt;
    }

    /**
     * Builds one line that names all nineteen fields in declaration order, each wrapped in single
     * quotes. A null string field prints as 'null', because concatenation turns null into that
     * text, so it cannot be told apart from a field that holds the word itself. The amount is
     * quoted too: a ttlAmt of 12.5 prints as ttlAmt='12.5', and an unset one prints as
     * ttlAmt='0.0'.
     */
    @Override
    public String toString() {
        // A field added to the class must also be added to this chain, or it will be missing from
        // the output.
        return "RefundCustChargeBean{" +
                "accStoreSysCode='" + accStoreSysCode + '\'' +
                ", cashierCode='" + cashierCode + '\'' +
                ", cashierId='" + cashierId + '\'' +
                ", cashierName='" + cashierName + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", handoverDate='" + handoverDate + '\'' +
                ", handoverId='" + handoverId + '\'' +
                ", ledgerId='" + ledgerId + '\'' +
                ", posId='" + posId + '\'' +
                ", repayNo='" + repayNo + '\'' +
                ", storeId='" + storeId + '\'' +
                ", storeName='" + storeName + '\'' +
                ", storeSysCode='" + storeSysCode + '\'' +
                ", transDate='" + transDate + '\'' +
                ", transId='" + transId + '\'' +
                ", transNo='" + transNo + '\'' +
                ", transType='" + transType + '\'' +
                ", ttlAmt='" + ttlAmt + '\'' +
                '}';
    }
}
