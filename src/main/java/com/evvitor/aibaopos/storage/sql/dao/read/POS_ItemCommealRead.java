/*
 * Turns POS_ItemCommeal rows into beans and looks up rows not flagged IsDelete by PItemId or by
 * ItemId. Each finder sends SQL with bound parameters through the inherited rawQuery to
 * cursorToList or getItem.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemCommeal;

import java.util.ArrayList;
import java.util.List;

public class POS_ItemCommealRead extends BaseRead<POS_ItemCommeal> {
    @Override
    public String tableName() {
        // The table name is the bean's simple class name, "POS_ItemCommeal".
        return POS_ItemCommeal.class.getSimpleName();
    }

    /**
     * Builds one bean per row and leaves the field at its default for any column absent from the
     * result. ItemQty is read as a float, and the flags are read as ints. The finally block closes
     * the cursor in every case. On an exception the trace is printed and the rows mapped so far
     * are returned, so a null cursor gives an empty list.
     */
    @Override
    public List<POS_ItemCommeal> cursorToList(Cursor cursor, Listener listener) {
        List<POS_ItemCommeal> list = null;
        try {
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_ItemCommeal bean = new POS_ItemCommeal();

                int Id = cursor.getColumnIndex("Id");
                if (Id != -1) {
                    bean.setId(cursor.getString(Id));
                }
                int StoreId = cursor.getColumnIndex("StoreId");
                if (StoreId != -1) {
                    bean.setStoreId(cursor.getString(StoreId));
                }
                int PItemId = cursor.getColumnIndex("PItemId");
                if (PItemId != -1) {
                    bean.setPItemId(cursor.getString(PItemId));
                }
                int ItemId = cursor.getColumnIndex("ItemId");
                if (ItemId != -1) {
                    bean.setItemId(cursor.getString(ItemId));
                }
                int ItemCode = cursor.getColumnIndex("ItemCode");
                if (ItemCode != -1) {
                    bean.setItemCode(cursor.getString(ItemCode));
                }
                int ItemQty = cursor.getColumnIndex("ItemQty");
                if (ItemQty != -1) {
                    bean.setItemQty(cursor.getFloat(ItemQty));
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


                list.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns every row with this PItemId whose IsDelete is 0, or an empty list when none match.
     */
    public List<POS_ItemCommeal> PItemId(String pItemId) {
        return cursorToList(rawQuery("SELECT * FROM POS_ItemCommeal WHERE IsDelete=0 AND PItemId=?;", new String[]{pItemId}));
    }

    /**
     * Single-row lookup keyed on ItemId with the same IsDelete filter; when several rows qualify,
     * getItem decides which one comes back.
     */
    public POS_ItemCommeal ItemId(String itemId) {
        return getItem(rawQuery("SELECT * FROM POS_ItemCommeal WHERE IsDelete=0 AND ItemId=?;", new String[]{itemId}));
    }
}
