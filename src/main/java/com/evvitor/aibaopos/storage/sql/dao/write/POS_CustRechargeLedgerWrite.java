/*
 * Turns a POS_CustRechargeLedger into the ContentValues that BaseWrite writes as one row. No write
 * method is overridden, so inserts and updates behave exactly as BaseWrite defines them.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustRechargeLedger;

public class POS_CustRechargeLedgerWrite extends BaseWrite<POS_CustRechargeLedger> {
    
    @Override
    protected ContentValues getContentValues(POS_CustRechargeLedger posCustRechargeLedger) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Id",posCustRechargeLedger.getId());
        contentValues.put("StoreId",posCustRechargeLedger.getStoreId());
        contentValues.put("POSId",posCustRechargeLedger.getPOSId());
        contentValues.put("CustId",posCustRechargeLedger.getCustId());
        contentValues.put("RechargeDate",posCustRechargeLedger.getRechargeDate());
        contentValues.put("RechargeNo",posCustRechargeLedger.getRechargeNo());
        contentValues.put("RechargeType",posCustRechargeLedger.getRechargeType());
        contentValues.put("RechargeName",posCustRechargeLedger.getRechargeName());
        contentValues.put("RechargeAmt",posCustRechargeLedger.getRechargeAmt());
        contentValues.put("FreeAmt",posCustRechargeLedger.getFreeAmt());
        contentValues.put("PreBalanceAmt",posCustRechargeLedger.getPreBalanceAmt());
        contentValues.put("Remark",posCustRechargeLedger.getRemark());
        contentValues.put("PayId",posCustRechargeLedger.getPayId());
        contentValues.put("PayAmt",posCustRechargeLedger.getPayAmt());
        contentValues.put("PayChangeAmt",posCustRechargeLedger.getPayChangeAmt());
        contentValues.put("SalesId",posCustRechargeLedger.getSalesId());
        contentValues.put("SalesNo",posCustRechargeLedger.getSalesNo());
        contentValues.put("IsDelete",posCustRechargeLedger.isDelete());
        contentValues.put("SalesmanId",posCustRechargeLedger.getSalesmanId());
        contentValues.put("CreatedTime",posCustRechargeLedger.getCreatedTime());
        contentValues.put("CreatedBy",posCustRechargeLedger.getCreatedBy());
        contentValues.put("Define1",posCustRechargeLedger.getDefine1());
        contentValues.put("Define2",posCustRechargeLedger.getDefine2());
        contentValues.put("SalesmanName",posCustRechargeLedger.getSalesmanName());
        // Key text has to match the table's column exactly, so any change to AprrovedBy here needs
        // the same change in the table.
        contentValues.put("AprrovedBy",posCustRechargeLedger.getAprrovedBy());
        contentValues.put("CashierId",posCustRechargeLedger.getCashierId());
        contentValues.put("CashierCode",posCustRechargeLedger.getCashierCode());
        contentValues.put("CashierName",posCustRechargeLedger.getCashierName());

        return contentValues;
    }
}
