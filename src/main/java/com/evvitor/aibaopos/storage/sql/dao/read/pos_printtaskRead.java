/*
 * Maps rows of the print-task table onto pos_printtask beans, copying each column the cursor
 * actually contains through the matching setter. Unlike the other readers beside it, this mapping
 * keeps the list built so far when an exception occurs, and it closes the cursor in a finally
 * block.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.pos_printtask;

import java.util.ArrayList;
import java.util.List;

public class pos_printtaskRead extends BaseRead<pos_printtask> {
    /**
     * The list is created before the loop starts, so the result depends on where a failure
     * happens. A null cursor throws at moveToNext and yields an empty list. A failure on the third
     * row returns the two beans already added. The exception is printed and not rethrown.
     */
    @Override
    protected List<pos_printtask> cursorToList(Cursor cursor, Listener<pos_printtask> listener) {
        // Starts as null only so the variable is in scope for the final return; it is replaced
        // before any cursor call.
        List<pos_printtask> sourceList=null;
        try
        {
            sourceList=new ArrayList<>();
            while(cursor.moveToNext())
            {
                pos_printtask item=new pos_printtask();
                int id_id=cursor.getColumnIndex("id");
                if(id_id!=-1)
                    item.setId(cursor.getString(id_id));
                int storeId_id=cursor.getColumnIndex("storeId");
                if(storeId_id!=-1)
                    item.setStoreId(cursor.getString(storeId_id));
                int salesId_id=cursor.getColumnIndex("salesId");
                if(salesId_id!=-1)
                    item.setSalesId(cursor.getString(salesId_id));
                int salesNo_id=cursor.getColumnIndex("salesNo");
                if(salesNo_id!=-1)
                    item.setSalesNo(cursor.getString(salesNo_id));
                int tableName_id=cursor.getColumnIndex("tableName");
                if(tableName_id!=-1)
                    item.setTableName(cursor.getString(tableName_id));
                // status, isDelete and isUpload are the only columns read as ints; every other
                // column, printTime and the timestamps included, is read as a string.
                int status_id=cursor.getColumnIndex("status");
                if(status_id!=-1)
                    item.setStatus(cursor.getInt(status_id));
                int isDelete_id=cursor.getColumnIndex("isDelete");
                if(isDelete_id!=-1)
                    item.setIsDelete(cursor.getInt(isDelete_id));
                int isUpload_id=cursor.getColumnIndex("isUpload");
                if(isUpload_id!=-1)
                    item.setIsUpload(cursor.getInt(isUpload_id));
                int content_id=cursor.getColumnIndex("content");
                if(content_id!=-1)
                    item.setContent(cursor.getString(content_id));
                int printTime_id=cursor.getColumnIndex("printTime");
                if(printTime_id!=-1)
                    item.setPrintTime(cursor.getString(printTime_id));
                int createdTime_id=cursor.getColumnIndex("createdTime");
                if(createdTime_id!=-1)
                    item.setCreatedTime(cursor.getString(createdTime_id));
                int createdBy_id=cursor.getColumnIndex("createdBy");
                if(createdBy_id!=-1)
                    item.setCreatedBy(cursor.getString(createdBy_id));
                int lastUpdateTime_id=cursor.getColumnIndex("lastUpdateTime");
                if(lastUpdateTime_id!=-1)
                    item.setLastUpdateTime(cursor.getString(lastUpdateTime_id));
                int lastUpdateBy_id=cursor.getColumnIndex("lastUpdateBy");
                if(lastUpdateBy_id!=-1)
                    item.setLastUpdateBy(cursor.getString(lastUpdateBy_id));
                int serialNum_id=cursor.getColumnIndex("serialNum");
                if(serialNum_id!=-1)
                    item.setSerialNum(cursor.getString(serialNum_id));
                int ptName_id=cursor.getColumnIndex("ptName");
                if(ptName_id!=-1)
                    item.setPtName(cursor.getString(ptName_id));
                int ptIp_id=cursor.getColumnIndex("ptIp");
                if(ptIp_id!=-1)
                    item.setPtIp(cursor.getString(ptIp_id));
                int driverName_id=cursor.getColumnIndex("driverName");
                if(driverName_id!=-1)
                    item.setDriverName(cursor.getString(driverName_id));
                int interfaceType_id=cursor.getColumnIndex("interfaceType");
                if(interfaceType_id!=-1)
                    item.setInterfaceType(cursor.getString(interfaceType_id));
                sourceList.add(item);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs on success and failure alike, so the cursor is closed in both cases; the null
            // check covers a null cursor passed in.
            if(cursor!=null)cursor.close();
        }
        // Reached after the finally block, so the return value is never null: it is an empty,
        // partial or full list.
        return sourceList;
    }
}
