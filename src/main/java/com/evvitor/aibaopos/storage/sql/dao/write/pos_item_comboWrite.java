/*
 * Maps a pos_item_combo bean onto the ContentValues used by BaseWrite's getContentValues hook,
 * keyed by column name.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.pos_item_combo;

public class pos_item_comboWrite extends BaseWrite<pos_item_combo> {
    /**
     * isDelete is filled from isDeleteInt(), the integer form the bean exposes, rather than from a
     * boolean getter. Keys must equal the table's column names, and any column without a put here
     * is not set by this map.
     */
    protected ContentValues getContentValues(pos_item_combo bean){
        ContentValues values=new ContentValues();
        values.put("id",bean.getId());
        values.put("storeId",bean.getStoreId());
        values.put("groupId",bean.getGroupId());
        values.put("refSpuId",bean.getRefSpuId());
        values.put("isMust",bean.getIsMust());
        values.put("mustNum",bean.getMustNum());
        values.put("increasePrice",bean.getIncreasePrice());
        values.put("spuId",bean.getSpuId());
        values.put("itemId",bean.getItemId());
        values.put("lineNo",bean.getLineNo());
        values.put("remark",bean.getRemark());
        values.put("isDelete",bean.isDeleteInt());
        values.put("storeSysCode",bean.getStoreSysCode());
        values.put("createdBy",bean.getCreatedBy());
        values.put("createdTime",bean.getCreatedTime());
        values.put("specs",bean.getSpecs());
        return values;
    }
}
