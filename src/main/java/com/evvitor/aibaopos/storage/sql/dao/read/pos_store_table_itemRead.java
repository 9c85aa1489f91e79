/*
 * Turns the rows of a database cursor into a list of table-item beans. Each column the query
 * returned is copied into the matching setter, with itemQty read as a double and every other
 * column read as a string. The cursor is consumed and closed here, so callers must not reuse it
 * afterwards.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_table_item;

import java.util.ArrayList;
import java.util.List;

public class pos_store_table_itemRead extends BaseRead<pos_store_table_item>{
    @Override
    protected List<pos_store_table_item> cursorToList(Cursor cursor, Listener<pos_store_table_item> listener) {
        List<pos_store_table_item> list = null;
        try {
            // The list is created before anything reads the cursor, so a failure midway still
            // returns the rows already added. For example, a null cursor throws on moveToNext, the
            // exception is caught, and the method returns an empty list rather than null.
            list = new ArrayList<pos_store_table_item>();
            while (cursor.moveToNext()) {
                pos_store_table_item models = new pos_store_table_item();
                			 // getColumnIndex gives -1 when the query did not select that column,
                			 // so the setter is skipped and the field keeps whatever the new
                			 // object holds; the lookup is repeated for every row.
                			 int id = cursor.getColumnIndex("id");
                				  if (id != -1) { models.setId(cursor.getString(id)); }
                			 int storeId = cursor.getColumnIndex("storeId");
                				  if (storeId != -1) { models.setStoreId(cursor.getString(storeId)); }
                			 int storeSysCode = cursor.getColumnIndex("storeSysCode");
                				  if (storeSysCode != -1) { models.setStoreSysCode(cursor.getString(storeSysCode)); }
                			 int areaId = cursor.getColumnIndex("areaId");
                				  if (areaId != -1) { models.setAreaId(cursor.getString(areaId)); }
                			 int tableId = cursor.getColumnIndex("tableId");
                				  if (tableId != -1) { models.setTableId(cursor.getString(tableId)); }
                			 int itemId = cursor.getColumnIndex("itemId");
                				  if (itemId != -1) { models.setItemId(cursor.getString(itemId)); }
                			 int itemQty = cursor.getColumnIndex("itemQty");
                				  if (itemQty != -1) { models.setItemQty(cursor.getDouble(itemQty)); }
                			 int createdBy = cursor.getColumnIndex("createdBy");
                				  if (createdBy != -1) { models.setCreatedBy(cursor.getString(createdBy)); }
                			 int createdTime = cursor.getColumnIndex("createdTime");
                				  if (createdTime != -1) { models.setCreatedTime(cursor.getString(createdTime)); }
                			 int lastUpdateBy = cursor.getColumnIndex("lastUpdateBy");
                				  if (lastUpdateBy != -1) { models.setLastUpdateBy(cursor.getString(lastUpdateBy)); }
                			 int lastUpdateTime = cursor.getColumnIndex("lastUpdateTime");
                				  if (lastUpdateTime != -1) { models.setLastUpdateTime(cursor.getString(lastUpdateTime)); }

                list.add(models);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after both a normal finish and a caught exception, so no path returns with the
            // cursor still open; a null cursor is skipped here.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
