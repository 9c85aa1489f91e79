/*
 * Reads store area rows from the local SQLite database into pos_store_area beans. Queries go
 * through the inherited query helper, and the Cursor they return is passed either to cursorToList,
 * which copies each row column by column, or to the inherited isExist check. cursorToList closes
 * the cursor it receives, so a cursor must not be reused after it is handed in.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_area;

import java.util.ArrayList;
import java.util.List;

public class pos_store_areaRead extends BaseRead<pos_store_area> {

    @Override
    protected List<pos_store_area> cursorToList(Cursor cursor, Listener<pos_store_area> listener) {
        // The list is created before the loop, so if reading fails partway, or the cursor is null,
        // the rows copied so far are returned instead of null. An empty result gives an empty
        // list.
        List<pos_store_area> list = null;
        try {
            list = new ArrayList<>();
            pos_store_area bean;
            while (cursor.moveToNext()) {
                bean = new pos_store_area();
                // A column missing from the cursor gives index -1, so its setter is skipped and
                // the field keeps the bean's default; queries that select only some columns still
                // map.
                int columnIndex = cursor.getColumnIndex("id");
                if (columnIndex != -1) bean.setId(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("storeId");
                if (columnIndex != -1) bean.setStoreId(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("areaCode");
                if (columnIndex != -1) bean.setAreaCode(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("areaName");
                if (columnIndex != -1) bean.setAreaName(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("lineNo");
                if (columnIndex != -1) bean.setLineNo(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("isDelete");
                if (columnIndex != -1) bean.setIsDelete(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("storeSysCode");
                if (columnIndex != -1) bean.setStoreSysCode(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("createdBy");
                if (columnIndex != -1) bean.setCreatedBy(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("createdTime");
                if (columnIndex != -1) bean.setCreatedTime(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("lastUpdateBy");
                if (columnIndex != -1) bean.setLastUpdateBy(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("lastUpdateTime");
                if (columnIndex != -1) bean.setLastUpdateTime(cursor.getString(columnIndex));
                list.add(bean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs on both success and failure, so this method always consumes the cursor.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 判断区域编码是否存在未删除的记录
     *
     * @param code 区域编码
     * @return true存在，false不存在
     */
    public boolean isCode(String code) {
        // Only rows with isDelete=0 count, so a code that belongs only to deleted areas reports
        // false and can be used again.
        Cursor cursor = query("areaCode=? and isDelete=0", new String[]{code});
        return isExist(cursor);
    }

    @Override
    public List<pos_store_area> getAll0() {
        // Overrides the inherited getAll0 to read only rows with isDelete=0, passing lineNo as
        // query's final argument.
        Cursor cursor = query(null, "isDelete=0", null, null, null, "lineNo");
        return cursorToList(cursor);
    }
}
