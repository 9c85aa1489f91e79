/*
 * Reads dining table rows into pos_store_table beans and answers three questions: which tables
 * belong to an area, in order; how many non-deleted tables an area holds; and whether a table code
 * is taken by a live record. Queries use the inherited rawQuery and query helpers. List results
 * pass through cursorToList, while the count and existence checks hand their cursor to the
 * inherited count and isExist. Unlike the sibling readers, cursorToList here returns null on
 * failure instead of a partial list.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_table;

import java.util.ArrayList;
import java.util.List;

public class pos_store_tableRead extends BaseRead<pos_store_table> {
    @Override
    protected List<pos_store_table> cursorToList(Cursor cursor, Listener<pos_store_table> listener) {
        // The list lives inside try, so any exception discards the rows already read and the
        // method falls through to return null. Callers of areaId must therefore handle null as
        // well as an empty list.
        try {
            List<pos_store_table> tables = new ArrayList<>();
            pos_store_table table;
            while (cursor.moveToNext()) {
                table = new pos_store_table();
                // Columns the cursor lacks give index -1 and are skipped, so partial projections
                // leave those fields at their defaults.
                int columnIndex = cursor.getColumnIndex("id");
                if (columnIndex != -1) table.setId(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("storeId");
                if (columnIndex != -1) table.setStoreId(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("isDelete");
                if (columnIndex != -1) table.setIsDelete(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("isUpload");
                if (columnIndex != -1) table.setIsUpload(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("areaId");
                if (columnIndex != -1) table.setAreaId(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("tableCode");
                if (columnIndex != -1) table.setTableCode(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("tableName");
                if (columnIndex != -1) table.setTableName(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("teaAmt");
                // teaAmt and preAmt are read as doubles, while the other numeric columns use
                // getInt.
                if (columnIndex != -1) table.setTeaAmt(cursor.getDouble(columnIndex));
                columnIndex = cursor.getColumnIndex("personNum");
                if (columnIndex != -1) table.setPersonNum(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("preAmt");
                if (columnIndex != -1) table.setPreAmt(cursor.getDouble(columnIndex));
                columnIndex = cursor.getColumnIndex("lineNo");
                if (columnIndex != -1) table.setLineNo(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("status");
                if (columnIndex != -1) table.setStatus(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("isDisable");
                if (columnIndex != -1) table.setIsDisable(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("remark");
                if (columnIndex != -1) table.setRemark(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("storeSysCode");
                if (columnIndex != -1) table.setStoreSysCode(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("createdBy");
                if (columnIndex != -1) table.setCreatedBy(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("createdTime");
                if (columnIndex != -1) table.setCreatedTime(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("batchDelNo");
                if (columnIndex != -1) table.setBatchDelNo(cursor.getString(columnIndex));
                tables.add(table);
            }
            // There is no finally block, so the cursor is closed here on the success path and in
            // the catch only if it is still open.
            cursor.close();
            return tables;
        } catch (Exception ex) {
            ex.printStackTrace();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    public List<pos_store_table> areaId(String areaId) {
        // SQLite column names are case-insensitive, so ORDER BY LineNo sorts by the lineNo column;
        // deleted tables are excluded.
        Cursor cursor = rawQuery("SELECT * FROM `pos_store_table` WHERE areaId=? AND isDelete=0 ORDER BY LineNo;",new String[]{areaId});
        return cursorToList(cursor);
    }

    public int countAreaId(String areaId) {
        // Counts the same rows that areaId would return. For example, an area with three live
        // tables and one with isDelete=1 gives 3.
        Cursor cursor = rawQuery("SELECT count(*) FROM `pos_store_table` WHERE areaId=? AND isDelete=0 ;",new String[]{areaId});
        return count(cursor);
    }

    /**
     * 判断编码是否存在未删除的记录
     * @param code 编码
     * @return true存在，false不存在
     */
    public boolean isCode(String code) {
        // Only non-deleted rows block a code, so a code freed by deleting its table reports false.
        Cursor cursor = query("tableCode=? and isDelete=0", new String[]{code});
        return isExist(cursor);
    }

}
