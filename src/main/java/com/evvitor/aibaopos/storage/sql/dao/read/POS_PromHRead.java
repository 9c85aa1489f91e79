/*
 * Reads promotion header rows and caches the approved promotions that apply right now.
 * cursorToList maps columns to POS_PromH, turning enum columns into PromType, PromStatus and
 * ReductItemType and weekday flags into booleans. initValid filters by status, weekday and date in
 * SQL, then by time of day in Java, and swaps the result into a static list shared by all
 * instances. getFulls loads that list lazily and never refreshes it by itself, so callers must
 * call initValid again when the date, time or promotion data changes.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;
import com.evvitor.aibaopos.storage.sql.enums.PromStatus;
import com.evvitor.aibaopos.storage.sql.enums.PromType;
import com.evvitor.aibaopos.storage.sql.enums.ReductItemType;
import com.evvitor.baselibrary.util.DateUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 促销主表：缓存当前有效的满减促销
 */
public class POS_PromHRead extends BaseRead<POS_PromH> {

	@Override
	protected List<POS_PromH> cursorToList(Cursor cursor, Listener<POS_PromH> listener) {
		List<POS_PromH> list = new ArrayList<>();
		try {
			int index;
			while (cursor.moveToNext()) {
				POS_PromH entity = new POS_PromH();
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
				if ((index = cursor.getColumnIndex("PromCode")) != -1)
					entity.setPromCode(cursor.getString(index));
				if ((index = cursor.getColumnIndex("PromName")) != -1)
					entity.setPromName(cursor.getString(index));
				// valueOf throws on a null or unknown name. The catch below then stops reading,
				// and only the rows before the bad one are returned.
				if ((index = cursor.getColumnIndex("PromType")) != -1)
					entity.setPromType(PromType.valueOf(cursor.getString(index)));
				if ((index = cursor.getColumnIndex("PromStartDate")) != -1)
					entity.setPromStartDate(cursor.getString(index));
				if ((index = cursor.getColumnIndex("PromEndDate")) != -1)
					entity.setPromEndDate(cursor.getString(index));
				if ((index = cursor.getColumnIndex("PromStartTime")) != -1)
					entity.setPromStartTime(cursor.getString(index));
				if ((index = cursor.getColumnIndex("PromEndTime")) != -1)
					entity.setPromEndTime(cursor.getString(index));
				if ((index = cursor.getColumnIndex("PromRemark")) != -1)
					entity.setPromRemark(cursor.getString(index));
				// Only an exact 1 enables a weekday; 0, null (read as 0) or other numbers disable
				// it.
				if ((index = cursor.getColumnIndex("EFMon")) != -1)
					entity.setEFMon(cursor.getInt(index) == 1);
				if ((index = cursor.getColumnIndex("EFTue")) != -1)
					entity.setEFTue(cursor.getInt(index) == 1);
				if ((index = cursor.getColumnIndex("EFWed")) != -1)
					entity.setEFWed(cursor.getInt(index) == 1);
				if ((index = cursor.getColumnIndex("EFThu")) != -1)
					entity.setEFThu(cursor.getInt(index) == 1);
				if ((index = cursor.getColumnIndex("EFFri")) != -1)
					entity.setEFFri(cursor.getInt(index) == 1);
				if ((index = cursor.getColumnIndex("EFSat")) != -1)
					entity.setEFSat(cursor.getInt(index) == 1);
				if ((index = cursor.getColumnIndex("EFSun")) != -1)
					entity.setEFSun(cursor.getInt(index) == 1);
				// Status is stored as the enum ordinal and looked up by position; a value outside
				// the enum range throws, which also ends the read early.
				if ((index = cursor.getColumnIndex("Status")) != -1)
					entity.setStatus(PromStatus.values()[cursor.getInt(index)]);
				if ((index = cursor.getColumnIndex("AprrovedBy")) != -1)
					entity.setAprrovedBy(cursor.getString(index));
				if ((index = cursor.getColumnIndex("AprrovedByAccount")) != -1)
					entity.setAprrovedByAccount(cursor.getString(index));
				if ((index = cursor.getColumnIndex("AprrovedTime")) != -1)
					entity.setAprrovedTime(cursor.getString(index));
				if ((index = cursor.getColumnIndex("CreatedByAccount")) != -1)
					entity.setCreatedByAccount(cursor.getString(index));
				if ((index = cursor.getColumnIndex("CreatedTime")) != -1)
					entity.setCreatedTime(cursor.getString(index));
				if ((index = cursor.getColumnIndex("CreatedBy")) != -1)
					entity.setCreatedBy(cursor.getString(index));
				if ((index = cursor.getColumnIndex("LastUpdateTime")) != -1)
					entity.setLastUpdateTime(cursor.getString(index));
				if ((index = cursor.getColumnIndex("FullAmount")) != -1)
					entity.setFullAmount(cursor.getDouble(index));
				if ((index = cursor.getColumnIndex("ReduceAmount")) != -1)
					entity.setReduceAmount(cursor.getDouble(index));
				if ((index = cursor.getColumnIndex("ReduceMultiple")) != -1)
					entity.setReduceMultiple(cursor.getInt(index));
				if ((index = cursor.getColumnIndex("ReductItemType")) != -1)
					entity.setReductItemType(ReductItemType.valueOf(cursor.getString(index)));
				if ((index = cursor.getColumnIndex("Define1")) != -1)
					entity.setDefine1(cursor.getString(index));
				if ((index = cursor.getColumnIndex("Define2")) != -1)
					entity.setDefine2(cursor.getString(index));
				if ((index = cursor.getColumnIndex("Define3")) != -1)
					entity.setDefine3(cursor.getString(index));
				if ((index = cursor.getColumnIndex("Define4")) != -1)
					entity.setDefine4(cursor.getString(index));
				if ((index = cursor.getColumnIndex("PromGradeId")) != -1)
					entity.setPromGradeId(cursor.getString(index));
				if (listener != null)
					listener.on(cursor, entity);
				list.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return list;
	}


	// 当前有效的满减促销，initValid 重新加载
	private static List<POS_PromH> FULLS;

	/**
	 * 重新加载当天、当前时段有效（已审核）的满减促销
	 */
	public synchronized void initValid() {
		Date now = new Date();
		String date = DateUtil.parseDateToStr(now, "yyyy-MM-dd");
		String time = DateUtil.parseDateToStr(now, "HH:mm:ss");
		List<POS_PromH> list = new ArrayList<>();
		// Ordered to match Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday is 7; subtracting
		// 1 gives the array index. For example, Wednesday is 4, which gives week[3] = "EFWed".
		String[] week = {"EFSun", "EFMon", "EFTue", "EFWed", "EFThu", "EFFri", "EFSat"};
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(now);
		String day = week[calendar.get(Calendar.DAY_OF_WEEK) - 1];
		// The weekday column name is joined into the SQL from the fixed array above, not from
		// input. substr keeps the first 10 characters, so stored values with a time part compare
		// as yyyy-MM-dd strings. Zero-padded dates sort the same as text and as dates, and both
		// bounds are inclusive.
		for (POS_PromH promH : cursorToList(rawQuery("SELECT * FROM " + tableName() + " WHERE IsDelete=0 AND Status=? AND " + day + "=1"
						+ " AND substr(PromStartDate,1,10)<=? AND substr(PromEndDate,1,10)>=?",
				new String[]{String.valueOf(PromStatus.已审核.ordinal()), date, date}))) {
			// A null start or end time leaves that side open. Times compare as HH:mm:ss text. For
			// example, 09:00:00 to 18:00:00 keeps a promotion at 12:30:00 and drops it at
			// 18:00:01.
			if ((promH.getPromStartTime() == null || promH.getPromStartTime().compareTo(time) <= 0)
					&& (promH.getPromEndTime() == null || promH.getPromEndTime().compareTo(time) >= 0))
				list.add(promH);
		}
		// The field is set only once the list is complete, so getFulls never returns a partly
		// filled list.
		FULLS = list;
	}

	/**
	 * 当前有效的满减促销
	 */
	public List<POS_PromH> getFulls() {
		// The check is not synchronized, so two early callers may both run initValid; the last
		// assignment wins.
		if (FULLS == null)
			initValid();
		return FULLS;
	}

	public POS_PromH getId(String id) {
		return id(id);
	}
}
