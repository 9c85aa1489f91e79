/*
 * Reads stock adjustment type rows into POS_StockAdjType beans. The one method maps each cursor
 * row, turning the integer Disabled column into the Disabled enum by ordinal.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockAdjType;
import com.evvitor.aibaopos.storage.sql.enums.Disabled;
import java.util.ArrayList;
import java.util.List;

/**
 * 库存调整类型
 */
public class POS_StockAdjTypeRead extends BaseRead<POS_StockAdjType> {

	/**
	 * A column missing from the result set is skipped. The cursor is closed in finally whether
	 * mapping succeeds or fails.
	 */
	@Override
	protected List<POS_StockAdjType> cursorToList(Cursor cursor, Listener<POS_StockAdjType> listener) {
		List<POS_StockAdjType> list = new ArrayList<>();
		try {
			int index;
			while (cursor.moveToNext()) {
				POS_StockAdjType entity = new POS_StockAdjType();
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
				if ((index = cursor.getColumnIndex("AdjTypeName")) != -1)
					entity.setAdjTypeName(cursor.getString(index));
				// Disabled is stored as an ordinal: 0 maps to the first Disabled constant, 1 to
				// the second, and so on. A value outside that range throws, and the catch then
				// ends the loop with the rows gathered so far.
				if ((index = cursor.getColumnIndex("Disabled")) != -1)
					entity.setDisabled(Disabled.values()[cursor.getInt(index)]);
				if ((index = cursor.getColumnIndex("CreatedTime")) != -1)
					entity.setCreatedTime(cursor.getString(index));
				if ((index = cursor.getColumnIndex("CreatedBy")) != -1)
					entity.setCreatedBy(cursor.getString(index));
				if ((index = cursor.getColumnIndex("LastUpdateTime")) != -1)
					entity.setLastUpdateTime(cursor.getString(index));
				// The listener runs with the cursor on the same row, before the bean joins the
				// list.
				if (listener != null)
					listener.on(cursor, entity);
				list.add(entity);
			}
		} catch (Exception e) {
			// The exception is printed and swallowed, so a partial list is returned.
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return list;
	}
}
