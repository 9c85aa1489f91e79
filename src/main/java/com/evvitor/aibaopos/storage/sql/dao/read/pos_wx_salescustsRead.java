/*
 * Maps each cursor row onto a new customer bean and returns the beans in cursor order. The
 * discount rate and the amount columns are read as doubles, isPoint as an int, and all other
 * columns as strings. Every column is optional, so one absent from the query is skipped instead of
 * failing. The method owns the cursor and closes it before returning, whether the read succeeds or
 * not, and on any exception the caller gets null rather than a partial list.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.pos_wx_salescusts;

import java.util.ArrayList;
import java.util.List;

public class pos_wx_salescustsRead extends BaseRead<pos_wx_salescusts>{
    @Override
    protected List<pos_wx_salescusts> cursorToList(Cursor cursor, Listener<pos_wx_salescusts> listener) {
        try {
            // The list lives inside the try, so a failure discards the rows already read and the
            // catch returns null instead.
            List<pos_wx_salescusts> list = new ArrayList<pos_wx_salescusts>();
                // Each moveToNext advances one row until it returns false. A fresh query cursor
                // starts before the first row, so every row is read, but a cursor already moved
                // forward yields only the rows after its position.
                while (cursor.moveToNext()) {
                pos_wx_salescusts models = new pos_wx_salescusts();
                			 // A -1 index means the column was not selected, so its setter is
                			 // skipped and the field stays as the new object set it; the index is
                			 // looked up again on every row.
                			 int id = cursor.getColumnIndex("id");
                				  if (id != -1) { models.setId(cursor.getString(id)); }
                			 int custId = cursor.getColumnIndex("custId");
                				  if (custId != -1) { models.setCustId(cursor.getString(custId)); }
                			 int custCode = cursor.getColumnIndex("custCode");
                				  if (custCode != -1) { models.setCustCode(cursor.getString(custCode)); }
                			 int custName = cursor.getColumnIndex("custName");
                				  if (custName != -1) { models.setCustName(cursor.getString(custName)); }
                			 int custPhone = cursor.getColumnIndex("custPhone");
                				  if (custPhone != -1) { models.setCustPhone(cursor.getString(custPhone)); }
                			 int birthDay = cursor.getColumnIndex("birthDay");
                				  if (birthDay != -1) { models.setBirthDay(cursor.getString(birthDay)); }
                			 int gradeId = cursor.getColumnIndex("gradeId");
                				  if (gradeId != -1) { models.setGradeId(cursor.getString(gradeId)); }
                			 int gradeCode = cursor.getColumnIndex("gradeCode");
                				  if (gradeCode != -1) { models.setGradeCode(cursor.getString(gradeCode)); }
                			 int gradeName = cursor.getColumnIndex("gradeName");
                				  if (gradeName != -1) { models.setGradeName(cursor.getString(gradeName)); }
                			 int discountType = cursor.getColumnIndex("discountType");
                				  if (discountType != -1) { models.setDiscountType(cursor.getString(discountType)); }
                			 int discountTypeName = cursor.getColumnIndex("discountTypeName");
                				  if (discountTypeName != -1) { models.setDiscountTypeName(cursor.getString(discountTypeName)); }
                			 int isPoint = cursor.getColumnIndex("isPoint");
                				  // isPoint is the only column read with getInt, so its setter
                				  // receives an int rather than text.
                				  if (isPoint != -1) { models.setIsPoint(cursor.getInt(isPoint)); }
                			 int discountRate = cursor.getColumnIndex("discountRate");
                				  // discountRate, beforeTTLPoint, balance and later creditBalance
                				  // are read with getDouble, so these amounts arrive as
                				  // floating-point numbers.
                				  if (discountRate != -1) { models.setDiscountRate(cursor.getDouble(discountRate)); }
                			 int beforeTTLPoint = cursor.getColumnIndex("beforeTTLPoint");
                				  if (beforeTTLPoint != -1) { models.setBeforeTTLPoint(cursor.getDouble(beforeTTLPoint)); }
                			 int balance = cursor.getColumnIndex("balance");
                				  if (balance != -1) { models.setBalance(cursor.getDouble(balance)); }
                			 int custAddr = cursor.getColumnIndex("custAddr");
                				  if (custAddr != -1) { models.setCustAddr(cursor.getString(custAddr)); }
                			 int storeId = cursor.getColumnIndex("storeId");
                				  if (storeId != -1) { models.setStoreId(cursor.getString(storeId)); }
                			 int storeName = cursor.getColumnIndex("storeName");
                				  if (storeName != -1) { models.setStoreName(cursor.getString(storeName)); }
                			 int storeSysCode = cursor.getColumnIndex("storeSysCode");
                				  if (storeSysCode != -1) { models.setStoreSysCode(cursor.getString(storeSysCode)); }
                			 int handoverId = cursor.getColumnIndex("handoverId");
                				  if (handoverId != -1) { models.setHandoverId(cursor.getString(handoverId)); }
                			 int handoverDate = cursor.getColumnIndex("handoverDate");
                				  if (handoverDate != -1) { models.setHandoverDate(cursor.getString(handoverDate)); }
                			 int channel = cursor.getColumnIndex("channel");
                				  if (channel != -1) { models.setChannel(cursor.getString(channel)); }
                			 int custSysCode = cursor.getColumnIndex("custSysCode");
                				  if (custSysCode != -1) { models.setCustSysCode(cursor.getString(custSysCode)); }
                			 int creditBalance = cursor.getColumnIndex("creditBalance");
                				  if (creditBalance != -1) { models.setCreditBalance(cursor.getDouble(creditBalance)); }
                			 int createdBy = cursor.getColumnIndex("createdBy");
                				  if (createdBy != -1) { models.setCreatedBy(cursor.getString(createdBy)); }
                			 int createdTime = cursor.getColumnIndex("createdTime");
                				  if (createdTime != -1) { models.setCreatedTime(cursor.getString(createdTime)); }
                			 int custStoreName = cursor.getColumnIndex("custStoreName");
                				  if (custStoreName != -1) { models.setCustStoreName(cursor.getString(custStoreName)); }
                			 int custStoreId = cursor.getColumnIndex("custStoreId");
                				  if (custStoreId != -1) { models.setCustStoreId(cursor.getString(custStoreId)); }
                			 int custStoreSysCode = cursor.getColumnIndex("custStoreSysCode");
                				  if (custStoreSysCode != -1) { models.setCustStoreSysCode(cursor.getString(custStoreSysCode)); }

                list.add(models);
                 }
                // An empty result set skips the loop and returns an empty list, so null signals
                // only a failure, never zero rows.
                return list;
        } catch (Exception e) {
        e.printStackTrace();
        // Any exception, including the NullPointerException raised when the cursor is null, lands
        // here and yields null, so callers must check for null before iterating.
        return null;
        } finally {
        // The isClosed check skips a cursor that is already closed, and the null check lets the
        // null-cursor case reach the catch's return without a second exception.
        if (cursor != null && !cursor.isClosed()) {
        cursor.close();
        }
        }
    }

}
