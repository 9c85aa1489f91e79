/*
 * Turns query cursors into Pos_Trial objects and looks up a trial whose end time is still ahead.
 * cursorToList overrides BaseRead's mapping hook, and getValid passes its filter to BaseRead's
 * query and getItem.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import android.database.Cursor;
import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.Pos_Trial;
import java.util.ArrayList;
import java.util.List;

/**
 * 试用期
 */
public class Pos_TrialRead extends BaseRead<Pos_Trial> {

	@Override
	protected List<Pos_Trial> cursorToList(Cursor cursor, Listener<Pos_Trial> listener) {
		List<Pos_Trial> list = new ArrayList<>();
		try {
			int index;
			while (cursor.moveToNext()) {
				Pos_Trial entity = new Pos_Trial();
				// Each column is looked up by name and skipped when absent (-1), so a query
				// selecting only some columns still maps and leaves the rest at defaults.
				if ((index = cursor.getColumnIndex("Id")) != -1)
					entity.setId(cursor.getString(index));
				if ((index = cursor.getColumnIndex("StoreId")) != -1)
					entity.setStoreId(cursor.getString(index));
				if ((index = cursor.getColumnIndex("IsDelete")) != -1)
					entity.setIsDelete(cursor.getInt(index));
				if ((index = cursor.getColumnIndex("IsUpload")) != -1)
					entity.setIsUpload(cursor.getInt(index));
				if ((index = cursor.getColumnIndex("StartTime")) != -1)
					entity.setStartTime(cursor.getLong(index));
				if ((index = cursor.getColumnIndex("LastTime")) != -1)
					entity.setLastTime(cursor.getLong(index));
				if ((index = cursor.getColumnIndex("EndTime")) != -1)
					entity.setEndTime(cursor.getLong(index));
				if ((index = cursor.getColumnIndex("Trial")) != -1)
					entity.setTrial(cursor.getInt(index) == 1);
				if (listener != null)
					listener.on(cursor, entity);
				list.add(entity);
			}
		} catch (Exception e) {
			// An exception ends the loop, but rows mapped before it stay in the returned list.
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return list;
	}


	/**
	 * 未到结束时间的试用记录，没有时为null
	 */
	public Pos_Trial getValid() {
		// Only EndTime is tested, against the current clock in milliseconds; the Trial flag and
		// StartTime take no part.
		return getItem(query("EndTime>?", new String[]{String.valueOf(System.currentTimeMillis())}));
	}
}
