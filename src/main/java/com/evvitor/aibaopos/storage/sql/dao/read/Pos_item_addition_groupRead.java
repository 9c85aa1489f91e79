/*
 * Maps rows of the item addition group table into Pos_item_addition_group objects and offers one
 * lookup by RefSpuId. refSpuId builds a parameterized query, gets a cursor from rawQuery and
 * passes it to cursorToList. cursorToList walks every row, copies each column it finds into a new
 * object and then closes the cursor. If mapping fails, the result is null rather than an empty or
 * partial list, so callers must handle both null and an empty list.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_addition_group;

import java.util.ArrayList;
import java.util.List;

/**
 * 取出商品附加项分组
 */
public class Pos_item_addition_groupRead extends BaseRead<Pos_item_addition_group> {
    /**
     * 游标取出直接List实例化
     */
    @Override
    protected List<Pos_item_addition_group> cursorToList(Cursor cursor, Listener<Pos_item_addition_group> listener) {
        try {
            // A cursor with no rows leaves the loop at once, so this empty list is what gets
            // returned.
            List<Pos_item_addition_group> posItemAdditionGroupList = new ArrayList<>();
            while (cursor.moveToNext()) {
                Pos_item_addition_group group = new Pos_item_addition_group();
                // getColumnIndex returns -1 when the result set has no column of that name. The
                // field is then skipped and keeps the bean's default. The same guard repeats for
                // every column below.
                int id = cursor.getColumnIndex("Id");
                if (id != -1) {
                    group.setId(cursor.getString(id));
                }
                int storeIds = cursor.getColumnIndex("StoreId");
                if (storeIds != -1) {
                    group.setStoreId(cursor.getString(storeIds));
                }
                int groupName = cursor.getColumnIndex("GroupName");
                if (groupName != -1) {
                    group.setGroupName(cursor.getString(groupName));
                }
                int refSpuId = cursor.getColumnIndex("RefSpuId");
                if (refSpuId != -1) {
                    group.setRefSpuId(cursor.getString(refSpuId));
                }
                int tradeType = cursor.getColumnIndex("TradeType");
                if (tradeType != -1) {
                    group.setTradeType(cursor.getInt(tradeType));
                }
                int isDelete = cursor.getColumnIndex("IsDelete");
                if (isDelete != -1) {
                    group.setIsDelete(cursor.getInt(isDelete));
                }
                int isUpload = cursor.getColumnIndex("isUpload");
                if (isUpload != -1) {
                    group.setIsUpload(cursor.getInt(isUpload));
                }
                int storeSysCode = cursor.getColumnIndex("StoreSysCode");
                if (storeSysCode != -1) {
                    group.setStoreSysCode(cursor.getString(storeSysCode));
                }
                int createdBy = cursor.getColumnIndex("CreatedBy");
                if (createdBy != -1) {
                    group.setCreatedBy(cursor.getString(createdBy));
                }
                int lineNo = cursor.getColumnIndex("LineNo");
                if (lineNo != -1) {
                    group.setLineNo(cursor.getInt(lineNo));
                }
                int createdTime = cursor.getColumnIndex("CreatedTime");
                if (createdTime != -1) {
                    group.setCreatedTime(cursor.getString(createdTime));
                }
                int lastUpdateBy = cursor.getColumnIndex("LastUpdateBy");
                if (lastUpdateBy != -1) {
                    group.setLastUpdateBy(cursor.getString(lastUpdateBy));
                }
                int lastUpdateTime = cursor.getColumnIndex("LastUpdateTime");
                if (lastUpdateTime != -1) {
                    group.setLastUpdateTime(cursor.getString(lastUpdateTime));
                }
                posItemAdditionGroupList.add(group);
            }
            // On the success path the cursor is closed here, before returning; the catch block
            // closes it only if it is still open.
            cursor.close();
            return posItemAdditionGroupList;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // Any exception discards the rows already read and returns null. This includes a null
            // cursor failing at moveToNext.
            return null;
        }

    }

    /**
     * 根据refSpuId多条数据
     */
    public List<Pos_item_addition_group> refSpuId( String refSpuId) {
        // The ? placeholder binds refSpuId as a query argument instead of splicing it into the SQL
        // text. Only rows with IsDelete = 0 match, and they are sorted by LineNo ascending. For
        // example, rows with LineNo 3, 1 and 2, plus one row with IsDelete = 1, come back as 1, 2,
        // 3.
        String sql = "SELECT * FROM " + tableName() + " WHERE RefSpuId = ? AND IsDelete = 0 ORDER BY LineNo;";
        Cursor cursor = rawQuery(sql, new String[]{refSpuId});
        return cursorToList(cursor);
    }



}
