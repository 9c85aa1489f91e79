/*
 * Reads customer rows from the POS_Customer table and turns each cursor row into a POS_Customer
 * bean. Every query method builds a parameterised SQL string and runs it with the inherited
 * rawQuery, or with a caller's database in one getDelete0 overload. It then hands the cursor to
 * cursorToList, getItem, isExist or getString. All lookups except getAll keep only rows with
 * IsDelete=0 and StoreId equal to C.StoreId, and the lookups by mobile or code also require Status
 * Y.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.enums.Sex;
import com.evvitor.aibaopos.storage.sql.enums.Status;
import com.evvitor.aibaopos.utils.C;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the table name and row mapping that the BaseRead helpers rely on; every query below
 * passes its values through ? placeholders.
 */
public class POS_CustomerRead extends BaseRead<POS_Customer> {
    public POS_CustomerRead() {
    }

    /**
     * Hands db to the BaseRead constructor; the no-argument form leaves the database choice to
     * BaseRead.
     */
    public POS_CustomerRead(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public String tableName() {
        // Yields "POS_Customer", the same name the hardcoded queries below use, so renaming the
        // bean class changes this value but not those queries.
        return POS_Customer.class.getSimpleName();
    }

    @Override
    public List<POS_Customer> cursorToList(Cursor cursor, Listener<POS_Customer> listener) {
        try {
            // A column missing from the result set is skipped because getColumnIndex returns -1,
            // so a partial SELECT leaves those fields at the bean's defaults.
            List<POS_Customer> beans = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_Customer object = new POS_Customer();
                int index;
                index = cursor.getColumnIndex("Id");
                if (index != -1) object.setId(cursor.getString(index));
                index = cursor.getColumnIndex("StoreId");
                if (index != -1)object.setStoreId(cursor.getString(index));
                index = cursor.getColumnIndex("IssueStoreId");
                if (index != -1)object.setIssueStoreId(cursor.getString(index));
                index = cursor.getColumnIndex("CustCode");
                if (index != -1)object.setCustCode(cursor.getString(index));
                index = cursor.getColumnIndex("CustName");
                if (index != -1)object.setCustName(cursor.getString(index));
                index = cursor.getColumnIndex("CustMobile");
                if (index != -1)object.setCustMobile(cursor.getString(index));
                index = cursor.getColumnIndex("GradeId");
                if (index != -1)object.setGradeId(cursor.getString(index));
                index = cursor.getColumnIndex("Password");
                if (index != -1)object.setPassword(cursor.getString(index));
                index = cursor.getColumnIndex("Sex");
                if (index != -1)object.setSexE(Sex.getInstance(cursor.getShort(index)));
                index = cursor.getColumnIndex("JoinDate");
                if (index != -1)object.setJoinDate(cursor.getString(index));
                index = cursor.getColumnIndex("BirthDay");
                if (index != -1)object.setBirthDay(cursor.getString(index));
                index = cursor.getColumnIndex("Email");
                if (index != -1)object.setEmail(cursor.getString(index));
                index = cursor.getColumnIndex("Addr");
                if (index != -1)object.setAddr(cursor.getString(index));
                index = cursor.getColumnIndex("Remark");
                if (index != -1)object.setRemark(cursor.getString(index));
                index = cursor.getColumnIndex("MemberStartDate");
                if (index != -1)object.setMemberStartDate(cursor.getString(index));
                index = cursor.getColumnIndex("MemberEndDate");
                if (index != -1)object.setMemberEndDate(cursor.getString(index));
                index = cursor.getColumnIndex("Status");
                // Status.valueOf throws if the stored text is NULL or is not a Status constant
                // name; the catch then drops the whole list and the method returns null, not just
                // this row.
                if (index != -1)object.setStatus(Status.valueOf(cursor.getString(index)));
                index = cursor.getColumnIndex("IsDelete");
                // Only the value 1 counts as deleted; 0 or any other number gives false.
                if (index != -1)object.setIsDelete(cursor.getInt(index) == 1);
                index = cursor.getColumnIndex("IsUpload");
                if (index != -1)object.setIsUpload(cursor.getInt(index));
                index = cursor.getColumnIndex("CreatedTime");
                if (index != -1)object.setCreatedTime(cursor.getString(index));
                index = cursor.getColumnIndex("CreatedBy");
                if (index != -1)object.setCreatedBy(cursor.getString(index));
                index = cursor.getColumnIndex("LastUpdateTime");
                if (index != -1)object.setLastUpdateTime(cursor.getString(index));
                index = cursor.getColumnIndex("LastUpdateBy");
                if (index != -1)object.setLastUpdateBy(cursor.getString(index));
                index = cursor.getColumnIndex("storeName");
                if (index != -1)object.setStoreName(cursor.getString(index));
                index = cursor.getColumnIndex("StoreSysCode");
                if (index != -1)object.setStoreSysCode(cursor.getString(index));
                beans.add(object);
            }
            // On success the cursor is closed here and an empty result gives an empty list, while
            // any exception, including a null cursor failing at moveToNext, ends in null.
            cursor.close();
            return beans;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public List<POS_Customer> getAll() {
        return cursorToList(getAllCursor());
    }
    /**
     * Same query as the no-argument overload, but run on the given database instead of through the
     * inherited rawQuery.
     */
    public List<POS_Customer> getDelete0(SQLiteDatabase db){
        return cursorToList(db.rawQuery("SELECT * FROM \"POS_Customer\" WHERE IsDelete=0 AND StoreId=?;", new String[]{C.StoreId}));
    }
    public List<POS_Customer> getDelete0(){
        return cursorToList(rawQuery("SELECT * FROM \"POS_Customer\" WHERE IsDelete=0 AND StoreId=?;", new String[]{C.StoreId}));
    }

    /**
     * 根据电话和卡号查询
     */
    public POS_Customer custMobileOrCustCode(String custMobile, String custCode) {
        // One query matches either column, so the mobile of one customer and the code of another
        // can both match; getItem decides which row comes back.
        return getItem(rawQuery("SELECT * FROM POS_Customer WHERE IsDelete=0 AND Status=? AND (CustMobile=? OR CustCode=?) AND StoreId=?;", new String[]{Status.Y.name(), custMobile, custCode, C.StoreId}));
    }

    /**
     * 模糊查询电话和卡号
     */
    public List<POS_Customer> fuzzy(String key) {
        // Key "138" becomes the pattern "%138%", matching any mobile or code that contains 138; a
        // % or _ in the key also acts as a SQLite wildcard, and a null key becomes the text
        // "%null%".
        return cursorToList(rawQuery("SELECT * FROM POS_Customer WHERE IsDelete=0 AND  Status=? AND (CustMobile LIKE ? OR CustCode LIKE ?) AND StoreId=?;",
                new String[]{Status.Y.name(),"%" + key + "%", "%" + key + "%", C.StoreId}
                ));
    }
    public List<POS_Customer> fuzzy(String key,boolean isEq) {
        // With isEq set, only an exact CustCode match is searched and mobile numbers are ignored;
        // otherwise this behaves as fuzzy(key).
        if (isEq) {
            return cursorToList(rawQuery("SELECT * FROM POS_Customer WHERE IsDelete=0 AND  Status=? AND CustCode = ? AND StoreId=?;",
                    new String[]{Status.Y.name() ,key, C.StoreId}
                    ));
        } else {
            return cursorToList(rawQuery("SELECT * FROM POS_Customer WHERE IsDelete=0 AND  Status=? AND (CustMobile LIKE ? OR CustCode LIKE ?) AND StoreId=?;",
                    new String[]{Status.Y.name(),"%" + key + "%", "%" + key + "%", C.StoreId}
                ));
        }
    }

    public POS_Customer getId(String id) {
        // Null or "" returns null without querying the database.
        if (TextUtils.isEmpty(id)) return null;
        return getItem(rawQuery("SELECT * FROM POS_Customer WHERE  IsDelete=0 AND Id=? AND StoreId=?", new String[]{id,C.StoreId}));
    }

    /**
     * 客户编码是否重复
     */
    public boolean isCustCode(String code) {
        // Selects a constant 0 because only the existence of a row matters; true means a
        // non-deleted customer with StoreId C.StoreId already has this code.
        return isExist(rawQuery("SELECT 0 FROM POS_Customer WHERE  IsDelete=0 AND  CustCode=? AND StoreId=?;", new String[]{code,C.StoreId}));
    }

    /**
     * 手机号是否重复
     */
    public boolean isCustMobile(String mobile) {
        // Same existence check, applied to CustMobile.
        return isExist(rawQuery("SELECT 0 FROM POS_Customer WHERE  IsDelete=0 AND CustMobile=? AND StoreId=?;", new String[]{mobile,C.StoreId}));
    }

    /**
     * 根据客户ID获取客户密码
     */
    public String getPwd(String custId) {
        // The lower-case id still matches the Id column because SQLite column names are
        // case-insensitive.
        return getString(rawQuery("SELECT Password FROM POS_Customer WHERE  IsDelete=0 AND id=? AND StoreId=?;", new String[]{custId,C.StoreId}));
    }
}
