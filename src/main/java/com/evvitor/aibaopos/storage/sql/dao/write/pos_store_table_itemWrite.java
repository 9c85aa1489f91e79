/*
 * Converts a table item record into column values for the shared write base, one column per
 * getter, covering store, area, table, item and quantity plus the created and last-update audit
 * fields.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_table_item;

public class pos_store_table_itemWrite extends BaseWrite<pos_store_table_item> {


    @Override
    protected ContentValues getContentValues(pos_store_table_item pos_store_table_item) {
        ContentValues values = new ContentValues();
        values.put("id",pos_store_table_item.getId());
        values.put("storeId",pos_store_table_item.getStoreId());
        values.put("isDelete",pos_store_table_item.isDelete());
        values.put("isUpload",pos_store_table_item.getIsUpload());
        values.put("storeSysCode",pos_store_table_item.getStoreSysCode());
        values.put("areaId",pos_store_table_item.getAreaId());
        values.put("tableId",pos_store_table_item.getTableId());
        values.put("itemId",pos_store_table_item.getItemId());
        values.put("itemQty",pos_store_table_item.getItemQty());
        values.put("createdBy",pos_store_table_item.getCreatedBy());
        values.put("createdTime",pos_store_table_item.getCreatedTime());
        values.put("lastUpdateBy",pos_store_table_item.getLastUpdateBy());
        values.put("lastUpdateTime",pos_store_table_item.getLastUpdateTime());
        return values;
    }
}
