/*
 * Converts rows of the addition group table into Pos_addition_group beans, copying each known
 * column the cursor contains. No queries are defined here, only the mapping from a cursor to a
 * list of groups.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.Pos_addition_group;

import java.util.ArrayList;
import java.util.List;

public class Pos_addition_groupRead extends BaseRead<Pos_addition_group> {
    /**
     * Makes one bean per row, and a column missing from the result set leaves that field at its
     * default. Text columns are read with getString, while TradeType, IsDelete, LineNo and
     * IsUpload use getInt. Because the list is created before the loop, an exception part way
     * returns the groups already read instead of null. The cursor is closed in finally on every
     * path.
     */
    @Override
    protected List<Pos_addition_group> cursorToList(Cursor cursor, Listener<Pos_addition_group> listener) {
        List<Pos_addition_group> list = null;
        try {
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                Pos_addition_group posItemAdditionGroup = new Pos_addition_group();

                int columnIndex = cursor.getColumnIndex("Id");
                if (columnIndex != -1) {
                    String id = cursor.getString(columnIndex);
                    posItemAdditionGroup.setId(id);
                }

                columnIndex = cursor.getColumnIndex("StoreId");
                if (columnIndex != -1) {
                    String storeId = cursor.getString(columnIndex);
                    posItemAdditionGroup.setStoreId(storeId);
                }

                columnIndex = cursor.getColumnIndex("GroupName");
                if (columnIndex != -1) {
                    String groupName = cursor.getString(columnIndex);
                    posItemAdditionGroup.setGroupName(groupName);
                }

                columnIndex = cursor.getColumnIndex("TradeType");
                if (columnIndex != -1) {
                    int tradeType = cursor.getInt(columnIndex);
                    posItemAdditionGroup.setTradeType(tradeType);
                }

                columnIndex = cursor.getColumnIndex("IsDelete");
                if (columnIndex != -1) {
                    int isDelete = cursor.getInt(columnIndex);
                    posItemAdditionGroup.setIsDelete(isDelete);
                }

                columnIndex = cursor.getColumnIndex("StoreSysCode");
                if (columnIndex != -1) {
                    String storeSysCode = cursor.getString(columnIndex);
                    posItemAdditionGroup.setStoreSysCode(storeSysCode);
                }

                columnIndex = cursor.getColumnIndex("CreatedBy");
                if (columnIndex != -1) {
                    String createdBy = cursor.getString(columnIndex);
                    posItemAdditionGroup.setCreatedBy(createdBy);
                }

                columnIndex = cursor.getColumnIndex("CreatedTime");
                if (columnIndex != -1) {
                    String createdTime = cursor.getString(columnIndex);
                    posItemAdditionGroup.setCreatedTime(createdTime);
                }

                columnIndex = cursor.getColumnIndex("LastUpdateBy");
                if (columnIndex != -1) {
                    String lastUpdateBy = cursor.getString(columnIndex);
                    posItemAdditionGroup.setLastUpdateBy(lastUpdateBy);
                }

                columnIndex = cursor.getColumnIndex("LastUpdateTime");
                if (columnIndex != -1) {
                    String lastUpdateTime = cursor.getString(columnIndex);
                    posItemAdditionGroup.setLastUpdateTime(lastUpdateTime);
                }

                columnIndex = cursor.getColumnIndex("LineNo");
                if (columnIndex != -1) {
                    int lineNo = cursor.getInt(columnIndex);
                    posItemAdditionGroup.setLineNo(lineNo);
                }

                columnIndex = cursor.getColumnIndex("IsUpload");
                if (columnIndex != -1) {
                    int isUpload = cursor.getInt(columnIndex);
                    posItemAdditionGroup.setIsUpload(isUpload);
                }


                // Added only after every column is copied, so a row that throws is not in the
                // returned list.
                list.add(posItemAdditionGroup);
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
}
