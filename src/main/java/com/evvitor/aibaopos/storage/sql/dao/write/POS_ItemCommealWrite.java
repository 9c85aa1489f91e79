/*
 * Maps POS_ItemCommeal beans to ContentValues for the combo-detail table. It also offers a bulk
 * logical delete of every detail row under one parent item.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemCommeal;

/**
 * 套餐商品明细
 */
public class POS_ItemCommealWrite extends BaseWrite<POS_ItemCommeal> {

	/**
	 * The keys here are the column names used both for inserts and for the PItemId filter below.
	 */
	@Override
	protected ContentValues getContentValues(POS_ItemCommeal bean) {
		ContentValues values = new ContentValues();
		values.put("Id", bean.getId());
		values.put("StoreId", bean.getStoreId());
		values.put("IsDelete", bean.isDeleteInt());
		values.put("IsUpload", bean.getIsUpload());
		values.put("LastUpdateBy", bean.getLastUpdateBy());
		values.put("PItemId", bean.getPItemId());
		values.put("ItemId", bean.getItemId());
		values.put("ItemCode", bean.getItemCode());
		values.put("ItemQty", bean.getItemQty());
		values.put("CreatedTime", bean.getCreatedTime());
		values.put("CreatedBy", bean.getCreatedBy());
		values.put("LastUpdateTime", bean.getLastUpdateTime());
		return values;
	}


	/**
	 * 逻辑删除套餐下的全部明细
	 */
	public int logically_deletePItemId(String pItemId) {
		// The delete is logical: rows stay in the table with IsDelete set to 1. IsUpload is reset
		// to 0 in the same update. Every row whose PItemId equals the argument is changed, and the
		// method returns whatever update returns.
		ContentValues values = new ContentValues();
		values.put("IsDelete", 1);
		values.put("IsUpload", 0);
		return update(values, "PItemId=?", new String[]{pItemId});
	}
}
