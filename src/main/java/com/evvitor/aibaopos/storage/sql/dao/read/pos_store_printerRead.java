/*
 * Reads store printer rows into pos_store_printer beans and offers lookups by printer type. K, T
 * and L each have a fixed query, and any other type goes through the parameterised printerType
 * method. Every lookup builds a raw SQL query and passes the cursor either to getItem for a single
 * record or to cursorToList for a list. cursorToList copies each known column of every row and
 * closes the cursor when done. All list lookups skip rows whose isDelete is not 0, while the
 * single-record printerTypeK does not filter on isDelete.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_printer;

import java.util.ArrayList;
import java.util.List;

public class pos_store_printerRead extends BaseRead<pos_store_printer> {

    @Override
    protected List<pos_store_printer> cursorToList(Cursor cursor, Listener<pos_store_printer> listener) {
        // Allocated before the loop, so a failure partway through, including a null cursor,
        // returns the rows read so far and never null.
        List<pos_store_printer> list = null;
        try {
            list = new ArrayList<>();
            pos_store_printer bean;
            while (cursor.moveToNext()) {
                bean = new pos_store_printer();
                // Each column lookup tolerates absence: index -1 skips the setter and leaves the
                // field at the bean's default.
                int columnIndex = cursor.getColumnIndex("id");
                if (columnIndex != -1) bean.setId(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("storeId");
                if (columnIndex != -1) bean.setStoreId(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("name");
                if (columnIndex != -1) bean.setName(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("ip");
                if (columnIndex != -1) bean.setIp(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("driverName");
                if (columnIndex != -1) bean.setDriverName(cursor.getString(columnIndex));
                // The column is named interface, a Java keyword, which is why the bean's setter is
                // setInterface.
                columnIndex = cursor.getColumnIndex("interface");
                if (columnIndex != -1) bean.setInterface(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("printerType");
                if (columnIndex != -1) bean.setPrinterType(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("quantity");
                if (columnIndex != -1) bean.setQuantity(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("paperWidth");
                if (columnIndex != -1) bean.setPaperWidth(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("paperHeight");
                if (columnIndex != -1) bean.setPaperHeight(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("rowLedge");
                if (columnIndex != -1) bean.setRowLedge(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("model");
                if (columnIndex != -1) bean.setModel(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("port");
                if (columnIndex != -1) bean.setPort(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("baudrate");
                if (columnIndex != -1) bean.setBaudrate(cursor.getInt(columnIndex));
                // beepEnable and autoCut are stored and read as strings, while the other printer
                // settings here are read with getInt.
                columnIndex = cursor.getColumnIndex("beepEnable");
                if (columnIndex != -1) bean.setBeepEnable(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("autoCut");
                if (columnIndex != -1) bean.setAutoCut(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("roll");
                if (columnIndex != -1) bean.setRoll(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("mode");
                if (columnIndex != -1) bean.setMode(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("printX");
                if (columnIndex != -1) bean.setPrintX(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("printY");
                if (columnIndex != -1) bean.setPrintY(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("printGap");
                if (columnIndex != -1) bean.setPrintGap(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("leftMargin");
                if (columnIndex != -1) bean.setLeftMargin(cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex("topMargin");
                if (columnIndex != -1) bean.setTopMargin(cursor.getInt(columnIndex));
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
            // The finally block closes the cursor whether the loop finished or threw, so the
            // caller's cursor is used up by this call.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 查找类型为K的打印机
     */
    public pos_store_printer printerTypeK() {
        // Unlike getAllK, this matches rows with any isDelete value. When several K printers
        // exist, getItem decides which one is returned.
        Cursor cursor = rawQuery("SELECT * FROM `pos_store_printer` WHERE printerType=\"K\";");
        return getItem(cursor);
    }

    /**
     * 获取所有未删除的K类型打印机
     */
    public List<pos_store_printer> getAllK() {
        // The type letter is fixed in the SQL text; getAllT and getAllL differ only in that
        // letter.
        Cursor cursor = rawQuery("SELECT * FROM `pos_store_printer` WHERE isDelete = 0 AND printerType=\"K\";");
        return cursorToList(cursor);
    }

    /**
     * 获取所有未删除的T类型打印机
     */
    public List<pos_store_printer> getAllT() {
        Cursor cursor = rawQuery("SELECT * FROM `pos_store_printer` WHERE isDelete = 0 AND printerType=\"T\";");
        return cursorToList(cursor);
    }

    /**
     * 获取所有未删除的L类型打印机
     */
    public List<pos_store_printer> getAllL() {
        Cursor cursor = rawQuery("SELECT * FROM `pos_store_printer` WHERE isDelete = 0 AND printerType=\"L\";");
        return cursorToList(cursor);
    }

    /**
     * 根据打印机类型查询
     * @param printerType 打印机类型
     */
    public List<pos_store_printer> printerType(String printerType){
        // The type is bound as a parameter, so printerType("K") selects the same rows as getAllK,
        // and an unknown type gives an empty list.
        Cursor cursor = rawQuery("SELECT * FROM `pos_store_printer` WHERE isDelete = 0 AND printerType=?;",new String[]{printerType});
        return cursorToList(cursor);
    }
}
