/*
 * Turns a POS_HandoverDetail bean into column values for the table named after that bean class,
 * for BaseWrite's inherited insert and update paths. The mapping covers the detail's own columns
 * plus extension columns such as HandoverDate, store name and code, TAType, creator name and
 * remark.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverDetail;

public class POS_HandoverDetailWrite extends BaseWrite<POS_HandoverDetail> {

    @Override
    public String tableName() {
        return POS_HandoverDetail.class.getSimpleName();
    }

    @Override
    protected ContentValues getContentValues(POS_HandoverDetail handoverDetail) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("Id", handoverDetail.getId());
        contentValue.put("StoreId", handoverDetail.getStoreId());
        contentValue.put("POSId", handoverDetail.getPOSId());
        contentValue.put("HandoverId", handoverDetail.getHandoverId());
        contentValue.put("HandoverCode", handoverDetail.getHandoverCode());
        contentValue.put("payTransId", handoverDetail.getPayTransId());
        contentValue.put("DocId", handoverDetail.getDocId());
        contentValue.put("DocNo", handoverDetail.getDocNo());
        // DocType is the only field given a fallback: a null becomes an empty string, whereas any
        // other null getter result is put as a null column value.
        contentValue.put("DocType", handoverDetail.getDocType() == null ? "" : handoverDetail.getDocType());
        contentValue.put("PayDate", handoverDetail.getPayDate());
        contentValue.put("PayTime", handoverDetail.getPayTime());
        contentValue.put("DocAmt", handoverDetail.getDocAmt());
        contentValue.put("PayCode", handoverDetail.getPayCode());
        contentValue.put("PayName", handoverDetail.getPayName());
        contentValue.put("PayAmt", handoverDetail.getPayAmt());
        contentValue.put("IsUpload", handoverDetail.getIsUpload());
        contentValue.put("IsDelete", handoverDetail.isDelete());
        contentValue.put("CreatedTime", handoverDetail.getCreatedTime());
        contentValue.put("CreatedBy", handoverDetail.getCreatedBy());

        //扩展字段
        contentValue.put("HandoverDate", handoverDetail.getHandoverDate());
        contentValue.put("StoreName", handoverDetail.getStoreName());
        contentValue.put("StoreSysCode", handoverDetail.getStoreSysCode());
        contentValue.put("TAType", handoverDetail.getTAType());

        // These keys start in lower case; SQLite matches column names without regard to case, so
        // they reach the same columns whichever case the table declares.
        contentValue.put("createdByName",handoverDetail.getCreatedByName());
        contentValue.put("remark",handoverDetail.getRemark());
        return contentValue;
    }

}
