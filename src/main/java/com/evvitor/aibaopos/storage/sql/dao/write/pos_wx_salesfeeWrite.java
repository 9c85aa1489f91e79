package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.pos_wx_salesfee;

/**
 * Writer for pos_wx_salesfee rows. salesId links each fee to its sale, and nothing here checks
 * that the sale exists.
 */
public class pos_wx_salesfeeWrite extends BaseWrite<pos_wx_salesfee> {

    /**
     * Columns come straight from the bean, including sysUpdateTime and lastUpdateTime. Nothing
     * here stamps a time, so stale bean values are written as they are.
     */
    @Override
    protected ContentValues getContentValues(pos_wx_salesfee pos_wx_salesfee) {
        ContentValues values = new ContentValues();
        values.put("id",pos_wx_salesfee.getId());
        values.put("storeId",pos_wx_salesfee.getStoreId());
        values.put("storeSysCode",pos_wx_salesfee.getStoreSysCode());
        values.put("salesId",pos_wx_salesfee.getSalesId());
        values.put("channel",pos_wx_salesfee.getChannel());
        values.put("salesType",pos_wx_salesfee.getSalesType());
        values.put("salesFeeName",pos_wx_salesfee.getSalesFeeName());
        values.put("salesFeeCode",pos_wx_salesfee.getSalesFeeCode());
        values.put("salesFeeAmt",pos_wx_salesfee.getSalesFeeAmt());
        values.put("salesFeePerAmt",pos_wx_salesfee.getSalesFeePerAmt());
        values.put("salesFeeQty",pos_wx_salesfee.getSalesFeeQty());
        values.put("createdBy",pos_wx_salesfee.getCreatedBy());
        values.put("createdTime",pos_wx_salesfee.getCreatedTime());
        values.put("lastUpdateBy",pos_wx_salesfee.getLastUpdateBy());
        values.put("lastUpdateTime",pos_wx_salesfee.getLastUpdateTime());
        values.put("isDelete",pos_wx_salesfee.isDeleteInt());
        values.put("sysUpdateTime",pos_wx_salesfee.getSysUpdateTime());
        return values;
    }
}
