/*
 * Reads configuration rows into POS_SXFConfig beans. cursorToList maps each row, and getItem picks
 * one current row through the base class's cursor-taking getItem.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_SXFConfig;
import java.util.ArrayList;
import java.util.List;

/**
 * 随行付配置
 */
public class POS_SXFConfigRead extends BaseRead<POS_SXFConfig> {

	/**
	 * Every mapped column is text except IsDelete and IsUpload. Columns absent from the result set
	 * are skipped. The cursor is closed in finally, and errors are printed with the rows read so
	 * far returned.
	 */
	@Override
	protected List<POS_SXFConfig> cursorToList(Cursor cursor, Listener<POS_SXFConfig> listener) {
		List<POS_SXFConfig> list = new ArrayList<>();
		try {
			int index;
			while (cursor.moveToNext()) {
				POS_SXFConfig entity = new POS_SXFConfig();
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
				if ((index = cursor.getColumnIndex("AibaoSxfMno")) != -1)
					entity.setAibaoSxfMno(cursor.getString(index));
				if ((index = cursor.getColumnIndex("AibaoSxfOrgid")) != -1)
					entity.setAibaoSxfOrgid(cursor.getString(index));
				if ((index = cursor.getColumnIndex("AibaoSxfPrikey")) != -1)
					entity.setAibaoSxfPrikey(cursor.getString(index));
				if ((index = cursor.getColumnIndex("AibaoSxfPublicKey")) != -1)
					entity.setAibaoSxfPublicKey(cursor.getString(index));
				if ((index = cursor.getColumnIndex("SxfPublicKey")) != -1)
					entity.setSxfPublicKey(cursor.getString(index));
				// The hook can read extra columns from the same row before the bean is added.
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


	/**
	 * 最新开通的配置
	 */
	public POS_SXFConfig getItem() {
		// IsDelete=0 keeps only rows whose flag is exactly 0. Ordering by SQLite's rowid
		// descending with LIMIT 1 then picks the non-deleted row with the highest rowid.
		return getItem(rawQuery("SELECT * FROM " + tableName() + " WHERE IsDelete=0 ORDER BY rowid DESC LIMIT 1"));
	}
}
