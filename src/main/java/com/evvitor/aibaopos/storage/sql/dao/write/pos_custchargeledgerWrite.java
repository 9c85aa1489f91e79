/*
 * Maps a pos_custchargeledger bean onto a ContentValues whose keys are its table's column names,
 * one put per column, through BaseWrite's getContentValues hook.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.pos_custchargeledger;

public class pos_custchargeledgerWrite extends BaseWrite<pos_custchargeledger> {
    /**
     * Builds a fresh map on each call, so nothing carries over between beans. A column without a
     * put here is not set by this map, so a new bean field needs a matching line. Key casing is
     * mixed (CustId beside storeId); SQLite matches column names without regard to case. A null
     * object returned by a getter is kept as a null entry and written as SQL NULL. The row carries
     * three store triplets of id, name and sysCode: the ledger store, the customer's store and the
     * operating store.
     */
    protected ContentValues getContentValues(pos_custchargeledger bean){
        ContentValues values=new ContentValues();
        values.put("id",bean.getId());
        values.put("storeId",bean.getStoreId());
        values.put("storeName",bean.getStoreName());
        values.put("storeSysCode",bean.getStoreSysCode());
        values.put("posId",bean.getPosId());
        values.put("transId",bean.getTransId());
        values.put("transNo",bean.getTransNo());
        values.put("transType",bean.getTransType());
        values.put("transName",bean.getTransName());
        values.put("transAmt",bean.getTransAmt());
        values.put("transDate",bean.getTransDate());
        values.put("CustId",bean.getCustId());
        values.put("CustCode",bean.getCustCode());
        values.put("CustName",bean.getCustName());
        values.put("payId",bean.getPayId());
        values.put("payCode",bean.getPayCode());
        values.put("payName",bean.getPayName());
        values.put("payTransNo",bean.getPayTransNo());
        values.put("repayNo",bean.getRepayNo());
        values.put("remark",bean.getRemark());
        values.put("isDelete",bean.isDelete());
        values.put("isUpload",bean.getIsUpload());
        values.put("CreatedTime",bean.getCreatedTime());
        values.put("CreatedBy",bean.getCreatedBy());
        values.put("sysUpdateTime",bean.getSysUpdateTime());
        values.put("handoverId",bean.getHandoverId());
        values.put("handoverDate",bean.getHandoverDate());
        values.put("CustMobile",bean.getCustMobile());
        values.put("CashierId",bean.getCashierId());
        values.put("CashierCode",bean.getCashierCode());
        values.put("CashierName",bean.getCashierName());
        values.put("CustStoreId",bean.getCustStoreId());
        values.put("CustStoreName",bean.getCustStoreName());
        values.put("CustStoreSysCode",bean.getCustStoreSysCode());
        values.put("optStoreId",bean.getOptStoreId());
        values.put("optStoreName",bean.getOptStoreName());
        values.put("optStoreSysCode",bean.getOptStoreSysCode());
        values.put("status",bean.getStatus());
        return values;
    }
}
