/*
 * Converts rows of the sales-customer table into pos_salescusts beans; it has no query methods of
 * its own, so callers supply the cursor through the base class. For each row it checks whether
 * each known column exists and, if so, copies it with the getter that matches the bean field's
 * type. The cursor is closed before returning, whether the mapping finishes or fails.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.pos_salescusts;

import java.util.ArrayList;
import java.util.List;

public class pos_salescustsRead extends BaseRead<pos_salescusts> {
    /**
     * Returns a new list with one bean per remaining row, or null if anything throws, such as a
     * null cursor at the first moveToNext or a failing setter. A list with zero beans means the
     * cursor had no rows left, not an error.
     */
    @Override
    protected List<pos_salescusts> cursorToList(Cursor cursor, Listener<pos_salescusts> listener) {
        try{
            List<pos_salescusts> sourceList=new ArrayList<>();
            while (cursor.moveToNext()){
                pos_salescusts item=new pos_salescusts();
                // A column absent from the result yields -1 here, and the field keeps whatever the
                // bean holds after construction. For example, a SELECT of only custId and custName
                // fills just those two fields.
                int id_id=cursor.getColumnIndex("id");
                if(id_id!=-1)item.setId(cursor.getString(id_id));
                int custId_id=cursor.getColumnIndex("custId");
                if(custId_id!=-1)item.setCustId(cursor.getString(custId_id));
                int custCode_id=cursor.getColumnIndex("custCode");
                if(custCode_id!=-1)item.setCustCode(cursor.getString(custCode_id));
                int custName_id=cursor.getColumnIndex("custName");
                if(custName_id!=-1)item.setCustName(cursor.getString(custName_id));
                int custPhone_id=cursor.getColumnIndex("custPhone");
                if(custPhone_id!=-1)item.setCustPhone(cursor.getString(custPhone_id));
                int birthDay_id=cursor.getColumnIndex("birthDay");
                if(birthDay_id!=-1)item.setBirthDay(cursor.getString(birthDay_id));
                int gradeId_id=cursor.getColumnIndex("gradeId");
                if(gradeId_id!=-1)item.setGradeId(cursor.getString(gradeId_id));
                int gradeCode_id=cursor.getColumnIndex("gradeCode");
                if(gradeCode_id!=-1)item.setGradeCode(cursor.getString(gradeCode_id));
                int gradeName_id=cursor.getColumnIndex("gradeName");
                if(gradeName_id!=-1)item.setGradeName(cursor.getString(gradeName_id));
                int discountType_id=cursor.getColumnIndex("discountType");
                if(discountType_id!=-1)item.setDiscountType(cursor.getString(discountType_id));
                int discountTypeName_id=cursor.getColumnIndex("discountTypeName");
                if(discountTypeName_id!=-1)item.setDiscountTypeName(cursor.getString(discountTypeName_id));
                // isPoint, isDelete and isUpload are read as ints, and discountRate,
                // beforeTTLPoint, balance and creditBalance are read as doubles; every other
                // column is a string.
                int isPoint_id=cursor.getColumnIndex("isPoint");
                if(isPoint_id!=-1)item.setIsPoint(cursor.getInt(isPoint_id));
                // Read as stored, with no scaling, so a stored 0.85 reaches setDiscountRate
                // unchanged.
                int discountRate_id=cursor.getColumnIndex("discountRate");
                if(discountRate_id!=-1)item.setDiscountRate(cursor.getDouble(discountRate_id));
                int beforeTTLPoint_id=cursor.getColumnIndex("beforeTTLPoint");
                if(beforeTTLPoint_id!=-1)item.setBeforeTTLPoint(cursor.getDouble(beforeTTLPoint_id));
                int balance_id=cursor.getColumnIndex("balance");
                if(balance_id!=-1)item.setBalance(cursor.getDouble(balance_id));
                int custAddr_id=cursor.getColumnIndex("custAddr");
                if(custAddr_id!=-1)item.setCustAddr(cursor.getString(custAddr_id));
                int custStoreId_id=cursor.getColumnIndex("custStoreId");
                if(custStoreId_id!=-1)item.setCustStoreId(cursor.getString(custStoreId_id));
                int custStoreSysCode_id=cursor.getColumnIndex("custStoreSysCode");
                if(custStoreSysCode_id!=-1)item.setCustStoreSysCode(cursor.getString(custStoreSysCode_id));
                int custStoreName_id=cursor.getColumnIndex("custStoreName");
                if(custStoreName_id!=-1)item.setCustStoreName(cursor.getString(custStoreName_id));
                int channel_id=cursor.getColumnIndex("channel");
                if(channel_id!=-1)item.setChannel(cursor.getString(channel_id));
                int handoverId_id=cursor.getColumnIndex("handoverId");
                if(handoverId_id!=-1)item.setHandoverId(cursor.getString(handoverId_id));
                int handoverDate_id=cursor.getColumnIndex("handoverDate");
                if(handoverDate_id!=-1)item.setHandoverDate(cursor.getString(handoverDate_id));
                int isDelete_id=cursor.getColumnIndex("isDelete");
                if(isDelete_id!=-1)item.setIsDelete(cursor.getInt(isDelete_id));
                int isUpload_id=cursor.getColumnIndex("isUpload");
                if(isUpload_id!=-1)item.setIsUpload(cursor.getInt(isUpload_id));
                int creditBalance_id=cursor.getColumnIndex("creditBalance");
                if(creditBalance_id!=-1)item.setCreditBalance(cursor.getDouble(creditBalance_id));
                int createdTime_id=cursor.getColumnIndex("createdTime");
                if(createdTime_id!=-1)item.setCreatedTime(cursor.getString(createdTime_id));
                int createdBy_id=cursor.getColumnIndex("createdBy");
                if(createdBy_id!=-1)item.setCreatedBy(cursor.getString(createdBy_id));
                int lastUpdateBy_id=cursor.getColumnIndex("lastUpdateBy");
                if(lastUpdateBy_id!=-1)item.setLastUpdateBy(cursor.getString(lastUpdateBy_id));
                int lastUpdateTime_id=cursor.getColumnIndex("lastUpdateTime");
                if(lastUpdateTime_id!=-1)item.setLastUpdateTime(cursor.getString(lastUpdateTime_id));
                int custSysCode_id=cursor.getColumnIndex("custSysCode");
                if(custSysCode_id!=-1)item.setCustSysCode(cursor.getString(custSysCode_id));
                sourceList.add(item);
            }
            // Closed here on success so the caller does not have to close it; the catch block
            // closes it only if it is still open.
            cursor.close();
            return sourceList;
        }catch (Exception e){
            e.printStackTrace();
            // Closes the cursor only if it exists and is still open, then signals the failure with
            // null instead of returning the partial list.
            if(cursor!=null&&!cursor.isClosed())cursor.close();
            return null;
        }
    }
}
