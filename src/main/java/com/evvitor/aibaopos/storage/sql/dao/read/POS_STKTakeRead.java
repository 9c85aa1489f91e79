/*
 * Reads stocktake header rows into POS_STKTake beans. cursorToList maps each row, and report runs
 * a date-bounded, paged query whose cursor goes straight to cursorToList. Every column maps
 * directly to a String or int, with no enum conversion.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.text.TextUtils;
import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKTake;
import java.util.ArrayList;
import java.util.List;

/**
 * 盘点单主表
 */
public class POS_STKTakeRead extends BaseRead<POS_STKTake> {

	/**
	 * Each row becomes a new bean. A column missing from the result set leaves its field unset
	 * instead of failing. The cursor is closed in finally, so callers must not use it afterwards.
	 */
	@Override
	protected List<POS_STKTake> cursorToList(Cursor cursor, Listener<POS_STKTake> listener) {
		List<POS_STKTake> list = new ArrayList<>();
		try {
			int index;
			while (cursor.moveToNext()) {
				POS_STKTake entity = new POS_STKTake();
				if ((index = cursor.getColumnIndex("Id")) != -1)
					entity.setId(cursor.getString(index));
				if ((index = cursor.getColumnIndex("StoreId")) != -1)
					entity.setStoreId(cursor.getString(index));
				if ((index = cursor.getColumnIndex("IsDelete")) != -1)
					entity.setIsDelete(cursor.getInt(index));
				if ((index = cursor.getColumnIndex("IsUpload")) != -1)
					entity.setIsUpload(cursor.getInt(index));
				if ((index = cursor.getColumnIndex("LastUpdateBy")) != -1)
					entity.setLastUpdateBy(cursor.getString(index));
				if ((index = cursor.getColumnIndex("STKNo")) != -1)
					entity.setSTKNo(cursor.getString(index));
				if ((index = cursor.getColumnIndex("STKDate")) != -1)
					entity.setSTKDate(cursor.getString(index));
				if ((index = cursor.getColumnIndex("STKStatus")) != -1)
					entity.setSTKStatus(cursor.getInt(index));
				if ((index = cursor.getColumnIndex("STKRemark")) != -1)
					entity.setSTKRemark(cursor.getString(index));
				if ((index = cursor.getColumnIndex("AprrovedBy")) != -1)
					entity.setAprrovedBy(cursor.getString(index));
				if ((index = cursor.getColumnIndex("AprrovedByName")) != -1)
					entity.setAprrovedByName(cursor.getString(index));
				if ((index = cursor.getColumnIndex("AprrovedTime")) != -1)
					entity.setAprrovedTime(cursor.getString(index));
				if ((index = cursor.getColumnIndex("CreatedTime")) != -1)
					entity.setCreatedTime(cursor.getString(index));
				if ((index = cursor.getColumnIndex("CreatedBy")) != -1)
					entity.setCreatedBy(cursor.getString(index));
				if ((index = cursor.getColumnIndex("LastUpdateTime")) != -1)
					entity.setLastUpdateTime(cursor.getString(index));
				if ((index = cursor.getColumnIndex("CreatedByName")) != -1)
					entity.setCreatedByName(cursor.getString(index));
				// The optional listener runs once per row after mapping and before the bean is
				// added. It gets the same cursor position.
				if (listener != null)
					listener.on(cursor, entity);
				list.add(entity);
			}
		} catch (Exception e) {
			// An exception is printed only, and the list built up to that point is returned.
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return list;
	}


	/**
	 * 报表：按创建日期（含首尾两天）、单号分页，每页200条，新单在前
	 */
	public List<POS_STKTake> report(int pageIndex, String startTime, String endTime, String keyword) {
		ArrayList<String> args = new ArrayList<>();
		StringBuilder builder = new StringBuilder(" IsDelete<>1 AND CreatedTime BETWEEN ? AND ? ");
		// The day strings get fixed start and end times, so the BETWEEN range includes both whole
		// days. Neither may be null.
		args.add(startTime.concat(" 00:00:00"));
		args.add(endTime.concat(" 23:59:59"));
		// STKNo is filtered only for a non-empty keyword, with % on both sides for a contains
		// match.
		if (!TextUtils.isEmpty(keyword)) {
			builder.append(" AND STKNo LIKE ?");
			args.add("%".concat(keyword).concat("%"));
		}
		// LIMIT 200 and OFFSET pageIndex*200 are bound as text parameters. For example, pageIndex
		// 0 gives the newest 200 rows.
		args.add(String.valueOf(200));
		args.add(String.valueOf(pageIndex * 200));
		// Rows are ordered by CreatedTime descending, so page 0 holds the most recent records.
		return cursorToList(rawQuery("SELECT * FROM " + tableName() + " WHERE" + builder
				+ " ORDER BY CreatedTime DESC LIMIT ? OFFSET ?;", args.toArray(new String[0])));
	}
}
