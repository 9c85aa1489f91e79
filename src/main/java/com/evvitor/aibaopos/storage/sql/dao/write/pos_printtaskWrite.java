/*
 * Maps a pos_printtask bean onto the ContentValues used by BaseWrite's getContentValues hook,
 * keyed by column name.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.pos_printtask;

public class pos_printtaskWrite extends BaseWrite<pos_printtask> {
    /**
     * Each call builds a new map from the bean's getters; a column without a put here is not set
     * by this map. isDelete comes from isDeleteInt(), the integer form of the flag.
     */
    protected ContentValues getContentValues(pos_printtask bean){
        ContentValues values=new ContentValues();
        values.put("id",bean.getId());
        values.put("storeId",bean.getStoreId());
        values.put("salesId",bean.getSalesId());
        values.put("salesNo",bean.getSalesNo());
        // This tableName key is a column of the print task row, separate from the tableName()
        // method that BaseWrite subclasses such as Write override.
        values.put("tableName",bean.getTableName());
        values.put("status",bean.getStatus());
        values.put("isDelete",bean.isDeleteInt());
        values.put("isUpload",bean.getIsUpload());
        values.put("content",bean.getContent());
        values.put("printTime",bean.getPrintTime());
        values.put("createdTime",bean.getCreatedTime());
        values.put("createdBy",bean.getCreatedBy());
        values.put("lastUpdateTime",bean.getLastUpdateTime());
        values.put("lastUpdateBy",bean.getLastUpdateBy());
        values.put("serialNum",bean.getSerialNum());
        values.put("ptName",bean.getPtName());
        values.put("ptIp",bean.getPtIp());
        values.put("driverName",bean.getDriverName());
        values.put("interfaceType",bean.getInterfaceType());
        return values;
    }
}
