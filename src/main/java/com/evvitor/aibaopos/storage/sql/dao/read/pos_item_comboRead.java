/*
 * Reads combo item rows into pos_item_combo beans and looks up the components of one combo
 * product. The row mapping copies each column that appears in the result by name and leaves the
 * rest at bean defaults. It closes the cursor whether it succeeds or fails, and returns null on
 * failure. getByRefSpuId builds the query and hands its cursor to the inherited single-argument
 * mapping call.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.pos_item_combo;

import java.util.ArrayList;
import java.util.List;

public class pos_item_comboRead extends BaseRead<pos_item_combo> {
	/**
	 * Same mapping pattern as the other readers: per-row name lookups, setters only for present
	 * columns, and null on any exception.
	 */
	@Override
	protected List<pos_item_combo> cursorToList(Cursor cursor, Listener<pos_item_combo> listener) {
		try {
			List<pos_item_combo> list = new ArrayList<>();
			int id;
			int storeId;
			int groupId;
			int refSpuId;
			int isMust;
			int mustNum;
			int increasePrice;
			int spuId;
			int itemId;
			int lineNo;
			int remark;
			int isDelete;
			int storeSysCode;
			int createdBy;
			int createdTime;
			int specs;
			// Reads from the cursor's current position to the end; no rows give an empty list.
			while (cursor.moveToNext()) {
				pos_item_combo model = new pos_item_combo();
				id = cursor.getColumnIndex("id");
				if (id != -1) {
					model.setId(cursor.getString(id));
				}
				storeId = cursor.getColumnIndex("storeId");
				if (storeId != -1) {
					model.setStoreId(cursor.getString(storeId));
				}
				groupId = cursor.getColumnIndex("groupId");
				if (groupId != -1) {
					model.setGroupId(cursor.getString(groupId));
				}
				refSpuId = cursor.getColumnIndex("refSpuId");
				if (refSpuId != -1) {
					model.setRefSpuId(cursor.getString(refSpuId));
				}
				isMust = cursor.getColumnIndex("isMust");
				if (isMust != -1) {
					// isMust, mustNum and lineNo are read as ints, so NULL values become 0.
					model.setIsMust(cursor.getInt(isMust));
				}
				mustNum = cursor.getColumnIndex("mustNum");
				if (mustNum != -1) {
					model.setMustNum(cursor.getInt(mustNum));
				}
				increasePrice = cursor.getColumnIndex("increasePrice");
				if (increasePrice != -1) {
					// increasePrice is read as a double.
					model.setIncreasePrice(cursor.getDouble(increasePrice));
				}
				spuId = cursor.getColumnIndex("spuId");
				if (spuId != -1) {
					model.setSpuId(cursor.getString(spuId));
				}
				itemId = cursor.getColumnIndex("itemId");
				if (itemId != -1) {
					model.setItemId(cursor.getString(itemId));
				}
				lineNo = cursor.getColumnIndex("lineNo");
				if (lineNo != -1) {
					model.setLineNo(cursor.getInt(lineNo));
				}
				remark = cursor.getColumnIndex("remark");
				if (remark != -1) {
					model.setRemark(cursor.getString(remark));
				}
				isDelete = cursor.getColumnIndex("isDelete");
				if (isDelete != -1) {
					model.setIsDelete(cursor.getInt(isDelete));
				}
				storeSysCode = cursor.getColumnIndex("storeSysCode");
				if (storeSysCode != -1) {
					model.setStoreSysCode(cursor.getString(storeSysCode));
				}
				createdBy = cursor.getColumnIndex("createdBy");
				if (createdBy != -1) {
					model.setCreatedBy(cursor.getString(createdBy));
				}
				createdTime = cursor.getColumnIndex("createdTime");
				if (createdTime != -1) {
					model.setCreatedTime(cursor.getString(createdTime));
				}
				specs = cursor.getColumnIndex("specs");
				if (specs != -1) {
					model.setSpecs(cursor.getString(specs));
				}
				list.add(model);
			}
			// The cursor is closed here on success and in the catch block on failure, so it never
			// outlives this call.
			cursor.close();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		// Reached only after an exception, including a null cursor.
		return null;
	}

	/**
	 * Returns the non-deleted component rows of the combo identified by refSpuId, ordered by
	 * lineNo.
	 */
	public ArrayList<pos_item_combo> getByRefSpuId(String refSpuId) {
		// The table name comes from tableName(), and refSpuId is bound as a parameter rather than
		// concatenated into the SQL.
		String sql = "SELECT * FROM ".concat(tableName()).concat(" WHERE isDelete=0 AND refSpuId=? ORDER BY lineNo;");
		// If the mapping returns null, the cast passes that null straight to the caller.
		return (ArrayList<pos_item_combo>) cursorToList(rawQuery(sql, new String[]{refSpuId}));
	}
}
