/*
 * Public-field bundle for one print job: context, sales header and details, optional wx header,
 * point ledger and print flags. isReceiptPrinter and isPrintFinishTicketReturn copy global
 * settings when the object is built, so later setting changes miss existing instances.
 */
package com.evvitor.aibaopos.storage.sql.bean.base;

import android.content.Context;

import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.pos_wx_salesh;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.SPUtils;

import java.util.List;

public class PrintParam {
    public String type = "";
    public Context context;
    public POS_SalesH salesH;
    public List<POS_SalesDetail> salesDetails;
    public pos_wx_salesh wxh;
    public boolean isReceiptPrinter = C.isReceiptPrinter;
    public boolean isPrintFinishTicketReturn = SPUtils.getIsPrintFinishTicketReturn();
    public boolean isAdd = true;
    public boolean isRePrint;
    public POS_CustPointLedger pointLedger;
}
