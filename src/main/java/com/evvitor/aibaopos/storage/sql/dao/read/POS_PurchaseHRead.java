/*
 * Reads purchase-order header rows from SQLite into POS_PurchaseH beans. cursorToList turns each
 * cursor row into a bean column by column. report builds a filtered, paged SELECT and passes its
 * cursor straight to cursorToList. PurchaseType is held as the enum constant's name text, the form
 * POS_PurchaseHWrite stores, and SalesType.valueOf turns it back into the enum.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.text.TextUtils;
import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseH;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import java.util.ArrayList;
import java.util.List;

/**
 * 采购单主表
 */
public class POS_PurchaseHRead extends BaseRead<POS_PurchaseH> {

	/**
	 * Each remaining row becomes a new bean. A column missing from the result set (index -1) is
	 * skipped and that field keeps its default, so queries that select only some columns still
	 * map. The cursor is closed in finally, so the caller must not use it after this call.
	 */
	@Override
	protected List<POS_PurchaseH> cursorToList(Cursor cursor, Listener<POS_PurchaseH> listener) {
		List<POS_PurchaseH> list = new ArrayList<>();
		try {
			int index;
			while (cursor.moveToNext()) {
				POS_PurchaseH entity = new POS_PurchaseH();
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
				if ((index = cursor.getColumnIndex("PurchaseCode")) != -1)
					entity.setPurchaseCode(cursor.getString(index));
				// The isNull check is needed because valueOf(null) throws. Text that names no
				// SalesType constant throws IllegalArgumentException, which the catch below takes;
				// the loop then stops with only the rows read before it.
				if ((index = cursor.getColumnIndex("PurchaseType")) != -1 && !cursor.isNull(index))
					entity.setPurchaseType(SalesType.valueOf(cursor.getString(index)));
				if ((index = cursor.getColumnIndex("PurchaseDate")) != -1)
					entity.setPurchaseDate(cursor.getString(index));
				if ((index = cursor.getColumnIndex("VendorId")) != -1)
					entity.setVendorId(cursor.getString(index));
				if ((index = cursor.getColumnIndex("VendorCode")) != -1)
					entity.setVendorCode(cursor.getString(index));
				if ((index = cursor.getColumnIndex("PurchaseTTLAmt")) != -1)
					entity.setPurchaseTTLAmt(cursor.getDouble(index));
				if ((index = cursor.getColumnIndex("Status")) != -1)
					entity.setStatus(cursor.getInt(index));
				if ((index = cursor.getColumnIndex("DocType")) != -1)
					entity.setDocType(cursor.getInt(index));
				if ((index = cursor.getColumnIndex("TransId")) != -1)
					entity.setTransId(cursor.getString(index));
				if ((index = cursor.getColumnIndex("TransCode")) != -1)
					entity.setTransCode(cursor.getString(index));
				if ((index = cursor.getColumnIndex("Remark")) != -1)
					entity.setRemark(cursor.getString(index));
				if ((index = cursor.getColumnIndex("AprrovedBy")) != -1)
					entity.setAprrovedBy(cursor.getString(index));
				if ((index = cursor.getColumnIndex("AprrovedTime")) != -1)
					entity.setAprrovedTime(cursor.getString(index));
				if ((index = cursor.getColumnIndex("CreatedTime")) != -1)
					entity.setCreatedTime(cursor.getString(index));
				if ((index = cursor.getColumnIndex("CreatedBy")) != -1)
					entity.setCreatedBy(cursor.getString(index));
				if ((index = cursor.getColumnIndex("LastUpdateTime")) != -1)
					entity.setLastUpdateTime(cursor.getString(index));
				// The hook runs after every known column is set and before the bean is added, so
				// it can read extra columns or adjust the bean.
				if (listener != null)
					listener.on(cursor, entity);
				list.add(entity);
			}
		} catch (Exception e) {
			// Errors are only printed. The caller still gets the list built before the failure,
			// which may be empty.
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return list;
	}


	/**
	 * 报表：按创建日期（含首尾两天）、单号分页，每页200条，新单在前
	 */
	public List<POS_PurchaseH> report(int pageIndex, String startTime, String endTime, String keyword) {
		ArrayList<String> args = new ArrayList<>();
		StringBuilder builder = new StringBuilder(" IsDelete<>1 AND CreatedTime BETWEEN ? AND ? ");
		// Both bounds are widened to whole days, so both end days are included: start X becomes "X
		// 00:00:00" and end Y becomes "Y 23:59:59". startTime and endTime must be non-null, or
		// concat throws.
		args.add(startTime.concat(" 00:00:00"));
		args.add(endTime.concat(" 23:59:59"));
		// A null or empty keyword skips the code filter. Otherwise the keyword matches anywhere in
		// PurchaseCode, and any % or _ it contains acts as a LIKE wildcard.
		if (!TextUtils.isEmpty(keyword)) {
			builder.append(" AND PurchaseCode LIKE ?");
			args.add("%".concat(keyword).concat("%"));
		}
		// The page size is 200 and pageIndex is zero-based. For example, pageIndex 2 gives OFFSET
		// 400, which returns rows 401 to 600 in newest-first order.
		args.add(String.valueOf(200));
		args.add(String.valueOf(pageIndex * 200));
		// builder starts with a space, so it joins "WHERE" cleanly. Arguments bind in the order
		// they were added: start, end, optional keyword, limit, offset.
		return cursorToList(rawQuery("SELECT * FROM " + tableName() + " WHERE" + builder
				+ " ORDER BY CreatedTime DESC LIMIT ? OFFSET ?;", args.toArray(new String[0])));
	}
}
