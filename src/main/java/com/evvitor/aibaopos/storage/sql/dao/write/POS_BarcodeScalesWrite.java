/*
 * Builds the ContentValues for one barcode-scale row from a POS_BarcodeScales bean, as the
 * getContentValues override of BaseWrite.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_BarcodeScales;

/**
 * 条码秤
 */
public class POS_BarcodeScalesWrite extends BaseWrite<POS_BarcodeScales> {

	/**
	 * The keys must match the table's column names exactly, because the values are written under
	 * these names.
	 */
	@Override
	protected ContentValues getContentValues(POS_BarcodeScales bean) {
		ContentValues values = new ContentValues();
		values.put("Id", bean.getId());
		values.put("StoreId", bean.getStoreId());
		values.put("IsDelete", bean.isDeleteInt());
		values.put("IsUpload", bean.getIsUpload());
		values.put("LastUpdateBy", bean.getLastUpdateBy());
		values.put("Name", bean.getName());
		values.put("IP", bean.getIP());
		values.put("CreatedTime", bean.getCreatedTime());
		values.put("LastUpdateTime", bean.getLastUpdateTime());
		return values;
	}
}
