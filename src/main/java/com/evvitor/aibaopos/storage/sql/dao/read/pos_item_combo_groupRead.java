/*
 * Turns rows of the combo-group table into pos_item_combo_group beans and offers one lookup by
 * refSpuId. getByRefSpuId builds its SQL against tableName() and runs it through rawQuery from the
 * base class. The resulting cursor goes to cursorToList, which copies each column present in the
 * result onto a new bean and closes the cursor. A column missing from the result is skipped, so
 * the bean keeps its default for that field.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.pos_item_combo_group;

import java.util.ArrayList;
import java.util.List;

public class pos_item_combo_groupRead extends BaseRead<pos_item_combo_group> {
    /**
     * Walks the cursor from its current position to the end, building one bean per row. A column
     * is copied only when getColumnIndex finds it, so a narrower SELECT still maps without error.
     * The cursor is closed on both the normal and the failure path. Any exception makes the method
     * return null rather than a partial list, including a null cursor failing at moveToNext.
     */
    @Override
    protected List<pos_item_combo_group> cursorToList(Cursor cursor, Listener<pos_item_combo_group> listener) {
        try{
            List<pos_item_combo_group> sourceList=new ArrayList<>();
            while (cursor.moveToNext()){
                pos_item_combo_group item=new pos_item_combo_group();
                int id_id=cursor.getColumnIndex("id");
                if(id_id!=-1)item.setId(cursor.getString(id_id));
                int storeId_id=cursor.getColumnIndex("storeId");
                if(storeId_id!=-1)item.setStoreId(cursor.getString(storeId_id));
                int refSpuId_id=cursor.getColumnIndex("refSpuId");
                if(refSpuId_id!=-1)item.setRefSpuId(cursor.getString(refSpuId_id));
                int comboName_id=cursor.getColumnIndex("comboName");
                if(comboName_id!=-1)item.setComboName(cursor.getString(comboName_id));
                // isFixedNum, mustNum, canDuplicate, isDelete, lineNo and isSingleSel are read as
                // ints; every other column is read as a string.
                int isFixedNum_id=cursor.getColumnIndex("isFixedNum");
                if(isFixedNum_id!=-1)item.setIsFixedNum(cursor.getInt(isFixedNum_id));
                int mustNum_id=cursor.getColumnIndex("mustNum");
                if(mustNum_id!=-1)item.setMustNum(cursor.getInt(mustNum_id));
                int canDuplicate_id=cursor.getColumnIndex("canDuplicate");
                if(canDuplicate_id!=-1)item.setCanDuplicate(cursor.getInt(canDuplicate_id));
                int isDelete_id=cursor.getColumnIndex("isDelete");
                if(isDelete_id!=-1)item.setIsDelete(cursor.getInt(isDelete_id));
                int storeSysCode_id=cursor.getColumnIndex("storeSysCode");
                if(storeSysCode_id!=-1)item.setStoreSysCode(cursor.getString(storeSysCode_id));
                int createdBy_id=cursor.getColumnIndex("createdBy");
                if(createdBy_id!=-1)item.setCreatedBy(cursor.getString(createdBy_id));
                int createdTime_id=cursor.getColumnIndex("createdTime");
                if(createdTime_id!=-1)item.setCreatedTime(cursor.getString(createdTime_id));
                int lastUpdateBy_id=cursor.getColumnIndex("lastUpdateBy");
                if(lastUpdateBy_id!=-1)item.setLastUpdateBy(cursor.getString(lastUpdateBy_id));
                int lastUpdateTime_id=cursor.getColumnIndex("lastUpdateTime");
                if(lastUpdateTime_id!=-1)item.setLastUpdateTime(cursor.getString(lastUpdateTime_id));
                int lineNo_id=cursor.getColumnIndex("lineNo");
                if(lineNo_id!=-1)item.setLineNo(cursor.getInt(lineNo_id));
                int isSingleSel_id=cursor.getColumnIndex("isSingleSel");
                if(isSingleSel_id!=-1)item.setIsSingleSel(cursor.getInt(isSingleSel_id));
                sourceList.add(item);
            }
            cursor.close();
            return sourceList;
        }catch (Exception e){
            e.printStackTrace();
            if(cursor!=null&&!cursor.isClosed())cursor.close();
            return null;
        }
    }

    public ArrayList<pos_item_combo_group> getByRefSpuId(String refSpuId){
        StringBuilder sql=new StringBuilder();
        // Rows whose isDelete is anything but 0 are excluded, NULL included, since NULL=0 is not
        // true in SQL. The remaining groups come back in ascending lineNo order. refSpuId is bound
        // as a parameter rather than spliced into the text.
        sql.append("SELECT * FROM ").append(tableName()).append(" WHERE isDelete=0 AND refSpuId=? ORDER BY lineNo;");
        // The cast to ArrayList holds for a null result and for any list built by cursorToList
        // above, which creates an ArrayList.
        return (ArrayList<pos_item_combo_group>) cursorToList(rawQuery(sql.toString(),new String[]{refSpuId}));
    }
}
