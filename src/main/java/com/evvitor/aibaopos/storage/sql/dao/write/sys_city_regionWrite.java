/*
 * Copies a region's id, city_no, name and parent_id into column values for the shared write base,
 * using underscore column names that match the bean's getters.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.sys_city_region;

public class sys_city_regionWrite extends BaseWrite<sys_city_region> {

    @Override
    protected ContentValues getContentValues(sys_city_region sys_city_region) {
        ContentValues values = new ContentValues();
        values.put("id",sys_city_region.getId());
        values.put("city_no",sys_city_region.getCity_no());
        values.put("name",sys_city_region.getName());
        values.put("parent_id",sys_city_region.getParent_id());
        return values;
    }
}
