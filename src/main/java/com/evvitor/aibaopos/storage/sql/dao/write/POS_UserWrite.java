/*
 * Maps the single cloud account row to ContentValues. Rows are updated by UserName, and
 * initPOS_User replaces the whole table on login.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;

/**
 * 云账号：表中只有一行
 */
public class POS_UserWrite extends BaseWrite<POS_User> {

	@Override
	protected ContentValues getContentValues(POS_User bean) {
		ContentValues values = new ContentValues();
		values.put("UserName", bean.getUserName());
		values.put("Password", bean.getPassword());
		values.put("StoreId", bean.getStoreId());
		values.put("Disabled", bean.getDisabled());
		return values;
	}


	/**
	 * 按账号修改
	 */
	@Override
	public long update(POS_User user) {
		// Rows are matched by UserName, and the where argument is the bean's current name. An
		// update that renames the account therefore matches no row.
		return update(getContentValues(user), "UserName=?", new String[]{user.getUserName()});
	}

	/**
	 * 登录云账号后保存账号，替换原有账号
	 */
	public void initPOS_User(SQLiteDatabase db, String userName, String password, String storeId) {
		POS_User user = new POS_User();
		user.setUserName(userName);
		user.setPassword(password);
		user.setStoreId(storeId);
		user.setDisabled(0);
		// The delete and the insert run inside synchronized(lock()), so code locking the same
		// object cannot run between them. If insertOrThrow throws SQLException, the delete has
		// already run.
		synchronized (lock()) {
			db.delete(tableName(), null, null);
			db.insertOrThrow(tableName(), null, getContentValues(user));
		}
	}
}
