/*
 * Maps a Pos_addition_group bean to the ContentValues that BaseWrite uses for its writes, and
 * overrides nothing else.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.Pos_addition_group;

public class Pos_addition_groupWrite extends BaseWrite<Pos_addition_group> {
    @Override
    protected ContentValues getContentValues(Pos_addition_group $bean) {
        // Every key is a column name, IsUpload included, so the bean's current flag is written as
        // it is and nothing here resets it.
        ContentValues values = new ContentValues();
        values.put("Id", $bean.getId());
        values.put("StoreId", $bean.getStoreId());
        values.put("GroupName", $bean.getGroupName());
        values.put("TradeType", $bean.getTradeType());
        values.put("IsDelete", $bean.isDelete());
        values.put("StoreSysCode", $bean.getStoreSysCode());
        values.put("CreatedBy", $bean.getCreatedBy());
        values.put("CreatedTime", $bean.getCreatedTime());
        values.put("LastUpdateBy", $bean.getLastUpdateBy());
        values.put("LastUpdateTime", $bean.getLastUpdateTime());
        values.put("LineNo", $bean.getLineNo());
        values.put("IsUpload", $bean.getIsUpload());
        return values;
    }
}
