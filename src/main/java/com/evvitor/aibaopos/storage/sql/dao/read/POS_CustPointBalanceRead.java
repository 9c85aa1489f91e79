/*
 * Reads pos_custpointbalance rows into POS_CustPointBalance beans. custId finds a customer's row
 * by CustId and passes the cursor to the inherited getItem(Cursor). cursorToList copies the
 * columns present and closes the cursor.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointBalance;

import java.util.ArrayList;
import java.util.List;

public class POS_CustPointBalanceRead extends BaseRead<POS_CustPointBalance> {
    /**
     * Columns the query did not return keep the bean's defaults. TTLPoints and TTLRecharge are
     * read as doubles, so a NULL total reads as 0.0. A failure, including a null cursor, returns
     * the rows mapped so far, and the cursor is closed in finally.
     */
    @Override
    public List<POS_CustPointBalance> cursorToList(Cursor cursor, Listener<POS_CustPointBalance> listener) {
        List<POS_CustPointBalance> map = null;
        try {
            map = new ArrayList<>();
            while(cursor.moveToNext()){
                POS_CustPointBalance bean = new POS_CustPointBalance();
                int Id = cursor.getColumnIndex("Id");
                if (Id != -1) {
                    bean.setId(cursor.getString(Id));
                }
                int CustId = cursor.getColumnIndex("CustId");
                if (CustId != -1) {
                    bean.setCustId(cursor.getString(CustId));
                }
                int TTLPoints = cursor.getColumnIndex("TTLPoints");
                if (TTLPoints != -1) {
                    bean.setTTLPoints(cursor.getDouble(TTLPoints));
                }
                int TTLRecharge = cursor.getColumnIndex("TTLRecharge");
                if (TTLRecharge != -1) {
                    bean.setTTLRecharge(cursor.getDouble(TTLRecharge));
                }
                int StoreId = cursor.getColumnIndex("StoreId");
                if (StoreId != -1) {
                    bean.setStoreId(cursor.getString(StoreId));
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
                // IsSyn is read as text, not as an integer flag like IsUpload in the other
                // readers.
                int IsSyn = cursor.getColumnIndex("IsSyn");
                if (IsSyn != -1) {
                    bean.setIsSyn(cursor.getString(IsSyn));
                }
                map.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * 通过custId获得POS_CustPointBalance, 其实就是锁定会员所对应的积分行
     *
     * @param custId 会员Id
     * @return POS_CustPointBalance
     */
    public POS_CustPointBalance custId(String custId) {

        // Unlike the other readers, this query has no IsDelete filter and no ordering. If a
        // customer had several rows, the row getItem returns depends on the row order in the
        // table.
        String sql = "SELECT * FROM `pos_custpointbalance` WHERE CustId=?;";
        return getItem(rawQuery(sql, new String[]{custId}));
    }
}
