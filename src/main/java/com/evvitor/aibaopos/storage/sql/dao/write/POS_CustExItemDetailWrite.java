/*
 * Turns a POS_CustExItemDetail into the ContentValues that BaseWrite writes as one row; every
 * other write behaviour is inherited from BaseWrite unchanged.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExItemDetail;

public class POS_CustExItemDetailWrite extends BaseWrite<POS_CustExItemDetail> {

    /**
     * Copies each getter into the column of the same name, Id included, so the map fits inserts as
     * well as updates. A key that matches no table column makes the write fail, so keep these
     * strings in step with the table when fields are added.
     */
    @Override
    protected ContentValues getContentValues(POS_CustExItemDetail posCustExItemDetail) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Id", posCustExItemDetail.getId());
        contentValues.put("StoreId",posCustExItemDetail.getStoreId());
        contentValues.put("POSId",posCustExItemDetail.getPOSId());
        contentValues.put("ExchangeDate",posCustExItemDetail.getExchangeDate());
        contentValues.put("ExchangeType",posCustExItemDetail.getExchangeType());
        contentValues.put("TransCode",posCustExItemDetail.getTransCode());
        contentValues.put("PointValue",posCustExItemDetail.getPointValue());
        contentValues.put("CustId",posCustExItemDetail.getCustId());
        contentValues.put("CustCode",posCustExItemDetail.getCustCode());
        contentValues.put("CustName",posCustExItemDetail.getCustName());

        contentValues.put("CustMobile",posCustExItemDetail.getCustMobile());
        contentValues.put("ItemId",posCustExItemDetail.getItemId());
        contentValues.put("PointRuleId",posCustExItemDetail.getPointRuleId());
        contentValues.put("Remark",posCustExItemDetail.getRemark());
        // IsDelete is read from isDelete(), the one getter here that does not follow the getX form
        // used for the other columns.
        contentValues.put("IsDelete",posCustExItemDetail.isDelete());
        contentValues.put("IsUpload",posCustExItemDetail.getIsUpload());
        contentValues.put("CreatedTime",posCustExItemDetail.getCreatedTime());
        contentValues.put("CreatedBy",posCustExItemDetail.getCreatedBy());
        contentValues.put("LastUpdateTime",posCustExItemDetail.getLastUpdateTime());
        contentValues.put("LastUpdateBy",posCustExItemDetail.getLastUpdateBy());
        contentValues.put("Define1",posCustExItemDetail.getDefine1());
        contentValues.put("Define2",posCustExItemDetail.getDefine2());
        contentValues.put("ExChangeQty",posCustExItemDetail.getExChangeQty());
        contentValues.put("ItemCode",posCustExItemDetail.getItemCode());
        return contentValues;
    }
}
