/*
 * Reads barcode scale rows into POS_BarcodeScales entities: cursorToList maps each cursor row
 * column by column, and getAll returns the undeleted scales through the base class query.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_BarcodeScales;
import java.util.ArrayList;
import java.util.List;

/**
 * 条码秤
 */
public class POS_BarcodeScalesRead extends BaseRead<POS_BarcodeScales> {

	/**
	 * A column missing from the cursor leaves that field at its default, so narrow projections
	 * still work. The listener runs after all columns are copied, so it sees a filled entity. Any
	 * exception is printed and the rows read so far are returned. The cursor is closed in finally,
	 * even on failure.
	 */
	@Override
	protected List<POS_BarcodeScales> cursorToList(Cursor cursor, Listener<POS_BarcodeScales> listener) {
		List<POS_BarcodeScales> list = new ArrayList<>();
		try {
			int index;
			while (cursor.moveToNext()) {
				POS_BarcodeScales entity = new POS_BarcodeScales();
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
				if ((index = cursor.getColumnIndex("Name")) != -1)
					entity.setName(cursor.getString(index));
				if ((index = cursor.getColumnIndex("IP")) != -1)
					entity.setIP(cursor.getString(index));
				if ((index = cursor.getColumnIndex("CreatedTime")) != -1)
					entity.setCreatedTime(cursor.getString(index));
				if ((index = cursor.getColumnIndex("LastUpdateTime")) != -1)
					entity.setLastUpdateTime(cursor.getString(index));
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
	 * 未删除的条码秤
	 */
	@Override
	public List<POS_BarcodeScales> getAll() {
		// Delegates to BaseRead.getAll0, which builds the undeleted-row query that this class
		// relies on.
		return getAll0();
	}
}
