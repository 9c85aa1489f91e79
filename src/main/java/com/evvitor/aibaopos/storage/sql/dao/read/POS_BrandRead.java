/*
 * Turns rows of the brand table into POS_Brand objects, building on BaseRead's query helpers.
 * cursorToList maps each cursor row field by field. validate selects the rows not flagged as
 * deleted and passes the cursor on for that mapping. isSys runs an existence query on a database
 * the caller hands in.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Brand;

import java.util.ArrayList;
import java.util.List;

public class POS_BrandRead extends BaseRead<POS_Brand> {

    public POS_BrandRead() {
    }

    /**
     * Both constructors defer to BaseRead; this one lets reads run on a database handle the caller
     * already holds.
     */
    public POS_BrandRead(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Columns are matched by name, and a column absent from the result (getColumnIndex gives -1)
     * leaves its field at the default, so queries selecting only some columns still map. An
     * exception is printed and the rows mapped so far are returned as a partial list. The cursor
     * is closed on every path, so callers must not reuse it.
     */
    @Override
    public List<POS_Brand> cursorToList(Cursor cursor, Listener<POS_Brand> l) {
        List<POS_Brand> list = null;
        try {
            list = new ArrayList<POS_Brand>();
            while (cursor.moveToNext()) {
                POS_Brand entity = new POS_Brand();
                int columnIndex = cursor.getColumnIndex("Id");
                if (columnIndex != -1) {
                    entity.setId(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("StoreId");
                if (columnIndex != -1) {
                    entity.setStoreId(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("BrandCode");
                if (columnIndex != -1) {
                    entity.setBrandCode(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("BrandName");
                if (columnIndex != -1) {
                    entity.setBrandName(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("PYCode");
                if (columnIndex != -1) {
                    entity.setPYCode(cursor.getString(columnIndex));
                }
                // The flag columns are read as ints, unlike the text columns around them.
                columnIndex = cursor.getColumnIndex("IsUpload");
                if (columnIndex != -1) {
                    entity.setIsUpload(cursor.getInt(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("IsDelete");
                if (columnIndex != -1) {
                    entity.setIsDelete(cursor.getInt(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("IsSys");
                if (columnIndex != -1) {
                    entity.setIsSys(cursor.getInt(columnIndex));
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

                list.add(entity);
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

    @Override
    public String tableName() {
        // The table name is taken from the class name, so renaming the class changes which table
        // BaseRead reads.
        return POS_Brand.class.getSimpleName();
    }

    /**
     * 获取所有未删除的
     * @return POS_Brand
     */
    public List<POS_Brand> validate() {
        // Only rows with IsDelete equal to 0 are kept; the one-argument cursorToList comes from
        // BaseRead.
        Cursor cursor = rawQuery("SELECT * FROM \"POS_Brand\" WHERE IsDelete=0;");
        return cursorToList(cursor);
    }



    public boolean isSys(SQLiteDatabase db){
        // Queries through the database passed in rather than this reader's own handle; SELECT 1
        // yields one row per match, and isExist decides from that cursor.
        Cursor cursor=db.rawQuery("SELECT 1 FROM \"POS_Vendor\" WHERE IsSys=1;", null);
        return isExist(cursor);
    }


}
