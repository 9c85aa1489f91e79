/*
 * Turns rows of the customer point ledger table into POS_CustPointLedger beans and fetches a
 * single entry by its transaction id. cursorToList overrides the BaseRead mapping hook. It walks
 * the cursor row by row, copies every column it finds by name into a new bean, and then closes the
 * cursor. transId runs a parameterized query and hands the resulting cursor to the inherited
 * getItem. The list mapper returns null when it fails, which is different from returning an empty
 * list.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointLedger;

import java.util.ArrayList;
import java.util.List;

public class POS_CustPointLedgerRead extends BaseRead<POS_CustPointLedger> {
    @Override
    public String tableName() {
        // This returns the bean's simple class name, "POS_CustPointLedger". transId writes the
        // table as `pos_custpointledger`, and SQLite matches table names without regard to case,
        // so both refer to the same table. Renaming the bean class changes this value.
        return POS_CustPointLedger.class.getSimpleName();
    }

    @Override
    public List<POS_CustPointLedger> cursorToList(Cursor cursor, Listener listener) {
        try {
            List<POS_CustPointLedger> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_CustPointLedger itme = new POS_CustPointLedger();

                // Each column index is looked up by name again for every row. getColumnIndex
                // returns -1 when the result set lacks that column, so a query that selects only
                // some columns still maps, and the missing fields keep whatever default the bean
                // gives them.
                int Id = cursor.getColumnIndex("Id");
                if (Id != -1) {
                    itme.setId(cursor.getString(Id));
                }
                int StoreId = cursor.getColumnIndex("StoreId");
                if (StoreId != -1) {
                    itme.setStoreId(cursor.getString(StoreId));
                }
                int TransId = cursor.getColumnIndex("TransId");
                if (TransId != -1) {
                    itme.setTransId(cursor.getString(TransId));
                }
                int TransCode = cursor.getColumnIndex("TransCode");
                if (TransCode != -1) {
                    itme.setTransCode(cursor.getString(TransCode));
                }
                int TransDate = cursor.getColumnIndex("TransDate");
                if (TransDate != -1) {
                    // If the column is present, a SQL NULL (read as null) or an empty string is
                    // stored as "". So when the column exists, TransDate is never set to null.
                    itme.setTransDate(TextUtils.isEmpty(cursor.getString(TransDate)) ? "" : cursor.getString(TransDate));
                }
                int PointValue = cursor.getColumnIndex("PointValue");
                if (PointValue != -1) {
                    // PointValue is read with getInt, while prePointValue further down is read
                    // with getDouble. The two point fields therefore come back as different
                    // numeric types.
                    itme.setPointValue(cursor.getInt(PointValue));
                }
                int CustId = cursor.getColumnIndex("CustId");
                if (CustId != -1) {
                    itme.setCustId(cursor.getString(CustId));
                }
                int CustCode = cursor.getColumnIndex("CustCode");
                if (CustCode != -1) {
                    itme.setCustCode(cursor.getString(CustCode));
                }
                int CustName = cursor.getColumnIndex("CustName");
                if (CustName != -1) {
                    itme.setCustName(cursor.getString(CustName));
                }
                int PointType = cursor.getColumnIndex("PointType");
                if (PointType != -1) {
                    itme.setPointType(cursor.getString(PointType));
                }
                int IsUpload = cursor.getColumnIndex("IsUpload");
                if (IsUpload != -1) {
                    itme.setIsUpload(cursor.getInt(IsUpload));
                }
                int IsDelete = cursor.getColumnIndex("IsDelete");
                if (IsDelete != -1) {
                    itme.setIsDelete(cursor.getInt(IsDelete));
                }
                int CreatedTime = cursor.getColumnIndex("CreatedTime");
                if (CreatedTime != -1) {
                    itme.setCreatedTime(cursor.getString(CreatedTime));
                }
                int CreatedBy = cursor.getColumnIndex("CreatedBy");
                if (CreatedBy != -1) {
                    itme.setCreatedBy(cursor.getString(CreatedBy));
                }
                int Define1 = cursor.getColumnIndex("Define1");
                if (Define1 != -1) {
                    itme.setDefine1(cursor.getString(Define1));
                }
                int Define2 = cursor.getColumnIndex("Define2");
                if (Define2 != -1) {
                    itme.setDefine2(cursor.getString(Define2));
                }
                int status = cursor.getColumnIndex("status");
                if (status != -1) {
                    itme.setStatus(cursor.getString(status));
                }
                int pointTypeName = cursor.getColumnIndex("pointTypeName");
                if (pointTypeName != -1) {
                    itme.setPointTypeName(cursor.getString(pointTypeName));
                }
                int CustStoreId = cursor.getColumnIndex("CustStoreId");
                if (CustStoreId != -1) {
                    itme.setCustStoreId(cursor.getString(CustStoreId));
                }
                int CustStoreSysCode = cursor.getColumnIndex("CustStoreSysCode");
                if (CustStoreSysCode != -1) {
                    itme.setCustStoreSysCode(cursor.getString(CustStoreSysCode));
                }
                int CustStoreName = cursor.getColumnIndex("CustStoreName");
                if (CustStoreName != -1) {
                    itme.setCustStoreName(cursor.getString(CustStoreName));
                }
                int optStoreId = cursor.getColumnIndex("optStoreId");
                if (optStoreId != -1) {
                    itme.setOptStoreId(cursor.getString(optStoreId));
                }
                int optStoreSysCode = cursor.getColumnIndex("optStoreSysCode");
                if (optStoreSysCode != -1) {
                    itme.setOptStoreSysCode(cursor.getString(optStoreSysCode));
                }
                int optStoreName = cursor.getColumnIndex("optStoreName");
                if (optStoreName != -1) {
                    itme.setOptStoreName(cursor.getString(optStoreName));
                }
                int storeName = cursor.getColumnIndex("storeName");
                if (storeName != -1) {
                    itme.setStoreName(cursor.getString(storeName));
                }
                int storeSysCode = cursor.getColumnIndex("storeSysCode");
                if (storeSysCode != -1) {
                    itme.setStoreSysCode(cursor.getString(storeSysCode));
                }
                int remark = cursor.getColumnIndex("remark");
                if (remark != -1) {
                    itme.setRemark(cursor.getString(remark));
                }
                int orderId = cursor.getColumnIndex("orderId");
                if (orderId != -1) {
                    itme.setOrderId(cursor.getString(orderId));
                }
                int couponDetailId = cursor.getColumnIndex("couponDetailId");
                if (couponDetailId != -1) {
                    itme.setCouponDetailId(cursor.getString(couponDetailId));
                }
                int prePointValue = cursor.getColumnIndex("prePointValue");
                if (prePointValue != -1) {
                    itme.setPrePointValue(cursor.getDouble(prePointValue));
                }
                int channel = cursor.getColumnIndex("channel");
                if (channel != -1) {
                    itme.setChannel(cursor.getString(channel));
                }

                list.add(itme);
            }
            // On success the cursor is closed here, after the loop. On failure it is closed in the
            // catch instead. The isClosed check there stops the cursor from being closed a second
            // time.
            cursor.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return null;
        }
    }

    /**
     * The transaction id is bound as a ? argument, so it reaches SQLite as a value rather than as
     * part of the SQL text. The bean returned is whatever getItem produces from that cursor.
     */
    public POS_CustPointLedger transId(String transId) {
        Cursor cursor = rawQuery("SELECT * FROM `pos_custpointledger` WHERE TransId=?;", new String[]{transId});
        POS_CustPointLedger item = getItem(cursor);
        return item;
    }
}
