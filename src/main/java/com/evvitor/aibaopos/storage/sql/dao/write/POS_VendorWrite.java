/*
 * Maps a POS_Vendor bean to ContentValues for BaseWrite's write methods, with one put per column
 * in the order of the sibling write classes.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Vendor;

/**
 * 供应商
 */
public class POS_VendorWrite extends BaseWrite<POS_Vendor> {

	@Override
	protected ContentValues getContentValues(POS_Vendor bean) {
		ContentValues values = new ContentValues();
		values.put("Id", bean.getId());
		values.put("StoreId", bean.getStoreId());
		values.put("IsDelete", bean.isDeleteInt());
		values.put("IsUpload", bean.getIsUpload());
		values.put("LastUpdateBy", bean.getLastUpdateBy());
		values.put("VendorCode", bean.getVendorCode());
		values.put("VendorName", bean.getVendorName());
		values.put("PYCode", bean.getPYCode());
		values.put("ContactMan", bean.getContactMan());
		values.put("ContactTel", bean.getContactTel());
		values.put("ContactAddr", bean.getContactAddr());
		// Disabled is put as the bean returns it, unlike POS_StockAdjTypeWrite, which stores the
		// Disabled enum's ordinal; check the bean's type before changing either.
		values.put("Disabled", bean.getDisabled());
		values.put("Remark", bean.getRemark());
		values.put("IsSys", bean.getIsSys());
		values.put("CreatedTime", bean.getCreatedTime());
		values.put("CreatedBy", bean.getCreatedBy());
		values.put("LastUpdateTime", bean.getLastUpdateTime());
		return values;
	}
}
