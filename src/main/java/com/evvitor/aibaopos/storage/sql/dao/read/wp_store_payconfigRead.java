/*
 * Maps cursor rows into wp_store_payconfig beans, copying every listed column as text, status
 * included. getPayConfig fetches the row for a given pay type. cursorToList owns the cursor: it
 * closes it after reading and returns the full list, an empty list when there are no rows, or null
 * if any step throws. getPayConfig builds a parameterised query and hands the resulting cursor to
 * the inherited getItem.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;

import java.util.ArrayList;
import java.util.List;

public class wp_store_payconfigRead extends BaseRead<wp_store_payconfig> {

    /**
     * Declared public here, unlike the protected overrides above, so other code can map its own
     * cursor with it. Each column follows the same lookup-then-read step, guarded by the -1 check.
     */
    @Override
    public List<wp_store_payconfig> cursorToList(Cursor cursor, Listener<wp_store_payconfig> listener) {

        try {

            // An empty cursor returns this empty list while a failure returns null, so callers can
            // tell the two cases apart.
            List<wp_store_payconfig> finish = new ArrayList<wp_store_payconfig>();
            while (cursor.moveToNext()) {
                wp_store_payconfig payconfig = new wp_store_payconfig();
                int index;
                index = cursor.getColumnIndex("id");
                if (index != -1) {
                    payconfig.setId(cursor.getString(index));
                }
                index = cursor.getColumnIndex("storeId");
                if (index != -1) {
                    payconfig.setStoreId(cursor.getString(index));
                }
                index = cursor.getColumnIndex("aibaoServiceNo");
                if (index != -1) {
                    payconfig.setAibaoServiceNo(cursor.getString(index));
                }
                index = cursor.getColumnIndex("payType");
                if (index != -1) {
                    payconfig.setPayType(cursor.getString(index));
                }
                index = cursor.getColumnIndex("appid");
                if (index != -1) {
                    payconfig.setAppid(cursor.getString(index));
                }
                index = cursor.getColumnIndex("mchId");
                if (index != -1) {
                    payconfig.setMchId(cursor.getString(index));
                }
                index = cursor.getColumnIndex("sysServiceProviderId");
                if (index != -1) {
                    payconfig.setSysServiceProviderId(cursor.getString(index));
                }
                index = cursor.getColumnIndex("payStoreNo");
                if (index != -1) {
                    payconfig.setPayStoreNo(cursor.getString(index));
                }
                index = cursor.getColumnIndex("payStoreAuthToken");
                if (index != -1) {
                    payconfig.setPayStoreAuthToken(cursor.getString(index));
                }
                index = cursor.getColumnIndex("signType");
                if (index != -1) {
                    payconfig.setSignType(cursor.getString(index));
                }
                index = cursor.getColumnIndex("signKey");
                if (index != -1) {
                    payconfig.setSignKey(cursor.getString(index));
                }
                index = cursor.getColumnIndex("remark1");
                if (index != -1) {
                    payconfig.setRemark1(cursor.getString(index));
                }
                index = cursor.getColumnIndex("remark2");
                if (index != -1) {
                    payconfig.setRemark2(cursor.getString(index));
                }
                index = cursor.getColumnIndex("remark3");
                if (index != -1) {
                    payconfig.setRemark3(cursor.getString(index));
                }
                index = cursor.getColumnIndex("remark4");
                if (index != -1) {
                    payconfig.setRemark4(cursor.getString(index));
                }
                // status is kept as a string, matching the quoted '1' comparison in getPayConfig.
                index = cursor.getColumnIndex("status");
                if (index != -1) {
                    payconfig.setStatus(cursor.getString(index));
                }
                index = cursor.getColumnIndex("createdTime");
                if (index != -1) {
                    payconfig.setCreatedTime(cursor.getString(index));
                }
                index = cursor.getColumnIndex("createdBy");
                if (index != -1) {
                    payconfig.setCreatedBy(cursor.getString(index));
                }
                finish.add(payconfig);
            }
            cursor.close();
            return finish;
        } catch (Exception ex) {
            // Any exception, including the NullPointerException from a null cursor, discards the
            // rows read so far and ends in the null return below.
            ex.printStackTrace();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }


        }
        return null;
    }

    /***
     * 获取支付参数
     */
    public wp_store_payconfig getPayConfig(String payType){
        // The table name is inserted with String.format, while payType is bound as a parameter.
        // String.valueOf turns a null payType into the text "null", so getPayConfig(null) searches
        // for that literal. Only rows whose status is the text '1' qualify. With no ORDER BY or
        // LIMIT, SQLite decides the order of rows getItem receives when several match.
        Cursor cursor = rawQuery(String.format("SELECT * FROM %s WHERE payType = ? AND status = '1';",tableName()),new String[]{String.valueOf(payType)});
        return getItem(cursor);
    }
}
