/*
 * Writes POS_HandoverH shift-handover headers to the table named after the bean class.
 * getContentValues maps every header column, from staff and time range to the totals of amounts
 * and ticket counts, and feeds both BaseWrite's inherited writes and the overridden update. That
 * update forces IsUpload to 0 before matching on Id, so any edit made through it leaves the row
 * flagged as not uploaded.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;

public class POS_HandoverHWrite extends BaseWrite<POS_HandoverH> {


    @Override
    public String tableName() {
        return POS_HandoverH.class.getSimpleName();
    }

    @Override
    protected ContentValues getContentValues(POS_HandoverH handoverH) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("Id", handoverH.getId());
        contentValue.put("StoreId", handoverH.getStoreId());
        contentValue.put("HandoverCode", handoverH.getHandoverCode());
        contentValue.put("POSId", handoverH.getPOSId());
        contentValue.put("StaffId", handoverH.getStaffId());
        contentValue.put("StaffCode", handoverH.getStaffCode());
        contentValue.put("StaffName", handoverH.getStaffName());
        contentValue.put("StartTime", handoverH.getStartTime());
        contentValue.put("EndTime", handoverH.getEndTime());
        contentValue.put("PostingTime", handoverH.getPostingTime());
        contentValue.put("HandoverDate", handoverH.getHandoverDate());
        contentValue.put("TTLAmt", handoverH.getTTLAmt());
        contentValue.put("TTLSalesAmt", handoverH.getTTLSalesAmt());
        contentValue.put("TTLReturntAmt", handoverH.getTTLReturntAmt());
        contentValue.put("TTLRechargeAmt", handoverH.getTTLRechargeAmt());
        contentValue.put("TTLFreeAmt", handoverH.getTTLFreeAmt());
        contentValue.put("Status", handoverH.getStatus());
        contentValue.put("IsDelete", handoverH.isDelete());
        contentValue.put("IsUpload", handoverH.getIsUpload());
        contentValue.put("CreatedTime", handoverH.getCreatedTime());
        contentValue.put("CreatedBy", handoverH.getCreatedBy());
        contentValue.put("LastUpdateTime", handoverH.getLastUpdateTime());
        contentValue.put("LastUpdateBy", handoverH.getLastUpdateBy());
        contentValue.put("TTLVoidAmt", handoverH.getTTLVoidAmt());
        contentValue.put("PostingStaffId", handoverH.getPostingStaffId());
        contentValue.put("PostingStaffName", handoverH.getPostingStaffName());

        // Petty cash and the cash and ticket totals are put as the bean holds them; nothing here
        // recomputes them from detail rows, so callers must fill them before writing.
        contentValue.put("PettyCash", handoverH.getPettyCash());
        contentValue.put("TTLCash", handoverH.getTTLCash());
        contentValue.put("TTLSalesTicket", handoverH.getTTLSalesTicket());
        contentValue.put("TTLReturntTicket", handoverH.getTTLReturntTicket());
        contentValue.put("TTLVoidTicket", handoverH.getTTLVoidTicket());
        contentValue.put("TTLRechargeTicket", handoverH.getTTLRechargeTicket());
        /**交接班总金额（含挂帐）*/
        contentValue.put("ttlTurnoverAmt", handoverH.getTtlTurnoverAmt());
        /**总挂帐金额*/
        contentValue.put("TTLChargeAmt", handoverH.getTTLChargeAmt());
        /**总挂帐笔数*/
        contentValue.put("TTLChargeTicket", handoverH.getTTLChargeTicket());
        /**还账金额*/
        contentValue.put("TTLRepayAmt", handoverH.getTTLRepayAmt());
        return contentValue;
    }

    @Override
    public long update(POS_HandoverH handoverH) {
        // Sets IsUpload to 0 on the caller's object itself, so the bean the caller holds also
        // reads 0 afterwards; getContentValues then picks that 0 up.
        handoverH.setIsUpload(0);
        // Every mapped column, Id included, is rewritten on the row whose Id matches; the row
        // count from update is returned as a long.
        return update(getContentValues(handoverH), "Id=?",
                new String[]{handoverH.getId()});
    }
}
