/*
 * Maps printer-target configuration rows to ContentValues and soft-deletes them in bulk. A bulk
 * delete covers either every row of one printer or every row pointing at one target.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_printer_config;

/**
 * 打印机打印对象配置
 */
public class pos_store_printer_configWrite extends BaseWrite<pos_store_printer_config> {

	@Override
	protected ContentValues getContentValues(pos_store_printer_config bean) {
		ContentValues values = new ContentValues();
		values.put("id", bean.getId());
		values.put("storeId", bean.getStoreId());
		values.put("isDelete", bean.isDeleteInt());
		values.put("isUpload", bean.getIsUpload());
		values.put("lastUpdateBy", bean.getLastUpdateBy());
		values.put("printerId", bean.getPrinterId());
		values.put("printTarget", bean.getPrintTarget());
		values.put("targetTypeId", bean.getTargetTypeId());
		values.put("targetTypeName", bean.getTargetTypeName());
		values.put("targetId", bean.getTargetId());
		values.put("targetName", bean.getTargetName());
		values.put("createdBy", bean.getCreatedBy());
		values.put("createdTime", bean.getCreatedTime());
		values.put("lastUpdateTime", bean.getLastUpdateTime());
		return values;
	}


	/**
	 * 逻辑删除打印机的全部配置
	 */
	public int logically_delete_printerId(String printerId) {
		// For example, printerId "p1" gives every row with printerId='p1' the values isDelete=1
		// and isUpload=0.
		return logically_delete("printerId=?", printerId);
	}

	/**
	 * 逻辑删除打印对象（商品）的全部配置
	 */
	public int logically_delete_targetId(String targetId) {
		return logically_delete("targetId=?", targetId);
	}

	/**
	 * Only the two changed columns are built, so the update leaves every other column untouched.
	 * Rows that are already deleted still match and get isUpload reset to 0. The argument is bound
	 * to the single ? in where.
	 */
	private int logically_delete(String where, String arg) {
		ContentValues values = new ContentValues();
		values.put("isDelete", 1);
		values.put("isUpload", 0);
		return update(values, where, new String[]{arg});
	}
}
