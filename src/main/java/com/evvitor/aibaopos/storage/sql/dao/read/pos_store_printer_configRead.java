/*
 * Reads printer-to-target configuration rows, each linking a printer id to a target id, into
 * pos_store_printer_config beans. exit fetches one configuration for a printer and target pair
 * through getItem. targetId joins the configuration table to pos_store_printer to list the printer
 * ids of non-deleted K printers configured for a target. As in the other readers, cursorToList
 * copies each present column and closes the cursor it is given.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_printer_config;

import java.util.ArrayList;
import java.util.List;

public class pos_store_printer_configRead extends BaseRead<pos_store_printer_config> {
    @Override
    protected List<pos_store_printer_config> cursorToList(Cursor cursor, Listener<pos_store_printer_config> listener) {
        // Created inside try before reading starts, so an exception mid-loop still returns the
        // beans built so far rather than null.
        List<pos_store_printer_config> list = null;
        try {
            list = new ArrayList<>();
            pos_store_printer_config bean;
            while (cursor.moveToNext()) {
                bean = new pos_store_printer_config();
                // Columns absent from the cursor return -1 and are skipped, so those fields keep
                // the bean's default value.
                int columnIndex = cursor.getColumnIndex("id");
                if (columnIndex != -1) bean.setId(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("printerId");
                if (columnIndex != -1) bean.setPrinterId(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("storeId");
                if (columnIndex != -1) bean.setStoreId(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("printTarget");
                if (columnIndex != -1) bean.setPrintTarget(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("targetTypeId");
                if (columnIndex != -1) bean.setTargetTypeId(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("targetTypeName");
                if (columnIndex != -1) bean.setTargetTypeName(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("targetId");
                if (columnIndex != -1) bean.setTargetId(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("targetName");
                if (columnIndex != -1) bean.setTargetName(cursor.getString(columnIndex));

                columnIndex = cursor.getColumnIndex("isDelete");
                if (columnIndex != -1) bean.setIsDelete(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("isUpload");
                if (columnIndex != -1) bean.setIsUpload(cursor.getInt(columnIndex));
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
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 根据打印机ID和目标ID查找配置记录
     * @return 找到的记录，没有时由getItem决定
     */
    public pos_store_printer_config exit(String printerId,String targetId){
        // Matches on both ids regardless of isDelete, so a configuration with isDelete=1 is still
        // found. tableName() from the base class supplies the table name.
        Cursor cursor = rawQuery("SELECT * FROM " + tableName() + " WHERE printerId=? AND targetId = ? ;",
                new String[]{printerId,targetId});
        return getItem(cursor);
    }

    /**
     * 根据目标ID获取所配置的K类型打印机ID
     */
    public String[] targetId(String targetId){
        // Although written as a LEFT JOIN, the B.isDelete=0 condition drops printers that have no
        // configuration row, because their B columns are NULL. Only K printers with a live
        // configuration for the target are listed. Example: printer P1 of type K configured for
        // target T1 gives ["P1"] for targetId("T1"); if either row has isDelete=1, P1 is not in
        // the result.
        Cursor cursor = rawQuery("SELECT B.printerId FROM pos_store_printer A " +
                "LEFT JOIN  pos_store_printer_config B ON A.id=B.printerId " +
                "WHERE A.isDelete=0 AND B.isDelete=0 AND A.printerType='K' " +
                "AND B.targetId = ?;",
                new String[]{targetId});
        // Only the printerId column is selected, and the cursor is handed to getStrings to build
        // the returned array.
        return getStrings(cursor);
    }
}
