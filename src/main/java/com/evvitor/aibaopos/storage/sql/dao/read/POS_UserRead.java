/*
 * Turns rows of the POS_User table into POS_User beans, copying the user name, password, store id
 * and disabled flag when those columns are present, and fetches a single row through getItem.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;

import java.util.ArrayList;
import java.util.List;

public class POS_UserRead extends BaseRead<POS_User> {
    /**
     * Columns absent from the cursor are skipped. The cursor is closed on success and, if still
     * open, in finally. Any exception prints its stack trace and yields null rather than a partial
     * list.
     */
    @Override
    public List<POS_User> cursorToList(Cursor cursor, Listener listener) {
        try {
            List<POS_User> POS_Users = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_User POS_User = new POS_User();
                int columnIndex = cursor.getColumnIndex("UserName");
                if (columnIndex != -1) {
                    POS_User.setUserName(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("Password");
                if (columnIndex != -1) {
                    POS_User.setPassword(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("StoreId");
                if (columnIndex != -1) {
                    POS_User.setStoreId(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("Disabled");
                if (columnIndex != -1) {
                    POS_User.setDisabled(cursor.getInt(columnIndex));
                }
                POS_Users.add(POS_User);
            }
            cursor.close();
            return POS_Users;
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
     * Limits the query to one row and passes the cursor to BaseRead's getItem, which turns it into
     * the returned bean.
     */
    public POS_User getItem() {
        return super.getItem(rawQuery("SELECT * FROM \"POS_User\" DESC LIMIT 1"));
    }
}
