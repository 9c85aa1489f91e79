/*
 * Converts a POS_STKTake stocktake header bean into ContentValues as the BaseWrite override.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKTake;

/**
 * 盘点单主表
 */
public class POS_STKTakeWrite extends BaseWrite<POS_STKTake> {

	/**
	 * The sixteen keys match, one for one, the columns POS_STKTakeRead maps, so a written row
	 * reads back with every field set. STKStatus is stored as the integer the getter returns.
	 */
	@Override
	protected ContentValues getContentValues(POS_STKTake bean) {
		ContentValues values = new ContentValues();
		values.put("Id", bean.getId());
		values.put("StoreId", bean.getStoreId());
		values.put("IsDelete", bean.isDeleteInt());
		values.put("IsUpload", bean.getIsUpload());
		values.put("LastUpdateBy", bean.getLastUpdateBy());
		values.put("STKNo", bean.getSTKNo());
		values.put("STKDate", bean.getSTKDate());
		values.put("STKStatus", bean.getSTKStatus());
		values.put("STKRemark", bean.getSTKRemark());
		values.put("AprrovedBy", bean.getAprrovedBy());
		values.put("AprrovedByName", bean.getAprrovedByName());
		values.put("AprrovedTime", bean.getAprrovedTime());
		values.put("CreatedTime", bean.getCreatedTime());
		values.put("CreatedBy", bean.getCreatedBy());
		values.put("LastUpdateTime", bean.getLastUpdateTime());
		values.put("CreatedByName", bean.getCreatedByName());
		return values;
	}
}
