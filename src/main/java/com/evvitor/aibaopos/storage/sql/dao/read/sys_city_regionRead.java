/*
 * Maps cursor rows into sys_city_region beans, copying id, city_no, name and parent_id as text
 * when each column exists. getCity looks up a single region by its city_no.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.sys_city_region;

import java.util.ArrayList;
import java.util.List;

public class sys_city_regionRead extends BaseRead<sys_city_region> {



    /**
     * Unlike the other readers, this one returns its list even after an exception. A failure on
     * the third row yields the two beans mapped before it, and a null cursor yields an empty list.
     */
    @Override
    protected List<sys_city_region> cursorToList(Cursor cursor, Listener<sys_city_region> listener) {
        List<sys_city_region> resultList = null;
        try {
            resultList = new ArrayList<>();
            while (cursor.moveToNext()) {
                int index;
                sys_city_region sys_city = new sys_city_region();
                index = cursor.getColumnIndex("id");
                if (index != -1) {
                    sys_city.setId(cursor.getString(index));
                }
                index = cursor.getColumnIndex("city_no");
                if (index != -1) {
                    sys_city.setCity_no(cursor.getString(index));
                }
                index = cursor.getColumnIndex("name");
                if (index != -1) {
                    sys_city.setName(cursor.getString(index));
                }
                index = cursor.getColumnIndex("parent_id");
                if (index != -1) {
                    sys_city.setParent_id(cursor.getString(index));
                }

                resultList.add(sys_city);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on every path, so this method owns the cursor it
            // is given.
            if (cursor != null) {
                cursor.close();
            }
        }
         return resultList;
    }

    public sys_city_region getCity(String cityNo){
        String sql;
        // city_no is bound as a parameter, and LIMIT 1 returns at most one row even if several
        // share that number.
        sql = "SELECT * FROM " + tableName() + " WHERE city_no"+" = ? LIMIT 1";
        Cursor cursor=rawQuery(sql,new String[]{cityNo});
        return getItem(cursor);
    }
}
