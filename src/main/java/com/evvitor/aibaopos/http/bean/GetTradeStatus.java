/*
 * Trade status reply holding an order id and an int status; neither field has a setter.
 */
package com.evvitor.aibaopos.http.bean;

/**
 * 交易状态查询返回（aibaoPay system/getTradeStatus）；sellStatus 1 成功，3/4/5 失败，其它处理中
 */
public class GetTradeStatus {
    private String sellId;
    private int sellStatus;

    public String getSellId() {
        return sellId;
    }

    public int getSellStatus() {
        return sellStatus;
    }
}
