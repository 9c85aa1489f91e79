/*
 * Converts rows of customer exchange detail records into POS_CustExItemDetail objects, with
 * cursorToList as the only method. It walks the cursor, copies each named column into the matching
 * field, and returns the list it built. The columns cover a customer, an item, a point value, an
 * exchange quantity and the usual upload, delete and audit fields.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExItemDetail;

import java.util.ArrayList;
import java.util.List;

public class POS_CustExItemDetailRead extends BaseRead<POS_CustExItemDetail> {


    @Override
    public List<POS_CustExItemDetail> cursorToList(Cursor cursor, Listener<POS_CustExItemDetail> l) {
        List<POS_CustExItemDetail> list=null;
        try {
            list=new ArrayList<POS_CustExItemDetail>();
            while (cursor.moveToNext()){
                POS_CustExItemDetail entity =new POS_CustExItemDetail();
                int columnIndex = cursor.getColumnIndex("Id");
                if (columnIndex != -1) {
                    entity.setId(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("StoreId");
                if (columnIndex != -1) {
                    entity.setStoreId(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("POSId");
                if (columnIndex != -1) {
                    entity.setPOSId(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("ExchangeDate");
                if (columnIndex != -1) {
                    entity.setExchangeDate(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("ExchangeType");
                if (columnIndex != -1) {
                    entity.setExchangeType(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("TransCode");
                if (columnIndex != -1) {
                    entity.setTransCode(cursor.getString(columnIndex));
                }

                // PointValue is read as an int, so a fractional stored value is truncated, for
                // example 12.7 becomes 12.
                columnIndex = cursor.getColumnIndex("PointValue");
                if (columnIndex != -1) {
                    entity.setPointValue(cursor.getInt(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("CustId");
                if (columnIndex != -1) {
                    entity.setCustId(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("CustCode");
                if (columnIndex != -1) {
                    entity.setCustCode(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("CustName");
                if (columnIndex != -1) {
                    entity.setCustName(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("CustMobile");
                if (columnIndex != -1) {
                    entity.setCustMobile(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("ItemId");
                if (columnIndex != -1) {
                    entity.setItemId(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("PointRuleId");
                if (columnIndex != -1) {
                    entity.setPointRuleId(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("Remark");
                if (columnIndex != -1) {
                    entity.setRemark(cursor.getString(columnIndex));
                }

                // IsDelete and IsUpload are read as ints. Rows are returned whatever their
                // IsDelete value, because filtering is left to the query that produced the cursor.
                columnIndex = cursor.getColumnIndex("IsDelete");
                if (columnIndex != -1) {
                    entity.setIsDelete(cursor.getInt(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("IsUpload");
                if (columnIndex != -1) {
                    entity.setIsUpload(cursor.getInt(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("CreatedTime");
                if (columnIndex != -1) {
                    entity.setCreatedTime(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("CreatedBy");
                if (columnIndex != -1) {
                    entity.setCreatedBy(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("LastUpdateTime");
                if (columnIndex != -1) {
                    entity.setLastUpdateTime(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("LastUpdateBy");
                if (columnIndex != -1) {
                    entity.setLastUpdateBy(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("Define1");
                if (columnIndex != -1) {
                    entity.setDefine1(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("Define2");
                if (columnIndex != -1) {
                    entity.setDefine2(cursor.getString(columnIndex));
                }

                // ExChangeQty is the one column read as a double, so a quantity such as 1.5 keeps
                // its fraction, unlike PointValue.
                columnIndex = cursor.getColumnIndex("ExChangeQty");
                if (columnIndex != -1) {
                    entity.setExChangeQty(cursor.getDouble(columnIndex));
                }

                // ItemCode is read after the quantity, but the column order in the query does not
                // matter because lookup is by name.
                columnIndex = cursor.getColumnIndex("ItemCode");
                if (columnIndex != -1) {
                    entity.setItemCode(cursor.getString(columnIndex));
                }

                // Every row is added, even one where no column matched, which gives an entity with
                // only default fields.
                list.add(entity);
            }

        }catch (Exception throwable){
            throwable.printStackTrace();
        }finally {
            // A null cursor fails at moveToNext and is caught. This check then skips close, and
            // the empty list created above is returned.
            if (cursor!=null){
                cursor.close();
            }
        }
        return list;
    }
}
