/*
 * Request body for voiding a credit sale: callers fill it through setters, and since it has no
 * getters its private fields can only be read back by reflection, as during serialisation.
 */
package com.evvitor.aibaopos.http.bean;

/**
 * 作废赊账的请求，accountId 为赊账的销售单主键
 */
public class DelCustChargeBean {

    private String accountId;
    private String ledgerId;
    private String transDate;
    /**
     * Dates and times are plain strings, sent in whatever format the caller sets.
     */
    private String handoverDate;
    private String createdBy;
    private String createdTime;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setLedgerId(String ledgerId) {
        this.ledgerId = ledgerId;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setHandoverDate(String handoverDate) {
        this.handoverDate = handoverDate;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
