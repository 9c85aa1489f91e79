/*
 * Maps query cursor rows into pos_wx_salesfee beans in the same way as the sales detail reader
 * under BaseRead. Each row becomes a new bean, and each expected column is found by name and
 * copied with a string, int or double read only when it is present. The cursor is closed before
 * returning. The result is a list in row order, an empty list when there are no rows, and null on
 * any exception.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.pos_wx_salesfee;

import java.util.ArrayList;
import java.util.List;

public class pos_wx_salesfeeRead extends BaseRead<pos_wx_salesfee> {
    @Override
    protected List<pos_wx_salesfee> cursorToList(Cursor cursor, Listener<pos_wx_salesfee> listener) {
        try {
            List<pos_wx_salesfee> mList = new ArrayList<>();
            // Iteration starts at the cursor's current position, so only the rows after it are
            // mapped.
            while (cursor.moveToNext()) {
                pos_wx_salesfee bean = new pos_wx_salesfee();
                // Columns the query did not select give -1 and are skipped, leaving that bean
                // field at its constructed value; a query selecting only salesId and salesFeeAmt,
                // for instance, fills just those two fields.
                int id = cursor.getColumnIndex("id");
                if (id != -1) {
                    bean.setId(cursor.getString(id));
                }
                int storeId = cursor.getColumnIndex("storeId");
                if (storeId != -1) {
                    bean.setStoreId(cursor.getString(storeId));
                }
                int storeSysCode = cursor.getColumnIndex("storeSysCode");
                if (storeSysCode != -1) {
                    bean.setStoreSysCode(cursor.getString(storeSysCode));
                }
                int salesId = cursor.getColumnIndex("salesId");
                if (salesId != -1) {
                    bean.setSalesId(cursor.getString(salesId));
                }
                int channel = cursor.getColumnIndex("channel");
                if (channel != -1) {
                    bean.setChannel(cursor.getString(channel));
                }
                int salesType = cursor.getColumnIndex("salesType");
                if (salesType != -1) {
                    bean.setSalesType(cursor.getString(salesType));
                }
                int salesFeeName = cursor.getColumnIndex("salesFeeName");
                if (salesFeeName != -1) {
                    bean.setSalesFeeName(cursor.getString(salesFeeName));
                }
                int salesFeeCode = cursor.getColumnIndex("salesFeeCode");
                if (salesFeeCode != -1) {
                    bean.setSalesFeeCode(cursor.getString(salesFeeCode));
                }
                int salesFeeAmt = cursor.getColumnIndex("salesFeeAmt");
                if (salesFeeAmt != -1) {
                    // The fee amount, per-unit amount and quantity are all read as doubles; the
                    // reader takes each value as stored and computes nothing from them, so any
                    // relation between them is up to whoever wrote the row.
                    bean.setSalesFeeAmt(cursor.getDouble(salesFeeAmt));
                }
                int salesFeePerAmt = cursor.getColumnIndex("salesFeePerAmt");
                if (salesFeePerAmt != -1) {
                    bean.setSalesFeePerAmt(cursor.getDouble(salesFeePerAmt));
                }
                int salesFeeQty = cursor.getColumnIndex("salesFeeQty");
                if (salesFeeQty != -1) {
                    bean.setSalesFeeQty(cursor.getDouble(salesFeeQty));
                }
                int lastUpdateBy = cursor.getColumnIndex("lastUpdateBy");
                if (lastUpdateBy != -1) {
                    bean.setLastUpdateBy(cursor.getString(lastUpdateBy));
                }
                int lastUpdateTime = cursor.getColumnIndex("lastUpdateTime");
                if (lastUpdateTime != -1) {
                    bean.setLastUpdateTime(cursor.getString(lastUpdateTime));
                }
                int createdBy = cursor.getColumnIndex("createdBy");
                if (createdBy != -1) {
                    bean.setCreatedBy(cursor.getString(createdBy));
                }
                int createdTime = cursor.getColumnIndex("createdTime");
                if (createdTime != -1) {
                    bean.setCreatedTime(cursor.getString(createdTime));
                }
                int isDelete = cursor.getColumnIndex("isDelete");
                if (isDelete != -1) {
                    // isDelete is the only column here read as an int; the time columns stay
                    // strings.
                    bean.setIsDelete(cursor.getInt(isDelete));
                }
                int sysUpdateTime = cursor.getColumnIndex("sysUpdateTime");
                if (sysUpdateTime != -1) {
                    bean.setSysUpdateTime(cursor.getString(sysUpdateTime));
                }
                mList.add(bean);
            }
            // Closing on success hands the caller only the list, and the cursor cannot be read
            // again.
            cursor.close();
            return mList;
        } catch (Exception e) {
            // On failure the exception is logged, the cursor is closed unless it is null or
            // already closed, and null is returned instead of the rows read so far.
            e.printStackTrace();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return null;
        }
    }
}
