/*
 * Reads the sales-table rows that link a sale to a dining table and offers three lookups on them.
 * Each lookup builds a filter or a full statement and runs it through query or rawQuery from the
 * base class. The cursor then goes either to cursorToList, which maps every present column onto a
 * pos_salestable bean, or to getItem. Columns not in a result set are skipped, so narrower SELECTs
 * give partly filled beans.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.pos_salestable;

import java.util.ArrayList;
import java.util.List;

public class pos_salestableRead extends BaseRead<pos_salestable> {
    /**
     * Returns one bean per row and closes the cursor. Any exception makes it return null,
     * including a null cursor failing at moveToNext.
     */
    @Override
    protected List<pos_salestable> cursorToList(Cursor cursor, Listener<pos_salestable> listener) {
        try{
            List<pos_salestable> sourceList=new ArrayList<>();
            while (cursor.moveToNext()){
                pos_salestable item=new pos_salestable();
                int id_id=cursor.getColumnIndex("id");
                if(id_id!=-1)item.setId(cursor.getString(id_id));
                int storeId_id=cursor.getColumnIndex("storeId");
                if(storeId_id!=-1)item.setStoreId(cursor.getString(storeId_id));
                int isDelete_id=cursor.getColumnIndex("isDelete");
                if(isDelete_id!=-1)item.setIsDelete(cursor.getInt(isDelete_id));
                int isUpload_id=cursor.getColumnIndex("isUpload");
                if(isUpload_id!=-1)item.setIsUpload(cursor.getInt(isUpload_id));
                int storeSysCode_id=cursor.getColumnIndex("storeSysCode");
                if(storeSysCode_id!=-1)item.setStoreSysCode(cursor.getString(storeSysCode_id));
                int salesId_id=cursor.getColumnIndex("salesId");
                if(salesId_id!=-1)item.setSalesId(cursor.getString(salesId_id));
                int originSalesId_id=cursor.getColumnIndex("originSalesId");
                if(originSalesId_id!=-1)item.setOriginSalesId(cursor.getString(originSalesId_id));
                int tableId_id=cursor.getColumnIndex("tableId");
                if(tableId_id!=-1)item.setTableId(cursor.getString(tableId_id));
                int tableCode_id=cursor.getColumnIndex("tableCode");
                if(tableCode_id!=-1)item.setTableCode(cursor.getString(tableCode_id));
                int virtualId_id=cursor.getColumnIndex("virtualId");
                // isDelete, isUpload, virtualId, personNum and status are read as ints, and
                // salesAmt, teaAmt and ttlTeaAmt are read as doubles; the rest are strings.
                if(virtualId_id!=-1)item.setVirtualId(cursor.getInt(virtualId_id));
                int tableName_id=cursor.getColumnIndex("tableName");
                if(tableName_id!=-1)item.setTableName(cursor.getString(tableName_id));
                int areaId_id=cursor.getColumnIndex("areaId");
                if(areaId_id!=-1)item.setAreaId(cursor.getString(areaId_id));
                int areaCode_id=cursor.getColumnIndex("areaCode");
                if(areaCode_id!=-1)item.setAreaCode(cursor.getString(areaCode_id));
                int areaName_id=cursor.getColumnIndex("areaName");
                if(areaName_id!=-1)item.setAreaName(cursor.getString(areaName_id));
                int handoverId_id=cursor.getColumnIndex("handoverId");
                if(handoverId_id!=-1)item.setHandoverId(cursor.getString(handoverId_id));
                int handoverDate_id=cursor.getColumnIndex("handoverDate");
                if(handoverDate_id!=-1)item.setHandoverDate(cursor.getString(handoverDate_id));
                int createdBy_id=cursor.getColumnIndex("createdBy");
                if(createdBy_id!=-1)item.setCreatedBy(cursor.getString(createdBy_id));
                int createdTime_id=cursor.getColumnIndex("createdTime");
                if(createdTime_id!=-1)item.setCreatedTime(cursor.getString(createdTime_id));
                int salesAmt_id=cursor.getColumnIndex("salesAmt");
                if(salesAmt_id!=-1)item.setSalesAmt(cursor.getDouble(salesAmt_id));
                int personNum_id=cursor.getColumnIndex("personNum");
                if(personNum_id!=-1)item.setPersonNum(cursor.getInt(personNum_id));
                int teaAmt_id=cursor.getColumnIndex("teaAmt");
                if(teaAmt_id!=-1)item.setTeaAmt(cursor.getDouble(teaAmt_id));
                int ttlTeaAmt_id=cursor.getColumnIndex("ttlTeaAmt");
                if(ttlTeaAmt_id!=-1)item.setTtlTeaAmt(cursor.getDouble(ttlTeaAmt_id));
                int status_id=cursor.getColumnIndex("status");
                if(status_id!=-1)item.setStatus(cursor.getInt(status_id));
                int remark_id=cursor.getColumnIndex("remark");
                if(remark_id!=-1)item.setRemark(cursor.getString(remark_id));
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

    /**
     * Finds rows for one table with status 0 and isDelete other than 1. A row with isDelete 2
     * still matches, while one with isDelete NULL does not, because NULL<>1 is not true in SQL.
     */
    public List<pos_salestable> tableId(String tableId){
        String where = "tableId=? AND isDelete<>1 AND status=0";
        return cursorToList(this.query(where, new String[]{tableId}));
    }

    /**
     * The subquery collects every tableId the given sale sits on, and the outer query returns all
     * status-0 rows on those tables, which can belong to other sales too. Only tableCode and
     * tableName are selected, so every other field of the returned beans keeps its constructed
     * default. The table name is written out here instead of being taken from tableName().
     */
    public List<pos_salestable> getSalesTableStatusBySalesId(String salesId) {
        StringBuilder sql=new StringBuilder();
        sql.append("SELECT tableCode,tableName").
                append(" FROM pos_salestable").
                append(" WHERE tableId IN (").
                append("SELECT tableId FROM pos_salestable WHERE salesId=?)").
                append(" AND status=0;");
        return cursorToList(this.rawQuery(sql.toString(),new String[]{salesId}));
    }

    /**
     * Filters on salesId alone, with no isDelete or status condition, and leaves the choice of
     * which matching row to return to getItem.
     */
    public pos_salestable salesId(String salesId) {
        String where = "salesId=?";
        return getItem(this.query(where, new String[]{salesId}));
    }
}
