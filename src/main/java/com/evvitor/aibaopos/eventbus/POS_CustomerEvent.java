/*
 * Immutable message carrying the cart's current member, or null.
 */
package com.evvitor.aibaopos.eventbus;

import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;

/**
 * 购物车会员变化（null 为取消会员），通知副屏
 */
public class POS_CustomerEvent {
    /**
     * Null is a valid value and must be handled by every subscriber.
     */
    private final POS_Customer pos_customer;

    public POS_CustomerEvent(POS_Customer pos_customer) {
        this.pos_customer = pos_customer;
    }

    public POS_Customer getPos_customer() {
        return pos_customer;
    }
}
