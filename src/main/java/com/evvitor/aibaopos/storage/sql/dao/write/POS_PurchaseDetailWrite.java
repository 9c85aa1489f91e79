/*
 * Converts a POS_PurchaseDetail line bean into ContentValues. PurchaseId links each line to its
 * purchase header row.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseDetail;

/**
 * 采购单明细
 */
public class POS_PurchaseDetailWrite extends BaseWrite<POS_PurchaseDetail> {

	/**
	 * All twenty fields are copied straight from their getters with no conversion. That covers
	 * quantities (BoxQty, Qty, FreeQty), Price, TTLAmt and SCDate. Any new column needs a matching
	 * put here to be saved.
	 */
	@Override
	protected ContentValues getContentValues(POS_PurchaseDetail bean) {
		ContentValues values = new ContentValues();
		values.put("Id", bean.getId());
		values.put("StoreId", bean.getStoreId());
		values.put("IsDelete", bean.isDeleteInt());
		values.put("IsUpload", bean.getIsUpload());
		values.put("LastUpdateBy", bean.getLastUpdateBy());
		values.put("PurchaseId", bean.getPurchaseId());
		values.put("ItemId", bean.getItemId());
		values.put("ItemCode", bean.getItemCode());
		values.put("BoxQty", bean.getBoxQty());
		values.put("Qty", bean.getQty());
		values.put("FreeQty", bean.getFreeQty());
		values.put("Price", bean.getPrice());
		values.put("TTLAmt", bean.getTTLAmt());
		values.put("SCDate", bean.getSCDate());
		values.put("Remark", bean.getRemark());
		values.put("CreatedTime", bean.getCreatedTime());
		values.put("CreatedBy", bean.getCreatedBy());
		values.put("LastUpdateTime", bean.getLastUpdateTime());
		values.put("Define1", bean.getDefine1());
		values.put("Define2", bean.getDefine2());
		return values;
	}
}
