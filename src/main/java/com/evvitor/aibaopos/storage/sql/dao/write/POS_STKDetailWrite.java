/*
 * Converts a POS_STKDetail stocktake line bean into ContentValues. STKId and STKCode link the line
 * to its stocktake header.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKDetail;

/**
 * 盘点单明细
 */
public class POS_STKDetailWrite extends BaseWrite<POS_STKDetail> {

	/**
	 * STKQty and ImageQty are stored side by side from their getters, with RetailPrice and SortNo
	 * copied unchanged.
	 */
	@Override
	protected ContentValues getContentValues(POS_STKDetail bean) {
		ContentValues values = new ContentValues();
		values.put("Id", bean.getId());
		values.put("StoreId", bean.getStoreId());
		values.put("IsDelete", bean.isDeleteInt());
		values.put("IsUpload", bean.getIsUpload());
		values.put("LastUpdateBy", bean.getLastUpdateBy());
		values.put("STKId", bean.getSTKId());
		values.put("STKCode", bean.getSTKCode());
		values.put("ItemId", bean.getItemId());
		values.put("ItemCode", bean.getItemCode());
		values.put("STKQty", bean.getSTKQty());
		values.put("ImageQty", bean.getImageQty());
		values.put("RetailPrice", bean.getRetailPrice());
		values.put("Remark", bean.getRemark());
		values.put("SortNo", bean.getSortNo());
		// These two keys are lower camel case, unlike the rest. SQLite matches column names
		// without regard to case.
		values.put("unitId", bean.getUnitId());
		values.put("unitName", bean.getUnitName());
		values.put("CreatedTime", bean.getCreatedTime());
		values.put("CreatedBy", bean.getCreatedBy());
		values.put("LastUpdateTime", bean.getLastUpdateTime());
		values.put("Define1", bean.getDefine1());
		values.put("Define2", bean.getDefine2());
		return values;
	}
}
