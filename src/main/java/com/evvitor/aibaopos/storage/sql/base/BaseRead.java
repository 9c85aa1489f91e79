/*
 * Read-side base for table DAOs: subclasses name the table and turn a Cursor into beans, while
 * this class supplies query shortcuts on one read connection. It also has helpers that reduce a
 * cursor to one string, string array, int, double, row or existence flag. Each scalar helper
 * closes the cursor it receives, so callers pass a fresh cursor and must not use it afterwards.
 * The connection comes from the caller, or from the shared PosHelper when none is given.
 */
package com.evvitor.aibaopos.storage.sql.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evvitor.aibaopos.utils.C;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 基础Dao类
 *
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class BaseRead<T extends BaseBean> extends BaseDao<T> {
	protected Context mContext;
	private final SQLiteDatabase mR;


	public BaseRead() {
		this(null);
	}

	public BaseRead(SQLiteDatabase db) {
		if (db == null)
			mR = PosHelper.instance().getRead();
		else
			this.mR = db;

	}

	protected abstract List<T> cursorToList(Cursor cursor, Listener<T> listener);

	protected List<T> cursorToList(Cursor cursor) {
		return cursorToList(cursor, null);
	}

	// The whole cursor is converted even though only the first bean is kept; an empty result gives
	// null.
	protected T getItem(Cursor cursor) {
		List<T> ts = cursorToList(cursor);
		if (ts != null && ts.size() > 0)
			return ts.get(0);
		return null;
	}

	protected String getString(Cursor cursor) {
		String re = null;
		// Reads column 0 of the first row; an empty cursor and a read failure both yield null, and
		// the cursor is closed either way.
		try {
			if (cursor.moveToFirst())
				re = cursor.getString(0);
		} catch (Exception ignored) {
			return null;
		} finally {
			cursor.close();
		}
		return re;
	}

	protected String[] getStrings(Cursor cursor) {
		String[] re = null;
		try {
			// The array length equals the row count and slot i holds column 0 of row i; an empty
			// cursor returns null rather than an empty array, and a failure mid-loop returns the
			// partly filled array.
			if (cursor.getCount() > 0) {
				re = new String[cursor.getCount()];
				for (int i = 0, j = cursor.getCount(); i < j; i++) {
					if (cursor.moveToPosition(i)) {
						re[i] = cursor.getString(0);
					}
				}
			}
		} catch (Exception ignored) {
			return re;
		} finally {
			cursor.close();
		}
		return re;
	}

	protected int getInt(Cursor cursor) {
		int re = 0;
		try {
			if (cursor.moveToFirst())
				re = cursor.getInt(0);
		} catch (Exception ignored) {
			return 0;
		} finally {
			cursor.close();
		}
		return re;
	}

	protected double getDouble(Cursor cursor) {
		double re = 0;
		try {
			if (cursor.moveToFirst())
				re = cursor.getDouble(0);
		} catch (Exception ignored) {
			return 0;
		} finally {
			cursor.close();
		}
		return re;
	}

	protected boolean isExist(Cursor cursor) {
		boolean re = cursor.getCount() > 0;
		cursor.close();
		return re;
	}

	// Expects a query whose first column holds the number, such as SELECT COUNT(*); unlike getInt,
	// read errors are not caught here.
	protected int count(Cursor cursor) {
		int re = 0;
		if (cursor.moveToFirst())
			re = cursor.getInt(0);
		cursor.close();
		return re;
	}

	public List<T> getAll() {
		return cursorToList(getAllCursor());
	}

	public List<T> getAll0() {
		return cursorToList(query("isDelete=0", null));
	}

	// Filters on a HandoverId column, so it only works for tables that have one.
	public List<T> getById(String id) {
		return cursorToList(query("HandoverId=?", new String[]{id}));
	}


	protected Cursor getAllCursor() {
		return mR.query(tableName(), null, null, null, null, null, null);
	}

	protected Cursor getAllCursor(String orderBy) {
		// Unlike the no-argument overload, this keeps only rows whose isDelete is 0.
		return mR.query(tableName(), null, "isDelete=0", null, null, null, orderBy);
	}

 	public SQLiteStatement compileStatement(String sql) {
		return mR.compileStatement(sql);
	}

	protected Cursor rawQuery(String sql, String[] selectionArgs) {
		return mR.rawQuery(sql, selectionArgs);
	}

	protected Cursor rawQuery(String sql) {
		return rawQuery(sql, null);
	}

	protected Cursor query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		return mR.query(tableName(), columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	protected Cursor query(String[] columns, String selection, String[] selectionArgs) {
		return query(columns, selection, selectionArgs, null, null, null);
	}

	protected Cursor query(String[] columns, String id) {
		return query(columns, "Id=?", new String[]{id}, null, null, null);
	}

	protected Cursor query(String selection, String[] selectionArgs) {
		return query(null, selection, selectionArgs);
	}

	protected Cursor query(String selection) {
		return query(null, selection, null);
	}


	public interface Listener<T extends BaseBean> {
		void on(Cursor cursor, T o);
	}

	// Maps columns to fields by exact field name through reflection, using only fields declared on
	// tClass itself and not inherited ones. Each match is set from getString, so matched fields
	// must be String-typed and accessible, and tClass needs a no-argument constructor. Fields with
	// no matching column keep their defaults. A reflection failure stops the loop and returns the
	// rows built so far, and the cursor is closed in every case.
	protected static <T> ArrayList<T> getBean(Cursor cursor, Class<T> tClass) {
		ArrayList<T> list = new ArrayList<>();
		T entity;
		Field[] declaredFields = tClass.getDeclaredFields();
		try {
			while (cursor.moveToNext()) {
				entity = tClass.newInstance();
				for (Field field : declaredFields) {
					int columnIndex = cursor.getColumnIndex(field.getName().toString());
					if (columnIndex == -1)
						continue;
					field.set(entity, cursor.getString(columnIndex));
				}
				list.add(entity);
			}

		} catch (InstantiationException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e2) {
			e2.printStackTrace();
		} finally {
			cursor.close();
		}

		return list;
	}


	public List<T> getUploadLimit() {
		return cursorToList(getAllUploadCursor());
	}


	// Returns at most 30 rows of the current store whose IsUpload is 0, so getUploadLimit yields
	// at most 30 beans per call.
	protected Cursor getAllUploadCursor() {
		return rawQuery("SELECT * FROM " + tableName() + " WHERE IsUpload = 0 AND StoreId = ? LIMIT 30", new String[]{String.valueOf(C.StoreId)});
	}


	public T id(String id) {
		// Matches the row whether or not it is logically deleted; idN adds the isDelete=0 filter.
		Cursor cursor = rawQuery("SELECT * FROM " + tableName() + " WHERE Id = ? ;", new String[]{id});
		return getItem(cursor);
	}

	public T idN(String id) {
		Cursor cursor = rawQuery("SELECT * FROM " + tableName() + " WHERE Id = ? AND isDelete=0 ;", new String[]{id});
		return getItem(cursor);
	}




}
