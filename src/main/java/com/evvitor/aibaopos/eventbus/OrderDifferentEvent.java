/*
 * Message carrying the cart's detail lines and, when set, the change due, for the secondary
 * screen.
 */
package com.evvitor.aibaopos.eventbus;

import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;

import java.util.List;

/**
 * 购物车明细变化（及找零），通知副屏
 */
public class OrderDifferentEvent {
    /**
     * Holds the list it was given, so later changes to that list are seen by the subscriber.
     */
    private final List<POS_SalesDetail> pos_salesDetails;
    /**
     * Null until setDueIn is called.
     */
    private String dueIn;

    public OrderDifferentEvent(List<POS_SalesDetail> pos_salesDetails) {
        this.pos_salesDetails = pos_salesDetails;
    }

    public List<POS_SalesDetail> getPos_salesDetails() {
        return pos_salesDetails;
    }

    public String getDueIn() {
        return dueIn;
    }

    public void setDueIn(String dueIn) {
        this.dueIn = dueIn;
    }
}
