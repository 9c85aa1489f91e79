/*
 * Write-side base for table DAOs: subclasses name the table and turn a bean into ContentValues,
 * and this class runs inserts, replaces, updates and deletes on one write connection. Most
 * single-statement writes synchronize on the string "SQL_LOCK", the same literal ProxyHandler
 * locks on, so both serialize on one monitor. update(T) and logically_delete reset IsUpload to 0,
 * which makes the read side's upload query select the row again. The *IsUpload list methods
 * instead store rows already flagged as uploaded.
 */
package com.evvitor.aibaopos.storage.sql.base;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.evvitor.aibaopos.utils.C;

import java.util.List;

/**
 * 基础Dao类
 *
 */
@SuppressWarnings({"UnusedReturnValue", "SynchronizationOnLocalVariableOrMethodParameter", "unused", "WeakerAccess"})
public abstract class BaseWrite<T extends BaseBean> extends BaseDao<T> implements IWrite<T> {
	// A compile-time string literal, so it is interned and is the same object as the "SQL_LOCK"
	// literal in ProxyHandler.
	private final String LOCK = "SQL_LOCK";
	protected final SQLiteDatabase mW;

	public BaseWrite(SQLiteDatabase db) {
		if (db == null)
			mW = PosHelper.instance().getWrite();
		else
			this.mW = db;
	}

	// These transaction calls do not take LOCK; begin, mark successful and end must run in that
	// order on the same thread, with endTransaction reached even on failure.
	public void beginTransaction() {
		mW.beginTransaction();
	}

	public void setTransactionSuccessful() {
		mW.setTransactionSuccessful();
	}

	public void endTransaction() {
		mW.endTransaction();
	}

	public BaseWrite() {
		this(null);
	}

	protected SQLiteStatement compileStatement(String sql) {
		return mW.compileStatement(sql);
	}

	protected void execSQL(String SQL, String[] args) {
		if (args == null)
			mW.execSQL(SQL);
		else
			mW.execSQL(SQL, args);
	}


	public long deleteId(String Id) {
		return delete("Id=?", new String[]{Id});
	}

	public long update(T t) {
		// Flags the row as changed and stamps the logged-in staff Id when one is set; the row is
		// matched by the bean's Id.
		t.setIsUpload(0);

		if (C.posStaff != null)
			t.setLastUpdateBy(C.posStaff.getId());
		return update(getContentValues(t), " Id=?", new String[]{t.getId()});
	}


	@Override
	public int update(ContentValues contentValues, String s, String[] args) {
		synchronized (LOCK) {
			int id = mW.update(tableName(), contentValues, s, args);
			return id;
		}
	}

	// All flag changes commit together in one transaction; only the IsUpload column is touched,
	// and each row is matched by its Id.
	public void updateIsUpload(List<T> list) {
		synchronized (LOCK) {
			beginTransaction();
			for (T t : list) {
				ContentValues values = new ContentValues();
				values.put("IsUpload", 1);
				mW.update(tableName(), values, "Id=?", new String[]{t.getId()});
			}
			setTransactionSuccessful();
			endTransaction();
		}
	}


	// Soft delete: the row stays in the table with isDelete set to 1, and IsUpload 0 lets the
	// upload query select it again.
	public int logically_delete(String Id) {
		ContentValues values = new ContentValues();
		values.put("isDelete", 1);
		values.put("IsUpload", 0);
		return update(values, "Id=?", new String[]{Id});
	}

	@Override
	public long replace(T t) {
		synchronized (LOCK) {
			ContentValues contentValues = getContentValues(t);
			// replaceOrThrow removes any row that clashes on a unique key before inserting, and
			// throws an SQLException on failure instead of returning -1.
			long id = mW.replaceOrThrow(tableName(), null, contentValues);
			return id;
		}
	}

	@Override
	public long replace(ContentValues contentValues) {
		synchronized (LOCK) {
			long id = mW.replaceOrThrow(tableName(), null, contentValues);
			return id;
		}
	}


	protected abstract ContentValues getContentValues(T t);

	protected boolean isLastUpdateBy() {
		return true;
	}

	protected boolean isIsUpload() {
		return true;
	}


	@Override
	public long insert(T t) {
		return insert(mW, t);
	}

	@Override
	public long insert(SQLiteDatabase db, T t) {
		synchronized (LOCK) {
			ContentValues contentValues = getContentValues(t);
			// Runs on the connection passed in but still locks on LOCK; insertOrThrow throws on a
			// constraint violation.
			long id = db.insertOrThrow(tableName(), null, contentValues);
			return id;
		}
	}


	// Each row is inserted on its own with no transaction, so a failure leaves the earlier rows
	// stored.
	public void insert(List<T> list) {
		for (T t : list) {
			insert(t);
		}
	}

	@Override
	public int delete(String Selection, String[] args) {
		synchronized (LOCK) {
			int id = mW.delete(tableName(), Selection, args);
			return id;
		}
	}


	public void insertIsUpload(List<T> list) {
		for (T t : list) {
			t.setIsUpload(1);
			insert(t);
		}
	}

	// Logs the row id returned by each replace.
	public void replaceIsUpload(List<T> list) {
		for (T t : list) {
			t.setIsUpload(1);
			Log.i("replaceIsUpload", String.valueOf(replace(t)));
		}
	}

	public String lock() {
		return LOCK;
	}
}
