/*
 * Reads staff rows from the local SQLite POS_Staff table and turns them into POS_Staff objects.
 * Each lookup builds a cursor with the BaseRead query helpers and hands it to cursorToList, or to
 * the inherited getItem or getString. cursorToList closes the cursor once the rows are mapped. The
 * lookups differ only in their WHERE filters. Most of them skip rows whose IsDelete is set, login
 * also requires Disabled=0, and the list queries sort by the Disabled value.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.enums.Disabled;
import com.evvitor.aibaopos.storage.sql.enums.StaffTypeNo;

import java.util.ArrayList;
import java.util.List;

public class POS_StaffRead extends BaseRead<POS_Staff> {
    public POS_StaffRead() {
    }

    public POS_StaffRead(SQLiteDatabase db) {
        super(db);
    }

    /**
     * This constructor stores only the context and passes no database to the base class.
     */
    public POS_StaffRead(Context context) {
        this.mContext = context;
    }

    @Override
    public String tableName() {
        // The table name is the bean's simple class name, so query-based lookups follow any rename
        // of POS_Staff. The raw SQL strings still name POS_Staff literally.
        return POS_Staff.class.getSimpleName();
    }

    @Override
    public List<POS_Staff> cursorToList(Cursor cursor, Listener<POS_Staff> on) {
        // Walks the cursor row by row and looks up each column by name, setting a field only when
        // getColumnIndex finds that column (not -1). A query that selects fewer columns therefore
        // leaves the other fields at the bean's defaults. Any exception in the loop is logged and
        // ends it, so the caller gets the staff read so far. The list is empty when there are no
        // rows.
        List<POS_Staff> POS_staffs  = null;
        try {
            POS_staffs = new ArrayList<>();
            while (cursor.moveToNext()){
                POS_Staff POS_staff = new POS_Staff();
                int idIunt = cursor.getColumnIndex("Id");
                if(idIunt != -1){
                    POS_staff.setId(cursor.getString(idIunt));
                }
                int isSysIunt = cursor.getColumnIndex("IsSys");
                if(isSysIunt != -1){
                    POS_staff.setIsSys(cursor.getInt(isSysIunt));
                }
                int isMangePermInt = cursor.getColumnIndex("IsMangePerm");
                if(isMangePermInt != -1){
                    POS_staff.setIsMangePerm(cursor.getInt(isMangePermInt));
                }
                int storeIdIunt = cursor.getColumnIndex("StoreId");
                if(storeIdIunt != -1){
                    POS_staff.setStoreId(cursor.getString(storeIdIunt));
                }
                int staffCodeIunt = cursor.getColumnIndex("StaffCode");
                if(staffCodeIunt != -1){
                    POS_staff.setStaffCode(cursor.getString(staffCodeIunt));
                }
                int catenameIunt = cursor.getColumnIndex("StaffName");
                if(catenameIunt != -1){
                    POS_staff.setStaffName(cursor.getString(catenameIunt));
                }

                int passwordIunt = cursor.getColumnIndex("Password");
                if(passwordIunt != -1){
                    POS_staff.setPassword(cursor.getString(passwordIunt));
                }

                int TelNoIunt = cursor.getColumnIndex("TelNo");
                if(TelNoIunt != -1){
                    POS_staff.setTelNo(cursor.getString(TelNoIunt));
                }

                int cashierCommissionIunt = cursor.getColumnIndex("CashierCommission");
                if(cashierCommissionIunt != -1){
                    POS_staff.setCashierCommission(cursor.getString(cashierCommissionIunt));
                }
                int commonCommissionIunt = cursor.getColumnIndex("CommonCommission");
                if(commonCommissionIunt != -1){
                    POS_staff.setCommonCommission(cursor.getString(commonCommissionIunt));
                }
                int disabledIunt = cursor.getColumnIndex("Disabled");
                if(disabledIunt != -1){
                    // The stored integer is used as the Disabled ordinal: 0 gives the first
                    // constant and 1 the second. A number outside the constants throws, and the
                    // outer catch then ends the list early at this row.
                    POS_staff.setDisabled(Disabled.values()[cursor.getInt(disabledIunt)]);
                }
                int minDiscountIunt = cursor.getColumnIndex("MinDiscount");
                if(minDiscountIunt != -1){
                    POS_staff.setMinDiscount(cursor.getFloat(minDiscountIunt));
                }
                int salesDeductRateIunt = cursor.getColumnIndex("SalesDeductRate");
                if(salesDeductRateIunt != -1){
                    POS_staff.setSalesDeductRate(cursor.getFloat(salesDeductRateIunt));
                }
                int staffTypeNoIunt = cursor.getColumnIndex("StaffTypeNo");
                if(staffTypeNoIunt != -1){
                    // The text is matched against the StaffTypeNo constant names. An unknown or
                    // NULL value is swallowed here, so the row is still added with no staff type
                    // set.
                    try {
                        POS_staff.setStaffTypeNo(StaffTypeNo.valueOf(cursor.getString(staffTypeNoIunt)));
                    }catch (Exception e){

                    }

                }
                int rechargeDeductRateIunt = cursor.getColumnIndex("RechargeDeductRate");
                if(rechargeDeductRateIunt != -1){
                    POS_staff.setRechargeDeductRate(cursor.getInt(rechargeDeductRateIunt));
                }
                //是否上传
                int isUpload = cursor.getColumnIndex("IsUpload");
                // IsUpload stays a raw integer, so any stored value passes through unchanged.
                if (isUpload != -1){
                    int upload = cursor.getInt(isUpload);
                    POS_staff.setIsUpload((upload));
                }
                //是否删除
                int isDelete = cursor.getColumnIndex("IsDelete");
                // IsDelete also stays a raw integer, unlike the boolean the stock ledger reader
                // makes of it.
                if (isDelete != -1){
                    int deletes = cursor.getInt(isDelete);
                    POS_staff.setIsDelete(deletes);
                }
                int createdTimeIunt = cursor.getColumnIndex("CreatedTime");
                if (createdTimeIunt != -1) {
                    POS_staff.setCreatedTime(cursor.getString(createdTimeIunt));
                }

                int createdByIunt = cursor.getColumnIndex("CreatedBy");
                if (createdByIunt != -1) {
                    POS_staff.setCreatedBy(cursor.getString(createdByIunt));
                }

                int lastupdateTimeIunt = cursor.getColumnIndex("LastUpdateTime");
                if (lastupdateTimeIunt != -1) {
                    POS_staff.setLastUpdateTime(cursor.getString(lastupdateTimeIunt));
                }

                int lastupdatebyIunt = cursor.getColumnIndex("LastUpdateBy");
                if (lastupdatebyIunt != -1) {
                    POS_staff.setLastUpdateBy(cursor.getString(lastupdatebyIunt));
                }
                POS_staffs.add(POS_staff);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }

        }
        return POS_staffs;
    }

    @Override
    public List<POS_Staff> getAll() {
        // Rows marked deleted are left out and the rest sort ascending by Disabled. Staff with
        // Disabled 0, the only value login accepts, therefore come first.
        return cursorToList(rawQuery("SELECT * FROM \"POS_Staff\" WHERE isDelete=0 ORDER BY  Disabled  ;"));
    }

    public List<POS_Staff> staffTypeNo(StaffTypeNo staffTypeNo){
        // The filter binds the constant's name(), the same text cursorToList parses back with
        // valueOf.
        return cursorToList(rawQuery("SELECT * FROM \"POS_Staff\" WHERE isDelete=0 AND StaffTypeNo=? ORDER BY  Disabled  ;", new String[]{staffTypeNo.name()}));
    }
    public List<POS_Staff> staffTypeNoAC(){
        // Binds the names of types A and C as two parameters, returning staff of either type in
        // one list.
        return cursorToList(rawQuery("SELECT * FROM \"POS_Staff\" WHERE isDelete=0 AND (StaffTypeNo=? OR StaffTypeNo=?) ORDER BY  Disabled  ;", new String[]{StaffTypeNo.A.name(),StaffTypeNo.C.name()}));
    }


    public POS_Staff login(String staffCode){
        // Unlike staffCode, this finds no row when the matching staff member has a Disabled value
        // other than 0, so login fails for them.
        Cursor cursor = query(null,"StaffCode=? AND IsDelete=0 AND Disabled=0", new String[]{staffCode},null,null,null);
        return getItem(cursor);
    }
    public POS_Staff staffCode(String staffCode){
        // Finds the staff code whether or not the staff member is disabled; only deleted rows are
        // skipped.
        Cursor cursor = query(null,"StaffCode=? AND IsDelete=0", new String[]{staffCode},null,null,null);
        return getItem(cursor);
    }

    @Override
    public POS_Staff id(String id) {
        // There is no IsDelete filter here, so a deleted staff row is still returned by Id.
        Cursor cursor = query(null,"Id=? ", new String[]{id},null,null,null);
        return getItem(cursor);
    }
    public String nameId(String id) {
        // Selects only the StaffName column and reads it as a single string through getString.
        Cursor cursor = query(new String[]{"StaffName"},"Id=? ", new String[]{id},null,null,null);
        return getString(cursor);
    }

    public POS_Staff getAdmin(){
        // Matches one fixed staff code with no IsDelete or Disabled filter, so the row comes back
        // even if it is deleted or disabled.
        Cursor cursor = rawQuery("SELECT * FROM POS_Staff WHERE StaffCode=\"1001\";", new String[]{});
        return getItem(cursor);
    }
}
