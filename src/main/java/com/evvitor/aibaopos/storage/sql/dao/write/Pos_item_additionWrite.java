/*
 * Maps Pos_item_addition beans to columns for BaseWrite. It also offers two bulk soft deletes,
 * which flag every addition that matches a referenced SPU id or a group id as deleted and not
 * uploaded, through BaseWrite's update with a where clause.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_addition;

public class Pos_item_additionWrite extends BaseWrite<Pos_item_addition>  {
    @Override
    protected ContentValues getContentValues(Pos_item_addition $bean) {
        ContentValues values = new ContentValues();
        values.put("Id", $bean.getId());
        values.put("StoreId", $bean.getStoreId());
        values.put("GroupId", $bean.getGroupId());
        values.put("RefSpuId", $bean.getRefSpuId());
        values.put("AdditionName", $bean.getAdditionName());
        values.put("Price", $bean.getPrice());
        values.put("SpuId", $bean.getSpuId());
        values.put("ItemId", $bean.getItemId());
        values.put("LineNo", $bean.getLineNo());
        values.put("IsDelete", $bean.isDelete());
        values.put("StoreSysCode", $bean.getStoreSysCode());
        values.put("CreatedBy", $bean.getCreatedBy());
        values.put("CreatedTime", $bean.getCreatedTime());
        // SQLite column names ignore case, so "isUpload" and "IsUpload" name the same column.
        values.put("isUpload", $bean.getIsUpload());
        return values;
    }

    /**
     * The rows are kept, not removed: isDelete 1 and IsUpload 0 are set on every row with that
     * refSpuId, and BaseWrite's update result is returned.
     */
    public int logically_delete_refSpuId(String refSpuId){
        ContentValues values = new ContentValues();
        values.put("isDelete",1);
        values.put("IsUpload",0);
        return  update(values, "refSpuId=?",new String[]{refSpuId});
    }
    /**
     * The same soft delete keyed on GroupId, so removing a group flags all of its additions at
     * once.
     */
    public int logically_delete_GroupId(String id){
        ContentValues values = new ContentValues();
        values.put("isDelete",1);
        values.put("IsUpload",0);
        return  update(values, "GroupId=?",new String[]{id});
    }
}
