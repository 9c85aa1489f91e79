/*
 * Maps a stock in/out detail line to database columns for the inherited BaseWrite write
 * operations. Each column takes its bean value unchanged, including the prices, quantities, the
 * link to the parent document and the Define1/Define2 fields, and nothing here changes the upload
 * or delete flags.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKOutInDetail;

/**
 *  进出货单明细
 */
public class POS_STKOutInDetailWrite extends BaseWrite<POS_STKOutInDetail> {

    /**
     * Covers each column an insert or update of a detail row stores. A field left out of this map
     * is not written by those operations.
     */
    @Override
    protected ContentValues getContentValues(POS_STKOutInDetail posStkOutInDetail) {
        ContentValues values = new ContentValues();
        values.put("Id",posStkOutInDetail.getId());
        values.put("STKOutInId",posStkOutInDetail.getSTKOutInId());
        values.put("StoreId",posStkOutInDetail.getStoreId());
        values.put("ItemId",posStkOutInDetail.getItemId());
        values.put("ItemCode",posStkOutInDetail.getItemCode());
        values.put("BoxQty",posStkOutInDetail.getBoxQty());
        values.put("Qty",posStkOutInDetail.getQty());
        values.put("Price",posStkOutInDetail.getPrice());
        values.put("orgPurchsePrice",posStkOutInDetail.getOrgPurchsePrice());
        values.put("TTLAmt",posStkOutInDetail.getTTLAmt());
        values.put("SCDate",posStkOutInDetail.getSCDate());
        values.put("Remark",posStkOutInDetail.getRemark());
        values.put("IsDelete",posStkOutInDetail.isDelete());
        values.put("IsUpload",posStkOutInDetail.getIsUpload());
        values.put("CreatedTime",posStkOutInDetail.getCreatedTime());
        values.put("CreatedBy",posStkOutInDetail.getCreatedBy());
        values.put("LastUpdateTime",posStkOutInDetail.getLastUpdateTime());
        values.put("LastUpdateBy",posStkOutInDetail.getLastUpdateBy());
        values.put("Define1",posStkOutInDetail.getDefine1());
        values.put("Define2",posStkOutInDetail.getDefine2());
        return values;
    }
}
