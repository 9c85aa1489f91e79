/*
 * Maps rows of the item addition table into Pos_item_addition beans and offers two list queries.
 * One returns the additions whose RefSpuId matches a given id, including deleted ones; the other
 * returns the non-deleted additions of one group. Both are sorted by LineNo and go through
 * cursorToList.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_addition;

import java.util.ArrayList;
import java.util.List;

public class Pos_item_additionRead extends BaseRead<Pos_item_addition> {
    /**
     * Copies each present column into a new bean, reading Price as a double and LineNo, IsDelete
     * and the upload flag as ints. Unlike the group reader, an exception discards the rows already
     * read: the stack trace is printed and null is returned. The cursor is closed after the loop
     * and, if that was skipped, in finally.
     */
    @Override
    protected List<Pos_item_addition> cursorToList(Cursor cursor, Listener<Pos_item_addition> listener) {
        try {
            List<Pos_item_addition> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                Pos_item_addition posItemAddition = new Pos_item_addition();

                int columnIndex = cursor.getColumnIndex("Id");
                if (columnIndex != -1) {
                    String id = cursor.getString(columnIndex);
                    posItemAddition.setId(id);
                }

                columnIndex = cursor.getColumnIndex("StoreId");
                if (columnIndex != -1) {
                    String storeId = cursor.getString(columnIndex);
                    posItemAddition.setStoreId(storeId);
                }

                columnIndex = cursor.getColumnIndex("GroupId");
                if (columnIndex != -1) {
                    String groupId = cursor.getString(columnIndex);
                    posItemAddition.setGroupId(groupId);
                }

                columnIndex = cursor.getColumnIndex("RefSpuId");
                if (columnIndex != -1) {
                    String refSpuId = cursor.getString(columnIndex);
                    posItemAddition.setRefSpuId(refSpuId);
                }

                columnIndex = cursor.getColumnIndex("AdditionName");
                if (columnIndex != -1) {
                    String additionName = cursor.getString(columnIndex);
                    posItemAddition.setAdditionName(additionName);
                }

                columnIndex = cursor.getColumnIndex("Price");
                if (columnIndex != -1) {
                    double price = cursor.getDouble(columnIndex);
                    posItemAddition.setPrice(price);
                }

                columnIndex = cursor.getColumnIndex("SpuId");
                if (columnIndex != -1) {
                    String spuId = cursor.getString(columnIndex);
                    posItemAddition.setSpuId(spuId);
                }

                columnIndex = cursor.getColumnIndex("ItemId");
                if (columnIndex != -1) {
                    String itemId = cursor.getString(columnIndex);
                    posItemAddition.setItemId(itemId);
                }

                columnIndex = cursor.getColumnIndex("LineNo");
                if (columnIndex != -1) {
                    int lineNo = cursor.getInt(columnIndex);
                    posItemAddition.setLineNo(lineNo);
                }

                columnIndex = cursor.getColumnIndex("IsDelete");
                if (columnIndex != -1) {
                    int isDelete = cursor.getInt(columnIndex);
                    posItemAddition.setIsDelete(isDelete);
                }

                columnIndex = cursor.getColumnIndex("isUpload");
                if (columnIndex != -1) {
                    int isUpload = cursor.getInt(columnIndex);
                    posItemAddition.setIsUpload(isUpload);
                }


                columnIndex = cursor.getColumnIndex("StoreSysCode");
                if (columnIndex != -1) {
                    String storeSysCode = cursor.getString(columnIndex);
                    posItemAddition.setStoreSysCode(storeSysCode);
                }

                columnIndex = cursor.getColumnIndex("CreatedBy");
                if (columnIndex != -1) {
                    String createdBy = cursor.getString(columnIndex);
                    posItemAddition.setCreatedBy(createdBy);
                }

                columnIndex = cursor.getColumnIndex("CreatedTime");
                if (columnIndex != -1) {
                    String createdTime = cursor.getString(columnIndex);
                    posItemAddition.setCreatedTime(createdTime);
                }


                list.add(posItemAddition);
            }

            cursor.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return null;

    }

    /**
     * The argument is compared with RefSpuId, not ItemId, and there is no IsDelete filter, so
     * deleted additions are returned too. The result can be null if mapping a row fails.
     */
    public List<Pos_item_addition> refSpuId(String itemId) {
        return cursorToList(rawQuery("SELECT * FROM " + tableName() + " WHERE RefSpuId = ? ORDER BY LineNo;", new String[]{itemId}));
    }

    /**
     * Returns only the non-deleted additions of the group, in LineNo order. The ? placeholder
     * keeps groupId out of the SQL text, so quotes in it need no escaping.
     */
    public List<Pos_item_addition> groupId(String groupId) {
        return cursorToList(rawQuery("SELECT * FROM " + tableName() + " WHERE GroupId = ? AND IsDelete=0 ORDER BY LineNo;", new String[]{groupId}));
    }
}
