/*
 * Maps a pos_store_area bean onto the ContentValues used by BaseWrite's getContentValues hook,
 * keyed by column name.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_area;

public class pos_store_areaWrite extends BaseWrite<pos_store_area> {
    /**
     * Each call builds a new map from the bean's getters; keys must equal the area table's column
     * names, and a column without a put here is not set by this map. isDelete is read through
     * isDelete() rather than an integer getter.
     */
    protected ContentValues getContentValues(pos_store_area bean){
        ContentValues values=new ContentValues();
        values.put("id",bean.getId());
        values.put("storeId",bean.getStoreId());
        values.put("isDelete",bean.isDelete());
        values.put("isUpload",bean.getIsUpload());
        values.put("areaCode",bean.getAreaCode());
        values.put("areaName",bean.getAreaName());
        values.put("lineNo",bean.getLineNo());
        values.put("storeSysCode",bean.getStoreSysCode());
        values.put("createdBy",bean.getCreatedBy());
        values.put("createdTime",bean.getCreatedTime());
        values.put("lastUpdateBy",bean.getLastUpdateBy());
        values.put("lastUpdateTime",bean.getLastUpdateTime());
        return values;
    }
}
