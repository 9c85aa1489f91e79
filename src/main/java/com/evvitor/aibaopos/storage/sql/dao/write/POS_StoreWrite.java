/*
 * Persists POS_Store rows. getContentValues maps every store column for BaseWrite's generic
 * writes, and initStoreInfo inserts the first store row from registration values through a
 * compiled statement. update clears IsUpload before it delegates, while insertIsUpload inserts a
 * batch with IsUpload 1, so local edits and batch loads leave opposite values in that column.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.Date;
import java.util.List;

public class POS_StoreWrite extends BaseWrite<POS_Store> {
    @Override
    protected ContentValues getContentValues(POS_Store $bean) {
        // Keys such as Contractman and Addres must match the POS_Store column names exactly, so
        // they cannot be respelled in this map alone.
        ContentValues value = new ContentValues();

        value.put("Id", $bean.getId());
        value.put("StoreUserCode", $bean.getStoreUserCode());
        value.put("StoreSysCode", $bean.getStoreSysCode());
        value.put("StoreName", $bean.getStoreName());

        value.put("Contractman", $bean.getContractman());
        value.put("MobileNo", $bean.getMobileNo());
        value.put("ProvinceCode", $bean.getProvinceCode());
        value.put("CityCode", $bean.getCityCode());
        value.put("RegionCode", $bean.getRegionCode());
        value.put("Addres", $bean.getAddres());
        value.put("Remark", $bean.getRemark());

        value.put("Disabled", $bean.getDisabled());
        value.put("IsDelete", $bean.isDelete());
        value.put("IsUpload", $bean.getIsUpload());
        value.put("IsSys", $bean.getIsSys());
        value.put("CreatedTime", $bean.getCreatedTime());
        value.put("CreatedBy", $bean.getCreatedBy());
        value.put("LastUpdateTime", $bean.getLastUpdateTime());
        value.put("LastUpdateBy", $bean.getLastUpdateBy());
        value.put("Define1", $bean.getDefine1());
        value.put("Define2", $bean.getDefine2());
        value.put("Define3", $bean.getDefine3());
        value.put("Define4", $bean.getDefine4());
        // RegDate and IsReg are copied from the bean; initStoreInfo sets them to the creation time
        // and 0.
        value.put("RegDate", $bean.getRegDate());
        value.put("IsReg", $bean.getIsReg());
        value.put("StoreCheckFlag", $bean.getStoreCheckFlag());
        value.put("StoreVersionType", $bean.getStoreVersionType());

        return value;
    }


    /**
     * 初始化店铺
     */
    public void initStoreInfo(SQLiteDatabase database, String storeId, String storeName, String storeUserCode, String storeCode, String posMac, String edition, String mobileNo) {
        // Literals fix Disabled, IsDelete, IsUpload and IsReg at 0 and IsSys at 1, and the nine
        // placeholders are bound below in column order.
        String s = "INSERT INTO POS_Store(Id,StoreUserCode,StoreSysCode,StoreName,Disabled,IsDelete,IsUpload,IsSys,CreatedTime,RegDate,IsReg, StoreCheckFlag, MobileNo, StoreVersionType)" +
                "VALUES(?,?,?,?,0,0,0,1,?,?,0, ?, ?, ?) ";
        // The same minute-precision timestamp fills both CreatedTime and RegDate.
        String format = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm");
        SQLiteStatement statement = database.compileStatement(s);
        // String.valueOf turns a null argument into the text "null", where bindString would reject
        // a null.
        statement.bindString(1, String.valueOf(storeId));
        statement.bindString(2, String.valueOf(storeUserCode));
        statement.bindString(3, String.valueOf(storeCode));
        statement.bindString(4, String.valueOf(storeName));
        statement.bindString(5, String.valueOf(format));
        statement.bindString(6, String.valueOf(format));
        // edition is stored in StoreCheckFlag, and StoreVersionType is fixed to "standard"
        // whatever the arguments are.
        statement.bindString(7, String.valueOf(edition));
        statement.bindString(8, String.valueOf(mobileNo));
        statement.bindString(9, "standard");
        try {
            statement.executeInsert();
        } finally {
            // The finally block closes the statement whether or not executeInsert throws.
            statement.close();
        }
    }

    /**
     * Sets the passed bean to IsUpload 0 before BaseWrite's update writes it.
     */
    @Override
    public long update(POS_Store pos_store) {
        pos_store.setIsUpload(0);
        return super.update(pos_store);
    }

    /**
     * Each bean is flagged IsUpload 1 before insert, the opposite of update. An empty list inserts
     * nothing, and a null list throws NullPointerException in the loop.
     */
    @Override
    public void insertIsUpload(List<POS_Store> datas) {
        for (POS_Store pos_store : datas) {
            pos_store.setIsUpload(1);
            insert(pos_store);
        }
    }
}
