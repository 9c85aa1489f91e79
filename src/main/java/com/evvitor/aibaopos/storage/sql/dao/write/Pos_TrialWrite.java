/*
 * Maps a Pos_Trial bean to ContentValues; unlike its sibling write classes it has no LastUpdateBy
 * column.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.Pos_Trial;

/**
 * 试用期
 */
public class Pos_TrialWrite extends BaseWrite<Pos_Trial> {

	@Override
	protected ContentValues getContentValues(Pos_Trial bean) {
		ContentValues values = new ContentValues();
		values.put("Id", bean.getId());
		values.put("StoreId", bean.getStoreId());
		values.put("IsDelete", bean.isDeleteInt());
		values.put("IsUpload", bean.getIsUpload());
		values.put("StartTime", bean.getStartTime());
		values.put("LastTime", bean.getLastTime());
		values.put("EndTime", bean.getEndTime());
		// The boolean is written as 1 for true and 0 for false, since SQLite has no boolean column
		// type.
		values.put("Trial", bean.isTrial() ? 1 : 0);
		return values;
	}
}
