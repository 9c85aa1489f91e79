/*
 * Write operations a table DAO exposes; BaseWrite implements them on the shared write connection,
 * and insert(db, t) lets the caller pick the connection instead.
 */
package com.evvitor.aibaopos.storage.sql.base;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public interface IWrite<T> {
	long replace(T t);

	long insert(T t);

	long insert(SQLiteDatabase db, T t);

	int update(ContentValues contentValues, String s, String[] args);

	int delete(String selection, String[] args);

	long replace(ContentValues contentValues);
}
