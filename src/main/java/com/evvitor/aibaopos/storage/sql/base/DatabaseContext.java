/*
 * Context wrapper that redirects SQLite databases to a databases folder under C.ROOT_DRC on
 * external storage instead of the app's private directory. The constructor sets the static
 * rootFile, which BasePosHelper.getSqLiteDatabase also reads, so a DatabaseContext must be built
 * before that copy runs.
 */
package com.evvitor.aibaopos.storage.sql.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.evvitor.aibaopos.utils.C;

import java.io.File;
import java.io.IOException;

@SuppressWarnings("unused")
public class DatabaseContext extends ContextWrapper {

	public static File rootFile;


	public DatabaseContext(Context c) {
		super(c);
		File fileRoot = new File(C.ROOT_DRC);
		if (!fileRoot.exists()) fileRoot.mkdir();
		rootFile = new File(fileRoot, "databases");
	}

	@Override
	public File getDatabasePath(String name) {
		// 判断是否存在sd卡
		boolean sdExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		// With no mounted external storage this returns null, and the open methods below then
		// receive no file.
		if (!sdExist) {
			Log.e("SD卡管理：", "SD卡不存在，请加载SD卡");
			return null;
		} else {
			File dbf = new File(rootFile, name);
			boolean is = false;
			// Creates an empty file when none exists; if it cannot be created, null is returned.
			if (!dbf.exists()) {
				try {
					is = dbf.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				is = true;
			}
			if (is) {
				return dbf;
			} else {
				return null;
			}
		}
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
		// Ignores mode, factory and errorHandler, and opens the redirected file with the default
		// cursor factory.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
	}
}
