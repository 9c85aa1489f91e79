/*
 * Reads rows of the POS_StoreConfig table into POS_StoreConfig objects. cursorToList turns each
 * cursor row into one object, column by column. The two query methods each hand getItem a query
 * that returns at most one row, the one with the newest CreatedTime. One query covers the whole
 * table. The other covers only rows of the current store that still have IsUpload = 0, and its
 * filter reads the shared C.StoreId, so code that sets it, such as POS_StoreRead.getItem, has to
 * run first.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreConfig;
import com.evvitor.aibaopos.utils.C;

import java.util.ArrayList;
import java.util.List;

public class POS_StoreConfigRead extends BaseRead<POS_StoreConfig> {
    @Override
    public List<POS_StoreConfig> cursorToList(Cursor cursor, Listener<POS_StoreConfig> listener) {
        // Starts as null but is replaced by an empty list before any cursor access, so the method
        // never returns null.
        List<POS_StoreConfig> posStoreConfigs = null;
        try {
            posStoreConfigs = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_StoreConfig posStoreConfig = new POS_StoreConfig();
                int colIndex = -1;
                colIndex = cursor.getColumnIndex("Id");
                if (colIndex != -1) {
                    posStoreConfig.setId(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("StoreId");
                if (colIndex != -1) {
                    posStoreConfig.setStoreId(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("CommServerURL");
                if (colIndex != -1) {
                    posStoreConfig.setCommServerURL(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("CommServerAccocunt1");
                if (colIndex != -1) {
                    posStoreConfig.setCommServerAccocunt1(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("CurrentVersion");
                if (colIndex != -1) {
                    posStoreConfig.setCurrentVersion(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("CreatedTime");
                if (colIndex != -1) {
                    posStoreConfig.setCreatedTime(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("Define1");
                if (colIndex != -1) {
                    posStoreConfig.setDefine1(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("Define2");
                if (colIndex != -1) {
                    posStoreConfig.setDefine2(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("Define3");
                if (colIndex != -1) {
                    posStoreConfig.setDefine3(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("Define4");
                if (colIndex != -1) {
                    posStoreConfig.setDefine4(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("PayStoreName");
                if (colIndex != -1) {
                    posStoreConfig.setPayStoreName(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("PayMobile");
                if (colIndex != -1) {
                    posStoreConfig.setPayMobile(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("PayPassword");
                if (colIndex != -1) {
                    posStoreConfig.setPayPassword(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("PayServiceProxyID");
                if (colIndex != -1) {
                    posStoreConfig.setPayServiceProxyID(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("PaySoftwareServiceID");
                if (colIndex != -1) {
                    posStoreConfig.setPaySoftwareServiceID(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("PayServiceNo");
                if (colIndex != -1) {
                    posStoreConfig.setPayServiceNo(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("PayserviceToken");
                if (colIndex != -1) {
                    posStoreConfig.setPayserviceToken(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("IsDelete");
                // IsDelete and IsUpload are read as integers rather than strings; getItemUpload
                // filters on IsUpload = 0.
                if (colIndex != -1) {
                    posStoreConfig.setIsDelete(cursor.getInt(colIndex));
                }
                colIndex = cursor.getColumnIndex("IsUpload");
                if (colIndex != -1) {
                    posStoreConfig.setIsUpload(cursor.getInt(colIndex));
                }
                posStoreConfigs.add(posStoreConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return posStoreConfigs;
    }

    /**
     * 最新版本配置表
     * @return
     */
    public POS_StoreConfig getItem(){
        // Names the table as a literal and uses ORDER BY CreatedTime DESC LIMIT 1, so only the row
        // with the greatest CreatedTime value reaches getItem. An empty table gives getItem a
        // cursor with no rows.
        return super.getItem(rawQuery("SELECT * FROM \"POS_StoreConfig\" ORDER BY  CreatedTime DESC LIMIT 1"));
    }

    /**
     * 待上传
     * @return
     */
    public POS_StoreConfig getItemUpload(){
        // Applies the same newest-row rule, limited to IsUpload = 0 and to C.StoreId. C.StoreId is
        // joined into the SQL text between quotes, so it must already hold the current store id,
        // for example after POS_StoreRead.getItem. While it is still null, Java string
        // concatenation writes the text null in its place.
        return super.getItem(rawQuery("SELECT * FROM " + tableName() + " WHERE IsUpload = 0 and StoreId = '" + C.StoreId  + "' ORDER BY  CreatedTime DESC LIMIT 1"));
    }
}
