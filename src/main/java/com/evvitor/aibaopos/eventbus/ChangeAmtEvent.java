/*
 * Immutable message carrying the discount and receivable amount to whoever subscribes for them.
 */
package com.evvitor.aibaopos.eventbus;

/**
 * 收款时整单优惠与应收金额变化，通知副屏
 */
public class ChangeAmtEvent {
    /**
     * Both values are fixed at construction; a change is sent as a new event.
     */
    private final double discount;
    private final double salesAmt;

    public ChangeAmtEvent(double discount, double salesAmt) {
        this.discount = discount;
        this.salesAmt = salesAmt;
    }

    public double getDiscount() {
        return discount;
    }

    public double getSalesAmt() {
        return salesAmt;
    }
}
