/*
 * Maps a POS_StockAdjType bean to ContentValues for BaseWrite to store, with one put per column.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockAdjType;

/**
 * 库存调整类型
 */
public class POS_StockAdjTypeWrite extends BaseWrite<POS_StockAdjType> {

	@Override
	protected ContentValues getContentValues(POS_StockAdjType bean) {
		ContentValues values = new ContentValues();
		values.put("Id", bean.getId());
		values.put("StoreId", bean.getStoreId());
		values.put("IsDelete", bean.isDeleteInt());
		values.put("IsUpload", bean.getIsUpload());
		values.put("LastUpdateBy", bean.getLastUpdateBy());
		values.put("AdjTypeName", bean.getAdjTypeName());
		// Disabled is stored by ordinal, so 启用 becomes 0 and 停用 becomes 1; reordering the enum
		// constants would change what existing rows mean.
		values.put("Disabled", bean.getDisabled().ordinal());
		values.put("CreatedTime", bean.getCreatedTime());
		values.put("CreatedBy", bean.getCreatedBy());
		values.put("LastUpdateTime", bean.getLastUpdateTime());
		return values;
	}
}
