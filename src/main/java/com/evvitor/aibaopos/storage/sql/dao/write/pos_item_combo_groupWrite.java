/*
 * Maps a pos_item_combo_group bean onto the ContentValues used by BaseWrite's getContentValues
 * hook, keyed by column name.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.pos_item_combo_group;

public class pos_item_combo_groupWrite extends BaseWrite<pos_item_combo_group> {
    /**
     * Each call returns a new map built only from the bean's getters. isDelete comes from
     * isDeleteInt(), the integer form of the flag. A column left out here is not set by this map
     * when the row is written.
     */
    protected ContentValues getContentValues(pos_item_combo_group bean){
        ContentValues values=new ContentValues();
        values.put("id",bean.getId());
        values.put("storeId",bean.getStoreId());
        values.put("refSpuId",bean.getRefSpuId());
        values.put("comboName",bean.getComboName());
        values.put("isFixedNum",bean.getIsFixedNum());
        values.put("mustNum",bean.getMustNum());
        values.put("canDuplicate",bean.getCanDuplicate());
        values.put("isDelete",bean.isDeleteInt());
        values.put("storeSysCode",bean.getStoreSysCode());
        values.put("createdBy",bean.getCreatedBy());
        values.put("createdTime",bean.getCreatedTime());
        values.put("lastUpdateBy",bean.getLastUpdateBy());
        values.put("lastUpdateTime",bean.getLastUpdateTime());
        values.put("lineNo",bean.getLineNo());
        return values;
    }
}
