/*
 * Maps a POS client record to database columns and adds an update that stamps the record with
 * details of this device before writing. getContentValues supplies one column per bean property,
 * and update fills in login time, version and name, then hands the bean to the inherited BaseWrite
 * update.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_POSClient;
import com.evvitor.baselibrary.util.AppUtils;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.Date;

public class POS_POSClientWrite extends BaseWrite<POS_POSClient> {
    public POS_POSClientWrite(SQLiteDatabase sqLiteDatabase) {
        super(sqLiteDatabase);
    }

    public POS_POSClientWrite() {
        super();
    }

    @Override
    protected ContentValues getContentValues(POS_POSClient bean) {
        ContentValues values = new ContentValues();
        values.put("Id",bean.getId());
        values.put("StoreId",bean. getStoreId());
        values.put("POSId",bean. getPOSId());
        values.put("POSIP",bean. getPOSIP());
        values.put("POSName",bean. getPOSName());
        values.put("POSType",bean. getPOSType());
        values.put("IsDelete",bean. isDelete());
        values.put("IsUpload",bean. getIsUpload());
        values.put("CreatedTime",bean. getCreatedTime());
        values.put("CreatedBy",bean. getCreatedBy());
        values.put("POSMAC",bean. getPOSMAC());
        values.put("AutoMachine",bean. getAutoMachine());
        values.put("CurrentVersion",bean. getCurrentVersion());
        values.put("LastLoginTime",bean. getLastLoginTime());
        values.put("storeSysCode",bean. getStoreSysCode());
        return values;
    }


    /**
     * Overwrites three fields on the caller's own bean, so the caller sees them changed
     * afterwards. LastLoginTime becomes the current device clock text in "yyyy-MM-dd HH:mm:ss"
     * form, CurrentVersion becomes the app version name read through the given context, and
     * POSName becomes whatever AppUtils.model() returns. The result is the value of the inherited
     * update.
     */
    public long update(POS_POSClient bean, Context context) {
        bean.setLastLoginTime(DateUtil.parseDateToStr(new Date(),"yyyy-MM-dd HH:mm:ss"));
        bean.setCurrentVersion(AppUtils.getVersionName(context));
        bean.setPOSName(AppUtils.model());
        return super.update(bean);
    }
}
