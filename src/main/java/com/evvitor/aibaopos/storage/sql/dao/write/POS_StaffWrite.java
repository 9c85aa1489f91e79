/*
 * Writes staff accounts. getContentValues maps a staff entity for the base writer, InitStaff
 * inserts a store's built-in system account directly through a compiled statement, and FixStaff
 * later rewrites that same account's permission list. Both build the permission text the same way,
 * "01,11" followed by each value of POS_Staff.PERMISSION, so the two only agree while their loops
 * are kept alike. update bypasses the base update, writes by Id itself and stamps LastUpdateTime.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.Date;
import java.util.Map;

public class POS_StaffWrite extends BaseWrite<POS_Staff> {

    @Override
    protected ContentValues getContentValues(POS_Staff entity) {
        ContentValues cv=new ContentValues();
        cv.put("Id", entity.getId());
        cv.put("StoreId", entity.getStoreId());
        cv.put("StaffCode", entity.getStaffCode());
        cv.put("StaffName", entity.getStaffName());
        cv.put("Password", entity.getPassword());
        cv.put("TelNo", entity.getTelNo());
        cv.put("CashierCommission", entity.getCashierCommission());
        cv.put("CommonCommission", entity.getCommonCommission());
        // Disabled is stored as the enum ordinal, so reordering that enum's constants changes the
        // meaning of rows already saved.
        cv.put("Disabled", entity.getDisabled().ordinal());
        cv.put("MinDiscount", entity.getMinDiscount());
        cv.put("IsSys", entity.isSys());
        cv.put("IsMangePerm", entity.getIsMangePerm());
        cv.put("IsUpload", entity.getIsUpload());
        cv.put("IsDelete", entity.isDelete());
        cv.put("CreatedTime", entity.getCreatedTime());
        cv.put("CreatedBy", entity.getCreatedBy());
        cv.put("LastUpdateTime", entity.getLastUpdateTime());
        cv.put("LastUpdateBy", entity.getLastUpdateBy());
        cv.put("RechargeDeductRate", entity.getRechargeDeductRate());
        cv.put("SalesDeductRate", entity.getSalesDeductRate());
        // StaffTypeNo is stored by constant name, while InitStaff writes the literal 'A' into the
        // same column.
        cv.put("StaffTypeNo", entity.getStaffTypeNo().name());
        return cv;
    }

    /**
     * 导入数据初始化时，为店铺创建默认管理员（拥有全部权限）。
     */
    public String InitStaff(SQLiteDatabase db, String storeId) {
        // The literals make the new row staff code 1001, enabled, not deleted, IsUpload 0, IsSys 1
        // and IsMangePerm 1. FixStaff later selects this same row by StaffCode, IsSys and StoreId.
        String start_sql = "INSERT INTO POS_Staff(Id,StoreId,StaffCode,StaffName,Password,CashierCommission,Disabled,IsDelete,IsUpload,IsSys,CreatedTime,StaffTypeNo,IsMangePerm)" +
                "VALUES(@Id,@StoreId,'1001','管理员','b8c37e33defde51cf91e1e03e51657da',@CashierCommission,0,0,0,1,@CreatedTime,'A',1);";
        Map<String, String> PERMISSION = POS_Staff.PERMISSION;
        StringBuilder ts = new StringBuilder();
        // The permission list is stored in the CashierCommission column. With PERMISSION values
        // "21" and "31" it becomes "01,11,21,31", in the map's iteration order.
        ts.append("01,11");
        for (Map.Entry<String, String> entry : PERMISSION.entrySet()) {
            ts.append(",").append(entry.getValue());
        }
        String CreatedTime = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm");
        // The returned text is only the store id with "POS_Staff" appended, e.g. "S8POS_Staff". It
        // is built before the insert, so it says nothing about whether the row was written.
        String result = storeId.concat("POS_Staff");
        // 参数按 VALUES 中的顺序绑定：Id, StoreId, CashierCommission, CreatedTime
        String sql = start_sql.replaceFirst("@Id", "?")
                .replace("@StoreId", "?")
                .replace("@CashierCommission", "?")
                .replace("@CreatedTime", "?");

        SQLiteStatement st = db.compileStatement(sql);
        // The Id is the store id plus "1001", e.g. "S8" gives "S81001", so repeated calls for one
        // store produce the same Id.
        st.bindString(1, storeId + "1001");
        st.bindString(2, storeId);
        st.bindString(3, ts.toString());
        st.bindString(4, CreatedTime);
        // close runs in finally, so the compiled statement is released even when executeInsert
        // throws; the exception still reaches the caller.
        try {
            st.executeInsert();
        } finally {
            st.close();
        }
        return result;
    }

    /**
     * Sets IsUpload to 0 and LastUpdateTime to the current time with seconds, both on the caller's
     * object. It then writes the full column map to the row whose Id matches, calling the base
     * update with ContentValues directly rather than super.update.
     */
    @Override
    public long update(POS_Staff obj) {
        obj.setIsUpload(0);
        obj.setLastUpdateTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
        long ret = update(getContentValues(obj), "Id = ?", new String[]{obj.getId()});
        return ret;
    }

    /**
     * Recomputes the same permission string as InitStaff and overwrites CashierCommission on that
     * store's system 1001 account. Running it after entries are added to PERMISSION brings the
     * stored list up to date; if no such row exists, nothing changes.
     */
    public void FixStaff(String storeId) {
        StringBuilder ts = new StringBuilder();
        ts.append("01,11");
        for (Map.Entry<String, String> entry : POS_Staff.PERMISSION.entrySet()) {
            ts.append(",").append(entry.getValue());
        }

        execSQL("UPDATE POS_Staff SET CashierCommission=? WHERE StaffCode='1001' AND IsSys=1 AND StoreId=?;", new String[]{ts.toString(), storeId});
    }
}
