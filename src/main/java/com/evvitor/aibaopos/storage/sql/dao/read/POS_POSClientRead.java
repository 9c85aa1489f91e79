/*
 * Reads the POS client (cashier device) table through BaseRead, mapping rows to POS_POSClient
 * beans and finding the record for the device the app runs on. The current device is identified by
 * AppUtils.serial(), unless that is empty or "unknown", in which case SPUtils.getMacAddress() is
 * used. The chosen value is matched against the posMac column. The queries name pos_posclient
 * directly instead of going through tableName(), and each one skips rows with IsDelete set.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_POSClient;
import com.evvitor.baselibrary.util.AppUtils;
import com.evvitor.baselibrary.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class POS_POSClientRead extends BaseRead<POS_POSClient> {

    /**
     * Maps each row by column name and skips columns missing from the projection. On success the
     * cursor is closed and the list returned. Any exception prints the trace, closes the cursor if
     * it is still open and returns null, so earlier rows are lost.
     */
    @Override
    protected List<POS_POSClient> cursorToList(Cursor cursor, Listener<POS_POSClient> listener) {
        try {
            List<POS_POSClient> ret = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_POSClient data = new POS_POSClient();
                int indexId = cursor.getColumnIndex("Id");
                if (indexId != -1) {
                    data.setId(cursor.getString(indexId));
                }
                int indexStoreId = cursor.getColumnIndex("StoreId");
                if (indexStoreId != -1) {
                    data.setStoreId(cursor.getString(indexStoreId));
                }
                int indexPOSId = cursor.getColumnIndex("POSId");
                if (indexPOSId != -1) {
                    data.setPOSId(cursor.getString(indexPOSId));
                }
                int indexPOSIP = cursor.getColumnIndex("POSIP");
                if (indexPOSIP != -1) {
                    data.setPOSIP(cursor.getString(indexPOSIP));
                }
                int indexPOSName = cursor.getColumnIndex("POSName");
                if (indexPOSName != -1) {
                    data.setPOSName(cursor.getString(indexPOSName));
                }
                int indexPOSType = cursor.getColumnIndex("POSType");
                if (indexPOSType != -1) {
                    data.setPOSType(cursor.getString(indexPOSType));
                }
                // IsDelete and IsUpload are the only columns read as ints. All others, including
                // CurrentVersion and LastLoginTime, are read as strings.
                int indexIsDelete = cursor.getColumnIndex("IsDelete");
                if (indexIsDelete != -1) {
                    data.setIsDelete(cursor.getInt(indexIsDelete));
                }
                int indexIsUpload = cursor.getColumnIndex("IsUpload");
                if (indexIsUpload != -1) {
                    data.setIsUpload(cursor.getInt(indexIsUpload));
                }
                int indexCreatedTime = cursor.getColumnIndex("CreatedTime");
                if (indexCreatedTime != -1) {
                    data.setCreatedTime(cursor.getString(indexCreatedTime));
                }
                int indexCreatedBy = cursor.getColumnIndex("CreatedBy");
                if (indexCreatedBy != -1) {
                    data.setCreatedBy(cursor.getString(indexCreatedBy));
                }
                int indexPOSMAC = cursor.getColumnIndex("POSMAC");
                if (indexPOSMAC != -1) {
                    data.setPOSMAC(cursor.getString(indexPOSMAC));
                }
                int indexAutoMachine = cursor.getColumnIndex("AutoMachine");
                if (indexAutoMachine != -1) {
                    data.setAutoMachine(cursor.getString(indexAutoMachine));
                }
                int indexCurrentVersion = cursor.getColumnIndex("CurrentVersion");
                if (indexCurrentVersion != -1) {
                    data.setCurrentVersion(cursor.getString(indexCurrentVersion));
                }
                int indexLastLoginTime = cursor.getColumnIndex("LastLoginTime");
                if (indexLastLoginTime != -1) {
                    data.setLastLoginTime(cursor.getString(indexLastLoginTime));
                }
                int indexStoreSysCode = cursor.getColumnIndex("storeSysCode");
                if (indexStoreSysCode != -1) {
                    data.setStoreSysCode(cursor.getString(indexStoreSysCode));
                }
                ret.add(data);
            }
            cursor.close();
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null && !cursor.isClosed()) cursor.close();
            return null;
        }
    }

    /**
     * 获取当前设备的POSId
     */
    public String getCurrentPosId() {
        // Selects only POSId and reads it through the inherited getString. The device key is
        // worked out again on each call, calling AppUtils.serial() up to three times. For example,
        // an empty serial, or one equal to "unknown", means the stored MAC address is matched
        // instead.
        return getString(rawQuery("SELECT POSId FROM pos_posclient WHERE posMac=? AND IsDelete=0;",
                new String[]{!TextUtils.isEmpty(AppUtils.serial()) && !AppUtils.serial().equals("unknown") ? AppUtils.serial() : SPUtils.getMacAddress()}));
    }

    /**
     * 获取当前收银设备的信息
     */
    public POS_POSClient current() {
        // Uses the same device key and filter as getCurrentPosId but selects every column, so
        // getItem can map a full POS_POSClient through cursorToList's column lookups.
        return getItem(rawQuery("SELECT * FROM pos_posclient WHERE posMac=? AND IsDelete=0;",
                new String[]{!TextUtils.isEmpty(AppUtils.serial()) && !AppUtils.serial().equals("unknown") ? AppUtils.serial() : SPUtils.getMacAddress()}));
    }

    /**
     * Checks whether a non-deleted client has this POSId. Only Id is selected, and the answer
     * comes from the inherited isExist.
     */
    public boolean isPOSId(String posId){
        return isExist(rawQuery("SELECT Id FROM pos_posclient WHERE POSId=? AND IsDelete=0;"
        ,new String[]{posId}));
    }
}
