/*
 * Maps Pos_item_addition_group beans to columns for BaseWrite. It also soft-deletes every group
 * tied to a referenced SPU id, leaving those rows in place with isDelete 1 and IsUpload 0.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_addition_group;

public class Pos_item_addition_groupWrite extends BaseWrite<Pos_item_addition_group> {
    @Override
    protected ContentValues getContentValues(Pos_item_addition_group $bean) {
        ContentValues values = new ContentValues();
        values.put("Id", $bean.getId());
        values.put("StoreId", $bean.getStoreId());
        values.put("GroupName", $bean.getGroupName());
        values.put("RefSpuId", $bean.getRefSpuId());
        values.put("TradeType", $bean.getTradeType());
        values.put("IsDelete", $bean.isDelete());
        values.put("StoreSysCode", $bean.getStoreSysCode());
        values.put("CreatedBy", $bean.getCreatedBy());
        values.put("LineNo", $bean.getLineNo());
        values.put("CreatedTime", $bean.getCreatedTime());
        values.put("LastUpdateBy", $bean.getLastUpdateBy());
        values.put("LastUpdateTime", $bean.getLastUpdateTime());
        // The lower-case isUpload key still reaches the IsUpload column, because SQLite matches
        // column names without regard to case.
        values.put("isUpload", $bean.getIsUpload());
        return values;
    }

    /**
     * The id is bound as refSpuId, so all groups of that SPU are flagged together; the return
     * value is whatever BaseWrite's update reports.
     */
    public int logically_delete_refSpuId(String id){
        ContentValues values = new ContentValues();
        values.put("isDelete",1);
        values.put("IsUpload",0);
        return  update(values, "refSpuId=?",new String[]{id});
    }
}
