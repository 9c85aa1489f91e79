/*
 * Reads stock out/in header rows into POS_STKOutInH beans. cursorToList maps each cursor row, and
 * report builds a paged, type-filtered query and feeds its cursor to cursorToList. OutInType is
 * stored as a SalesType name, the text POS_STKOutInHWrite writes, and is restored with valueOf.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.text.TextUtils;
import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKOutInH;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import java.util.ArrayList;
import java.util.List;

/**
 * 出入库单主表
 */
public class POS_STKOutInHRead extends BaseRead<POS_STKOutInH> {

	/**
	 * Each row becomes a new bean. Columns missing from the result set are skipped, so partial
	 * SELECTs still map. The cursor is always closed in finally, so it cannot be reused after this
	 * call.
	 */
	@Override
	protected List<POS_STKOutInH> cursorToList(Cursor cursor, Listener<POS_STKOutInH> listener) {
		List<POS_STKOutInH> list = new ArrayList<>();
		try {
			int index;
			while (cursor.moveToNext()) {
				POS_STKOutInH entity = new POS_STKOutInH();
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
				if ((index = cursor.getColumnIndex("OutInCode")) != -1)
					entity.setOutInCode(cursor.getString(index));
				// A NULL OutInType is left unset because valueOf(null) throws. Unknown text throws
				// IllegalArgumentException, which the catch takes, ending the read with the rows
				// gathered so far.
				if ((index = cursor.getColumnIndex("OutInType")) != -1 && !cursor.isNull(index))
					entity.setOutInType(SalesType.valueOf(cursor.getString(index)));
				if ((index = cursor.getColumnIndex("OutInDate")) != -1)
					entity.setOutInDate(cursor.getString(index));
				if ((index = cursor.getColumnIndex("OutInTTLAmt")) != -1)
					entity.setOutInTTLAmt(cursor.getDouble(index));
				if ((index = cursor.getColumnIndex("Status")) != -1)
					entity.setStatus(cursor.getInt(index));
				if ((index = cursor.getColumnIndex("Remark")) != -1)
					entity.setRemark(cursor.getString(index));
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
				// The listener sees the cursor still on the current row, after all standard
				// columns are set and before the bean is added.
				if (listener != null)
					listener.on(cursor, entity);
				list.add(entity);
			}
		} catch (Exception e) {
			// Failures are printed and swallowed, so the caller cannot tell a partial list from a
			// complete one.
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return list;
	}


	/**
	 * 报表：按创建日期（含首尾两天）、单号分页，每页200条，新单在前
	 */
	public List<POS_STKOutInH> report(int pageIndex, String startTime, String endTime, SalesType salesType, String keyword) {
		ArrayList<String> args = new ArrayList<>();
		StringBuilder builder = new StringBuilder(" IsDelete<>1 AND CreatedTime BETWEEN ? AND ? ");
		// The date bounds cover whole days, for example end Y becomes "Y 23:59:59" so records from
		// day Y are included. Both strings must be non-null.
		args.add(startTime.concat(" 00:00:00"));
		args.add(endTime.concat(" 23:59:59"));
		// The type filter is always applied, so salesType must be non-null. It is compared by
		// name(), the same text the write class stores.
		builder.append(" AND OutInType=?");
		args.add(salesType.name());
		// The code filter is a substring LIKE match, added only when keyword is non-empty.
		if (!TextUtils.isEmpty(keyword)) {
			builder.append(" AND OutInCode LIKE ?");
			args.add("%".concat(keyword).concat("%"));
		}
		// Pages hold 200 rows with zero-based pageIndex. For example, pageIndex 1 gives OFFSET
		// 200, which returns rows 201 to 400.
		args.add(String.valueOf(200));
		args.add(String.valueOf(pageIndex * 200));
		return cursorToList(rawQuery("SELECT * FROM " + tableName() + " WHERE" + builder
				+ " ORDER BY CreatedTime DESC LIMIT ? OFFSET ?;", args.toArray(new String[0])));
	}
}
