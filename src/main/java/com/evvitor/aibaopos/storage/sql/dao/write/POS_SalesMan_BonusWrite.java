/*
 * Maps a salesman bonus record to ContentValues for the generic base writer, one column per field.
 * There is no tableName override here, so the table name comes from the base class. The base
 * class's isLastUpdateBy hook is answered with false.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesMan_Bonus;

public class POS_SalesMan_BonusWrite extends BaseWrite<POS_SalesMan_Bonus> {

    @Override
    protected ContentValues getContentValues(POS_SalesMan_Bonus entity) {
        ContentValues cv=new ContentValues();
        cv.put("Id", entity.getId());
        cv.put("StoreId", entity.getStoreId());
        cv.put("ItemId", entity.getItemId());
        cv.put("ItemName", entity.getItemName());
        // TransType is written as the enum constant's name, so getTransType() must be non-null
        // when this runs.
        cv.put("TransType", entity.getTransType().name());
        cv.put("RetailAmt", entity.getRetailAmt());
        cv.put("RealSalesAmt", entity.getRealSalesAmt());
        cv.put("DeductAmt", entity.getDeductAmt());
        cv.put("DeductType", entity.getDeductType());
        cv.put("DeductValue", entity.getDeductValue());
        cv.put("TransId", entity.getTransId());
        cv.put("TransCode", entity.getTransCode());
        cv.put("TransDate", entity.getTransDate());
        cv.put("GainAmt", entity.getGainAmt());
        cv.put("SalesQty", entity.getSalesQty());
        cv.put("SalesmanId", entity.getSalesmanId());
        cv.put("SalesmanCode", entity.getSalesmanCode());
        cv.put("SalesmanName", entity.getSalesmanName());
        cv.put("IsDelete", entity.isDelete());
        cv.put("IsUpload", entity.getIsUpload());
        cv.put("DeductFormula", entity.getDeductFormula());
        cv.put("IsSyn", entity.getIsSyn());
        cv.put("DeductTypeName", entity.getDeductTypeName());
        cv.put("TransDetailId", entity.getTransDetailId());
        return cv;
    }

    /**
     * Returns false to the base class's hook. The map built above carries no LastUpdateBy or
     * LastUpdateTime column.
     */
    @Override
    protected boolean isLastUpdateBy() {
        return false;
    }
}
