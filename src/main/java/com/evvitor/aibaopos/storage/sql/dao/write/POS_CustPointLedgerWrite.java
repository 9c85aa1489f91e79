/*
 * Turns a POS_CustPointLedger into the ContentValues that BaseWrite writes as one row; all write
 * methods are inherited unchanged.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointLedger;

public class POS_CustPointLedgerWrite extends BaseWrite<POS_CustPointLedger> {

    @Override
    protected ContentValues getContentValues(POS_CustPointLedger custPointLedger) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Id",custPointLedger.getId());
        contentValues.put("StoreId",custPointLedger.getStoreId());
        contentValues.put("TransId", custPointLedger.getTransId());
        contentValues.put("TransCode", custPointLedger.getTransCode());
        contentValues.put("TransDate",custPointLedger.getTransDate());
        contentValues.put("PointValue",custPointLedger.getPointValue());
        contentValues.put("CustId",custPointLedger.getCustId());
        contentValues.put("CustCode",custPointLedger.getCustCode());
        contentValues.put("CustName",custPointLedger.getCustName());
        contentValues.put("PointType",custPointLedger.getPointType());
        contentValues.put("IsUpload",custPointLedger.getIsUpload());
        contentValues.put("IsDelete",custPointLedger.isDelete());
        contentValues.put("CreatedTime",custPointLedger.getCreatedTime());
        contentValues.put("CreatedBy",custPointLedger.getCreatedBy());
        contentValues.put("Define1",custPointLedger.getDefine1());
        contentValues.put("Define2",custPointLedger.getDefine2());
        // status, pointTypeName and the fields below use lowercase keys and are stored as the
        // getters return them, with no conversion here.
        contentValues.put("status",custPointLedger.getStatus());
        contentValues.put("pointTypeName",custPointLedger.getPointTypeName());
        contentValues.put("custStoreId",custPointLedger.getCustStoreId());
        contentValues.put("custStoreSysCode",custPointLedger.getCustStoreSysCode());
        contentValues.put("custStoreName",custPointLedger.getCustStoreName());
        contentValues.put("optStoreId",custPointLedger.getOptStoreId());
        contentValues.put("optStoreSysCode",custPointLedger.getOptStoreSysCode());
        contentValues.put("optStoreName",custPointLedger.getOptStoreName());
        contentValues.put("storeName",custPointLedger.getStoreName());
        contentValues.put("storeSysCode",custPointLedger.getStoreSysCode());
        contentValues.put("remark",custPointLedger.getRemark());
        contentValues.put("orderId",custPointLedger.getOrderId());
        contentValues.put("couponDetailId",custPointLedger.getCouponDetailId());
        contentValues.put("prePointValue",custPointLedger.getPrePointValue());
        contentValues.put("channel",custPointLedger.getChannel());
       return contentValues;
    }

}
