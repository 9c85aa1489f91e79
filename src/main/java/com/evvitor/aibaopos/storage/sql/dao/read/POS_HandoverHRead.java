/*
 * Turns rows of the POS_HandoverH table into POS_HandoverH beans and runs the queries on that
 * table. Each finder builds SQL with ? placeholders and runs it through the inherited rawQuery.
 * The resulting cursor goes either to cursorToList, which maps every row, or to the inherited
 * getItem. cursorToList closes the cursor it is given, so no caller can read that cursor again.
 * getAllUploadCursor overrides an inherited hook and supplies the rows that have IsUpload 0 and
 * Status 1.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;

import java.util.ArrayList;
import java.util.List;

public class POS_HandoverHRead extends BaseRead<POS_HandoverH> {
    @Override
    public String tableName() {
        // The table name is the bean's simple class name, "POS_HandoverH", so renaming the bean
        // class changes the table that tableName() reports, including in getAllUploadCursor.
        return POS_HandoverH.class.getSimpleName();
    }

    /**
     * Walks the cursor and builds one bean per row. getColumnIndex returns -1 for a column absent
     * from the result set, and that field is then left at the bean's default, so queries selecting
     * only some columns still map. On success the cursor is closed and the list is returned, empty
     * when there are no rows. On an exception the trace is printed, the cursor is closed if still
     * open, and null is returned rather than a partial list.
     */
    @Override
    public List<POS_HandoverH> cursorToList(Cursor cursor, Listener<POS_HandoverH> listener) {
        try {
            List<POS_HandoverH> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_HandoverH bean = new POS_HandoverH();

                // Indices are looked up by name on every row, so the mapping does not depend on
                // column order or on extra columns in the result.
                int Id = cursor.getColumnIndex("Id");
                if (Id != -1) {
                    bean.setId(cursor.getString(Id));
                }
                int StoreId = cursor.getColumnIndex("StoreId");
                if (StoreId != -1) {
                    bean.setStoreId(cursor.getString(StoreId));
                }
                int PostingStaffId = cursor.getColumnIndex("PostingStaffId");
                if (PostingStaffId != -1) {
                    bean.setPostingStaffId(cursor.getString(PostingStaffId));
                }
                int PostingStaffName = cursor.getColumnIndex("PostingStaffName");
                if (PostingStaffName != -1) {
                    bean.setPostingStaffName(cursor.getString(PostingStaffName));
                }
                // Money totals are read with getDouble, flags and ticket counts with getInt, and
                // ids and times with getString, matching each setter's parameter type.
                int PettyCash = cursor.getColumnIndex("PettyCash");
                if (PettyCash != -1) {
                    bean.setPettyCash(cursor.getDouble(PettyCash));
                }
                int TTLCash = cursor.getColumnIndex("TTLCash");
                if (TTLCash != -1) {
                    bean.setTTLCash(cursor.getDouble(TTLCash));
                }
                int TTLTurnoverAmt = cursor.getColumnIndex("TTLTurnoverAmt");
                if (TTLTurnoverAmt != -1) {
                    bean.setTtlTurnoverAmt(cursor.getDouble(TTLTurnoverAmt));
                }
                int HandoverCode = cursor.getColumnIndex("HandoverCode");
                if (HandoverCode != -1) {
                    bean.setHandoverCode(cursor.getString(HandoverCode));
                }
                int POSId = cursor.getColumnIndex("POSId");
                if (POSId != -1) {
                    bean.setPOSId(cursor.getString(POSId));
                }
                int StaffId = cursor.getColumnIndex("StaffId");
                if (StaffId != -1) {
                    bean.setStaffId(cursor.getString(StaffId));
                }
                int StaffCode = cursor.getColumnIndex("StaffCode");
                if (StaffCode != -1) {
                    bean.setStaffCode(cursor.getString(StaffCode));
                }
                int StaffName = cursor.getColumnIndex("StaffName");
                if (StaffName != -1) {
                    bean.setStaffName(cursor.getString(StaffName));
                }
                int StartTime = cursor.getColumnIndex("StartTime");
                if (StartTime != -1) {
                    bean.setStartTime(cursor.getString(StartTime));
                }
                int EndTime = cursor.getColumnIndex("EndTime");
                if (EndTime != -1) {
                    bean.setEndTime(cursor.getString(EndTime));
                }
                int PostingTime = cursor.getColumnIndex("PostingTime");
                if (PostingTime != -1) {
                    bean.setPostingTime(cursor.getString(PostingTime));
                }
                int HandoverDate = cursor.getColumnIndex("HandoverDate");
                if (HandoverDate != -1) {
                    bean.setHandoverDate(cursor.getString(HandoverDate));
                }
                int TTLAmt = cursor.getColumnIndex("TTLAmt");
                if (TTLAmt != -1) {
                    bean.setTTLAmt(cursor.getDouble(TTLAmt));
                }
                int TTLSalesAmt = cursor.getColumnIndex("TTLSalesAmt");
                if (TTLSalesAmt != -1) {
                    bean.setTTLSalesAmt(cursor.getDouble(TTLSalesAmt));
                }
                int TTLReturntAmt = cursor.getColumnIndex("TTLReturntAmt");
                if (TTLReturntAmt != -1) {
                    bean.setTTLReturntAmt(cursor.getDouble(TTLReturntAmt));
                }
                int TTLRechargeAmt = cursor.getColumnIndex("TTLRechargeAmt");
                if (TTLRechargeAmt != -1) {
                    bean.setTTLRechargeAmt(cursor.getDouble(TTLRechargeAmt));
                }
                int TTLFreeAmt = cursor.getColumnIndex("TTLFreeAmt");
                if (TTLFreeAmt != -1) {
                    bean.setTTLFreeAmt(cursor.getDouble(TTLFreeAmt));
                }
                int Status = cursor.getColumnIndex("Status");
                if (Status != -1) {
                    bean.setStatus(cursor.getInt(Status));
                }
                int IsDelete = cursor.getColumnIndex("IsDelete");
                if (IsDelete != -1) {
                    bean.setIsDelete(cursor.getInt(IsDelete));
                }
                int IsUpload = cursor.getColumnIndex("IsUpload");
                if (IsUpload != -1) {
                    bean.setIsUpload(cursor.getInt(IsUpload));
                }
                int CreatedTime = cursor.getColumnIndex("CreatedTime");
                if (CreatedTime != -1) {
                    bean.setCreatedTime(cursor.getString(CreatedTime));
                }
                int CreatedBy = cursor.getColumnIndex("CreatedBy");
                if (CreatedBy != -1) {
                    bean.setCreatedBy(cursor.getString(CreatedBy));
                }
                int LastUpdateTime = cursor.getColumnIndex("LastUpdateTime");
                if (LastUpdateTime != -1) {
                    bean.setLastUpdateTime(cursor.getString(LastUpdateTime));
                }
                int LastUpdateBy = cursor.getColumnIndex("LastUpdateBy");
                if (LastUpdateBy != -1) {
                    bean.setLastUpdateBy(cursor.getString(LastUpdateBy));
                }
                int TTLVoidAmt = cursor.getColumnIndex("TTLVoidAmt");
                if (TTLVoidAmt != -1) {
                    bean.setTTLVoidAmt(cursor.getDouble(TTLVoidAmt));
                }
                int TTLSalesTicket = cursor.getColumnIndex("TTLSalesTicket");
                if (TTLSalesTicket != -1) {
                    bean.setTTLSalesTicket(cursor.getInt(TTLSalesTicket));
                }
                int TTLReturntTicket = cursor.getColumnIndex("TTLReturntTicket");
                if (TTLReturntTicket != -1) {
                    bean.setTTLReturntTicket(cursor.getInt(TTLReturntTicket));
                }
                int TTLVoidTicket = cursor.getColumnIndex("TTLVoidTicket");
                if (TTLVoidTicket != -1) {
                    bean.setTTLVoidTicket(cursor.getInt(TTLVoidTicket));
                }
                int TTLRechargeTicket = cursor.getColumnIndex("TTLRechargeTicket");
                if (TTLRechargeTicket != -1) {
                    bean.setTTLRechargeTicket(cursor.getInt(TTLRechargeTicket));
                }
                int TTLChargeAmt = cursor.getColumnIndex("TTLChargeAmt");
                if (TTLChargeAmt != -1) {
                    bean.setTTLChargeAmt(cursor.getDouble(TTLChargeAmt));
                }
                int TTLChargeTicket = cursor.getColumnIndex("TTLChargeTicket");
                if (TTLChargeTicket != -1) {
                    bean.setTTLChargeTicket(cursor.getInt(TTLChargeTicket));
                }
                int TTLRepayAmt = cursor.getColumnIndex("TTLRepayAmt");
                if (TTLRepayAmt != -1) {
                    bean.setTTLRepayAmt(cursor.getDouble(TTLRepayAmt));
                }

                list.add(bean);
            }
            // Closing here consumes the caller's cursor, which must not be reused afterwards.
            cursor.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            // The null check covers a null cursor, whose moveToNext threw before any row was read,
            // so close is not called on null.
            if (cursor != null && !cursor.isClosed()) cursor.close();
            // A failed read returns null, while a query with no matching rows returns an empty
            // list.
            return null;
        }
    }

    /**
     * Selects every row with Status 0 for all staff, and the inherited getItem decides which bean
     * comes back.
     */
    public POS_HandoverH status0() {
        return getItem(rawQuery("SELECT * FROM \"POS_HandoverH\" WHERE Status=0;"));
    }

    /**
     * Uses the same Status 0 filter narrowed to one StaffId bound as a parameter. When several
     * rows match, the first row in the list is returned, and when none match the result is null.
     */
    public POS_HandoverH status0(String staffId) {
        List<POS_HandoverH> list=cursorToList(rawQuery("SELECT * FROM \"POS_HandoverH\" WHERE Status=0 AND StaffId=?",
                new String[]{staffId}));
        if(list.size()>0){
            return list.get(0);
        }else{
            return null;
        }
    }

    /**
     *获取交班记录
     * @param page
     * @param startTime
     * @param endTime
     * @param keyWord
     * @return
     */
    public List<POS_HandoverH> getPOS_HandoverHs(int page,String startTime,String endTime,String keyWord){
        // Keeps rows not marked IsDelete=1 whose EndTime lies in the inclusive range from
        // startTime to endTime. The values are compared as stored, so the bounds must use the same
        // text format as EndTime.
        String sql="SELECT * FROM POS_HandoverH WHERE IsDelete<>1 AND EndTime IS NOT NULL AND EndTime BETWEEN ? AND ? ";
        // Bind values are added in the order their ? placeholders appear: start, end, the optional
        // keyword pair, then limit and offset.
        List<String> s = new ArrayList<>();
        s.add(startTime);
        s.add(endTime);
        // A null or empty keyword adds no filter. Otherwise a row matches if its HandoverCode
        // contains the keyword anywhere or its StaffCode equals it exactly; for example, "12"
        // matches HandoverCode "A1203" and StaffCode "12". The appended clause relies on the base
        // SQL ending with a space.
        if (!TextUtils.isEmpty(keyWord)) {
            sql += "AND ( HandoverCode LIKE ? OR StaffCode=? )";
            s.add("%"+keyWord+"%");
            s.add(keyWord);
        }
        // Pages hold 200 rows and are zero-based: page 0 reads the first 200 rows, and page 2
        // binds OFFSET 400 and reads the next 200.
        sql+=" LIMIT ? OFFSET ? ";
        s.add(String.valueOf(200));
        s.add(String.valueOf(page*200));
        return cursorToList(rawQuery(sql,s.toArray(new String[0])));
    }
    /**
     * Looks up a row by Id with no IsDelete filter and returns the first match, or null when
     * nothing matches.
     */
    public POS_HandoverH getById0(String id){
        List<POS_HandoverH> list=cursorToList(rawQuery("SELECT * FROM POS_HandoverH WHERE Id=?",new String[]{id}));
        if(list.size()>0){
            return list.get(0);
        }else{
            return null;
        }
    }

    @Override
    protected Cursor getAllUploadCursor() {
        // Returns a cursor over rows with IsUpload 0 and Status 1, capped at 200 rows per call.
        return  rawQuery("SELECT * FROM " + tableName() + " WHERE IsUpload = 0 AND Status = 1 LIMIT 200");
    }
}
