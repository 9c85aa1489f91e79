/*
 * Maps a pos_salestable bean onto the ContentValues used by BaseWrite's getContentValues hook. The
 * table is also the one Write.clear flags through isDelete and createdTime and reads through
 * tableId.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.pos_salestable;

public class pos_salestableWrite extends BaseWrite<pos_salestable> {
    /**
     * Each call builds a new map from the bean's getters; a column without a put here is not set
     * by this map.
     */
    protected ContentValues getContentValues(pos_salestable bean){
        ContentValues values=new ContentValues();
        values.put("id",bean.getId());
        values.put("storeId",bean.getStoreId());
        values.put("isDelete",bean.isDelete());
        values.put("isUpload",bean.getIsUpload());
        values.put("storeSysCode",bean.getStoreSysCode());
        values.put("salesId",bean.getSalesId());
        values.put("originSalesId",bean.getOriginSalesId());
        // Write.clear reads tableId to reset the matching pos_store_table rows to status 0 while
        // the sales table row is not yet flagged deleted.
        values.put("tableId",bean.getTableId());
        values.put("tableCode",bean.getTableCode());
        values.put("virtualId",bean.getVirtualId());
        values.put("tableName",bean.getTableName());
        values.put("areaId",bean.getAreaId());
        values.put("areaCode",bean.getAreaCode());
        values.put("areaName",bean.getAreaName());
        values.put("handoverId",bean.getHandoverId());
        values.put("handoverDate",bean.getHandoverDate());
        values.put("createdBy",bean.getCreatedBy());
        // Write.clear compares createdTime as text against "day 23:59:59", so the stored value
        // orders correctly only in the yyyy-MM-dd HH:mm:ss pattern.
        values.put("createdTime",bean.getCreatedTime());
        values.put("salesAmt",bean.getSalesAmt());
        values.put("personNum",bean.getPersonNum());
        values.put("teaAmt",bean.getTeaAmt());
        values.put("ttlTeaAmt",bean.getTtlTeaAmt());
        values.put("status",bean.getStatus());
        // This second put for isDelete replaces the first with the same getter's value, so the map
        // holds a single isDelete entry.
        values.put("isDelete",bean.isDelete());
        values.put("remark",bean.getRemark());
        return values;
    }
}
