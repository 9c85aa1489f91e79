/*
 * Builds the ContentValues for one brand row from a POS_Brand bean, as the getContentValues
 * override of BaseWrite.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Brand;

/**
 * 品牌
 */
public class POS_BrandWrite extends BaseWrite<POS_Brand> {

	/**
	 * Each bean field is written unchanged under its column key. IsDelete comes from isDeleteInt,
	 * while IsSys and IsUpload come from their getters.
	 */
	@Override
	protected ContentValues getContentValues(POS_Brand bean) {
		ContentValues values = new ContentValues();
		values.put("Id", bean.getId());
		values.put("StoreId", bean.getStoreId());
		values.put("IsDelete", bean.isDeleteInt());
		values.put("IsUpload", bean.getIsUpload());
		values.put("LastUpdateBy", bean.getLastUpdateBy());
		values.put("BrandCode", bean.getBrandCode());
		values.put("BrandName", bean.getBrandName());
		values.put("PYCode", bean.getPYCode());
		values.put("IsSys", bean.getIsSys());
		values.put("CreatedTime", bean.getCreatedTime());
		values.put("CreatedBy", bean.getCreatedBy());
		values.put("LastUpdateTime", bean.getLastUpdateTime());
		return values;
	}
}
