/*
 * Maps a store table record to column values for the shared write base, and adds two targeted
 * updates. One update sets a single table's status by id. The other logically deletes every table
 * in an area. Both updates also set isUpload to 0 in the same statement.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_table;

public class pos_store_tableWrite extends BaseWrite<pos_store_table> {

    @Override
    protected ContentValues getContentValues(pos_store_table pos_store_table) {
        ContentValues values = new ContentValues();
        values.put("id", pos_store_table.getId());
        values.put("storeId", pos_store_table.getStoreId());
        values.put("isDelete", pos_store_table.isDelete());
        values.put("isUpload", pos_store_table.getIsUpload());

        // storeId is put a second time here, and ContentValues keeps one value per key, so this
        // put overwrites the first with the same getter result and the row still gets one storeId.
        values.put("storeId", pos_store_table.getStoreId());
        values.put("areaId", pos_store_table.getAreaId());
        values.put("tableCode", pos_store_table.getTableCode());
        values.put("tableName", pos_store_table.getTableName());
        values.put("teaAmt", pos_store_table.getTeaAmt());
        values.put("personNum", pos_store_table.getPersonNum());
        values.put("preAmt", pos_store_table.getPreAmt());
        values.put("lineNo", pos_store_table.getLineNo());
        values.put("status", pos_store_table.getStatus());
        values.put("isDisable", pos_store_table.getIsDisable());
        values.put("remark", pos_store_table.getRemark());
        values.put("storeSysCode", pos_store_table.getStoreSysCode());
        values.put("createdBy", pos_store_table.getCreatedBy());
        values.put("createdTime", pos_store_table.getCreatedTime());

        return values;
    }

    /**
     * Changes only status and isUpload on the row whose id equals the argument, and returns the
     * count from the inherited update. An id with no matching row changes nothing.
     */
    public int status(String id,int status){
        ContentValues values = new ContentValues();
        values.put("status",status);
        values.put("isUpload",0);
        return update(values,"id=?",new String[]{id});
    }

    /**
     * Filters on areaId rather than id, so one call can flag many tables at once. Rows are kept,
     * with isDelete set to 1, and isUpload is reset to 0 just as in status.
     */
    public int areaId_logically_delete(String areaId){
        ContentValues values = new ContentValues();
        values.put("isDelete",1);
        values.put("isUpload",0);
        return update(values,"areaId=?",new String[]{areaId});
    }
}
