/*
 * Writes the POS_StoreConfig row that holds a store's configuration. getContentValues turns a bean
 * into a column map for BaseWrite's generic writes, and initStoreConfig seeds a bare row through a
 * prepared statement. update resets the upload flag before it delegates, and both hook overrides
 * return false to BaseWrite.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreConfig;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.Date;

public class POS_StoreConfigWrite extends BaseWrite<POS_StoreConfig> {
    /**
     * Returns false to BaseWrite; the column map below has no LastUpdateBy key either.
     */
    @Override
    protected boolean isLastUpdateBy() {
        return false;
    }

    /**
     * Returns false to BaseWrite, although getContentValues still puts IsUpload and update forces
     * it to 0.
     */
    @Override
    protected boolean isIsUpload() {
        return false;
    }

    @Override
    protected ContentValues getContentValues(POS_StoreConfig $bean) {
        ContentValues value = new ContentValues();

        // Each key must match a POS_StoreConfig column name, and a null getter result is stored as
        // SQL NULL.
        value.put("Id", $bean.getId());
        value.put("StoreId", $bean.getStoreId());
        value.put("CommServerURL", $bean.getCommServerURL());
        value.put("CommServerAccocunt1", $bean.getCommServerAccocunt1());
        value.put("CurrentVersion", $bean.getCurrentVersion());
        value.put("CreatedTime", $bean.getCreatedTime());
        value.put("Define1", $bean.getDefine1());
        value.put("Define2", $bean.getDefine2());
        value.put("Define3", $bean.getDefine3());
        value.put("Define4", $bean.getDefine4());

        // The payment account fields, password and token included, are copied from the bean into
        // the row as they are.
        value.put("PayStoreName", $bean.getPayStoreName());
        value.put("PayMobile", $bean.getPayMobile());
        value.put("PayPassword", $bean.getPayPassword());
        value.put("PayServiceProxyID", $bean.getPayServiceProxyID());
        value.put("PaySoftwareServiceID", $bean.getPaySoftwareServiceID());
        value.put("PayServiceNo", $bean.getPayServiceNo());
        value.put("PayserviceToken", $bean.getPayserviceToken());

        value.put("IsDelete", $bean.isDelete());
        value.put("IsUpload", $bean.getIsUpload());

        return value;
    }

    /**
     * 初始化表
     */
    public void initStoreConfig(SQLiteDatabase db, String storeId) {
        // Only Id, StoreId and CreatedTime are bound; IsDelete and IsUpload are literal 0, and no
        // other column is given a value.
        String s = "INSERT INTO POS_StoreConfig(Id,StoreId,CreatedTime,IsDelete,IsUpload)" +
                "VALUES(?,?,?,0,0)";

        // The timestamp is formatted to the minute, without seconds.
        String format = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm");
        SQLiteStatement statement = db.compileStatement(s);
        try {
            // Id is storeId with the table name appended, e.g. storeId S01 gives
            // S01POS_StoreConfig, so one store always yields the same Id; a null storeId throws
            // NullPointerException here, before any insert.
            statement.bindString(1, storeId.concat("POS_StoreConfig"));
            statement.bindString(2, storeId);
            statement.bindString(3, String.valueOf(format));
            statement.executeInsert();
        } finally {
            // Closing in finally releases the compiled statement even when executeInsert throws.
            statement.close();
        }
    }

    /**
     * Sets IsUpload to 0 on the passed bean itself before BaseWrite writes it, so the caller's
     * object changes too.
     */
    @Override
    public long update(POS_StoreConfig pos_storeConfig) {
        pos_storeConfig.setIsUpload(0);
        return super.update(pos_storeConfig);
    }
}
