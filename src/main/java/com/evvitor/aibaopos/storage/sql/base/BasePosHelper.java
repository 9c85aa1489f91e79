/*
 * Opens the application database POS.db. On first use it copies a prepackaged file from assets
 * into the databases folder chosen by DatabaseContext, then builds one shared PosHelper that keeps
 * a readable and a writable connection open for its lifetime. DAOs reach those connections through
 * instance().getRead() and getWrite(). close() drops the shared instance, so the next instance()
 * call copies if needed and reconnects.
 */
package com.evvitor.aibaopos.storage.sql.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvitor.aibaopos.MyApp;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 数据库
 */
@SuppressWarnings({"ResultOfMethodCallIgnored", "MissingPermission"})
public class BasePosHelper extends SQLiteOpenHelper {
	public final static String NAME = "POS.db";
	public final static int VERSION = 25;
	public final static String PWD = "";
	private final SQLiteDatabase mR;
	private final SQLiteDatabase mW;
	// Volatile so that the double-checked lock in instance() publishes a fully constructed helper
	// to other threads.
	private static volatile PosHelper mHelper;


	public BasePosHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		// Opening here runs the version check, and with it onCreate, onUpgrade or onDowngrade,
		// while the constructor runs, so a version mismatch surfaces when instance() first builds
		// the helper.
		mR = this.getReadableDatabase();
		mW = this.getWritableDatabase();
	}

	public static void getSqLiteDatabase(DatabaseContext databaseContext) {
		if (!DatabaseContext.rootFile.exists()) {
			DatabaseContext.rootFile.mkdirs();
		}
		File dbf = new File(DatabaseContext.rootFile, NAME);
		// Copies only when the file is missing, so an existing database is never overwritten; data
		// moves 1024 bytes at a time.
		if (!dbf.exists()) {
			FileOutputStream out = null;
			InputStream in = null;
			try {
				out = new FileOutputStream(dbf);
				in = databaseContext.getAssets().open(NAME);
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				closeQuietly(in);
				closeQuietly(out);
				// The partial file is removed so the next call copies again instead of opening a
				// truncated database, and the rethrown exception stops instance() before a helper
				// is created.
				dbf.delete();
				throw new IllegalStateException("POS.db copy failed", e);
			} finally {
				// Also runs after a successful copy; closing a stream that is already closed has
				// no effect.
				closeQuietly(in);
				closeQuietly(out);
			}
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static PosHelper instance() {
		if (mHelper == null) {
			synchronized (PosHelper.class) {
				if (mHelper == null) {
					DatabaseContext databaseContext = new DatabaseContext(MyApp.getContext());
					getSqLiteDatabase(databaseContext);
					mHelper = new PosHelper(databaseContext, NAME, null, VERSION);
				}
			}
		}
		return mHelper;
	}


	@Override
	public synchronized void close() {
		if (mW != null) mW.close();
		if (mR != null) mR.close();
		super.close();
		// Clearing the static reference lets instance() build a new helper with fresh connections.
		mHelper = null;
	}

	public SQLiteDatabase getRead() {
		return mR;
	}

	public SQLiteDatabase getWrite() {
		return mW;
	}


	/**
	 * 当数据库首次创建时执行该方法.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		int oldVersion = db.getVersion();
		int newVersion = VERSION;
		Logger.i(PosHelper.class.getSimpleName() + "onCreate 数据库版本号：{oldVersion:%d , newVersion:%d}", oldVersion, newVersion);
	}

	/**
	 * 当数据库更新时执行该方法
	 *
	 * @param db
	 * @param oldVersion 旧版本数据库版本号
	 * @param newVersion 新版本数据库版本号
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.i("onUpgrade 数据库版本号：{oldVersion:%d , newVersion:%d}；程序版版本名称：%s", oldVersion, newVersion, "0.01.682");

	}

	/**
	 * 降数据库版本时进入这里，提示用户升级软件
	 *
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		T.showLong("软件版本过旧，请升级至最新版再使用！ 升级方法：系统设置---关于我们---检查版本更新");
		Logger.e("软件版本过旧，请升级至最新版再使用！ 升级方法：系统设置---关于我们---检查版本更新");
		// The base SQLiteOpenHelper implementation throws, so after the warning a database file
		// newer than VERSION cannot be opened.
		super.onDowngrade(db, oldVersion, newVersion);
	}

}
