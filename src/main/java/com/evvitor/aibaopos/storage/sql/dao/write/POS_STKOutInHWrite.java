/*
 * Converts a POS_STKOutInH header bean into ContentValues. Its eighteen keys are the same columns
 * POS_STKOutInHRead maps back.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKOutInH;

/**
 * 出入库单主表
 */
public class POS_STKOutInHWrite extends BaseWrite<POS_STKOutInH> {

	@Override
	protected ContentValues getContentValues(POS_STKOutInH bean) {
		ContentValues values = new ContentValues();
		values.put("Id", bean.getId());
		values.put("StoreId", bean.getStoreId());
		values.put("IsDelete", bean.isDeleteInt());
		values.put("IsUpload", bean.getIsUpload());
		values.put("LastUpdateBy", bean.getLastUpdateBy());
		values.put("OutInCode", bean.getOutInCode());
		// OutInType is stored as its SalesType name, the text the report query compares with
		// salesType.name(). A null type is written as NULL.
		values.put("OutInType", bean.getOutInType() == null ? null : bean.getOutInType().name());
		values.put("OutInDate", bean.getOutInDate());
		values.put("OutInTTLAmt", bean.getOutInTTLAmt());
		values.put("Status", bean.getStatus());
		values.put("Remark", bean.getRemark());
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
