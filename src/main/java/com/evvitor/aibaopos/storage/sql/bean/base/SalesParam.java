/*
 * Serializable bundle of one sale's data: header, detail lines, payments keyed by string, staff,
 * wx header, point ledger, table, takeout order and print-target flags. isReceiptPrinter copies
 * C's setting once, when the object is built.
 */
package com.evvitor.aibaopos.storage.sql.bean.base;

import com.evvitor.aibaopos.http.bean.WaimaiOrder;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.pos_salestable;
import com.evvitor.aibaopos.storage.sql.bean.pos_wx_salesh;
import com.evvitor.aibaopos.utils.C;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class SalesParam implements Serializable {
    /**
     * All four takeout flags default to false, so no output is selected until a caller sets one.
     */
    public boolean isTakeoutCustomer;//小票
    public boolean isTakeoutKitchen;//厨房单
    public boolean isTakeoutLabel;//标签
    public boolean isTakeoutPrivate;//自留

    public boolean isReceiptPrinter = C.isReceiptPrinter;

    public POS_SalesH salesH;
    public List<POS_SalesDetail> salesDetails;
    public HashMap<String, POS_SalesPay> salesPayMap;
    public POS_Staff staff;
    public pos_wx_salesh wxh;
    public POS_CustPointLedger pointLedger;
    public String countType;
    public pos_salestable salesTable;
    public boolean isRePrint;
    public WaimaiOrder.RecordsBean orderData;

    /**
     * Null by default. When set, any thread holding this object can block on await() until
     * countDown() brings the count to zero.
     */
    public CountDownLatch connectLatch;
}
