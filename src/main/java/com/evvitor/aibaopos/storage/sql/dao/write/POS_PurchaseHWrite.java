/*
 * Converts a POS_PurchaseH header bean into ContentValues. Its twenty-one keys match the columns
 * POS_PurchaseHRead maps, so a saved row reads back in full.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseH;

/**
 * 采购单主表
 */
public class POS_PurchaseHWrite extends BaseWrite<POS_PurchaseH> {

	@Override
	protected ContentValues getContentValues(POS_PurchaseH bean) {
		ContentValues values = new ContentValues();
		values.put("Id", bean.getId());
		values.put("StoreId", bean.getStoreId());
		values.put("IsDelete", bean.isDeleteInt());
		values.put("IsUpload", bean.getIsUpload());
		values.put("LastUpdateBy", bean.getLastUpdateBy());
		values.put("PurchaseCode", bean.getPurchaseCode());
		// PurchaseType is written as name() text, which POS_PurchaseHRead restores with
		// SalesType.valueOf. A null type becomes NULL, which the reader skips.
		values.put("PurchaseType", bean.getPurchaseType() == null ? null : bean.getPurchaseType().name());
		values.put("PurchaseDate", bean.getPurchaseDate());
		values.put("VendorId", bean.getVendorId());
		values.put("VendorCode", bean.getVendorCode());
		values.put("PurchaseTTLAmt", bean.getPurchaseTTLAmt());
		// Status and DocType are plain integers here, read back with getInt.
		values.put("Status", bean.getStatus());
		values.put("DocType", bean.getDocType());
		values.put("TransId", bean.getTransId());
		values.put("TransCode", bean.getTransCode());
		values.put("Remark", bean.getRemark());
		values.put("AprrovedBy", bean.getAprrovedBy());
		values.put("AprrovedTime", bean.getAprrovedTime());
		values.put("CreatedTime", bean.getCreatedTime());
		values.put("CreatedBy", bean.getCreatedBy());
		values.put("LastUpdateTime", bean.getLastUpdateTime());
		return values;
	}
}
