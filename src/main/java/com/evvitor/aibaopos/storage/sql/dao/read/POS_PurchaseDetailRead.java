/*
 * Reads purchase order detail rows into POS_PurchaseDetail entities. cursorToList maps each column
 * that is present. purchaseId returns one order's undeleted lines and uses the listener hook to
 * attach each line's SKU record, looked up by item ID.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseDetail;
import java.util.ArrayList;
import java.util.List;

/**
 * 采购单明细
 */
public class POS_PurchaseDetailRead extends BaseRead<POS_PurchaseDetail> {

	/**
	 * Quantities and amounts are read as doubles and SCDate as a string, with no rounding or
	 * parsing. A failing row is printed, and the rows before it are returned. The cursor is always
	 * closed.
	 */
	@Override
	protected List<POS_PurchaseDetail> cursorToList(Cursor cursor, Listener<POS_PurchaseDetail> listener) {
		List<POS_PurchaseDetail> list = new ArrayList<>();
		try {
			int index;
			while (cursor.moveToNext()) {
				POS_PurchaseDetail entity = new POS_PurchaseDetail();
				if ((index = cursor.getColumnIndex("Id")) != -1)
					entity.setId(cursor.getString(index));
				if ((index = cursor.getColumnIndex("StoreId")) != -1)
					entity.setStoreId(cursor.getString(index));
				if ((index = cursor.getColumnIndex("IsDelete")) != -1)
					entity.setIsDelete(cursor.getInt(index));
				if ((index = cursor.getColumnIndex("IsUpload")) != -1)
					entity.setIsUpload(cursor.getInt(index));
				if ((index = cursor.getColumnIndex("LastUpdateBy")) != -1)
					entity.setLastUpdateBy(cursor.getString(index));
				if ((index = cursor.getColumnIndex("PurchaseId")) != -1)
					entity.setPurchaseId(cursor.getString(index));
				if ((index = cursor.getColumnIndex("ItemId")) != -1)
					entity.setItemId(cursor.getString(index));
				if ((index = cursor.getColumnIndex("ItemCode")) != -1)
					entity.setItemCode(cursor.getString(index));
				if ((index = cursor.getColumnIndex("BoxQty")) != -1)
					entity.setBoxQty(cursor.getDouble(index));
				if ((index = cursor.getColumnIndex("Qty")) != -1)
					entity.setQty(cursor.getDouble(index));
				if ((index = cursor.getColumnIndex("FreeQty")) != -1)
					entity.setFreeQty(cursor.getDouble(index));
				if ((index = cursor.getColumnIndex("Price")) != -1)
					entity.setPrice(cursor.getDouble(index));
				if ((index = cursor.getColumnIndex("TTLAmt")) != -1)
					entity.setTTLAmt(cursor.getDouble(index));
				if ((index = cursor.getColumnIndex("SCDate")) != -1)
					entity.setSCDate(cursor.getString(index));
				if ((index = cursor.getColumnIndex("Remark")) != -1)
					entity.setRemark(cursor.getString(index));
				if ((index = cursor.getColumnIndex("CreatedTime")) != -1)
					entity.setCreatedTime(cursor.getString(index));
				if ((index = cursor.getColumnIndex("CreatedBy")) != -1)
					entity.setCreatedBy(cursor.getString(index));
				if ((index = cursor.getColumnIndex("LastUpdateTime")) != -1)
					entity.setLastUpdateTime(cursor.getString(index));
				if ((index = cursor.getColumnIndex("Define1")) != -1)
					entity.setDefine1(cursor.getString(index));
				if ((index = cursor.getColumnIndex("Define2")) != -1)
					entity.setDefine2(cursor.getString(index));
				if (listener != null)
					listener.on(cursor, entity);
				list.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 采购单的明细，附带商品
	 */
	public List<POS_PurchaseDetail> purchaseId(String purchaseId) {
		// Created once and reused for every row, so each line costs one SKU lookup on the same
		// reader.
		final POS_Item_SkuRead skuRead = new POS_Item_SkuRead();
		// The listener runs after a row's columns are copied, so getItemId is already set when the
		// SKU is fetched.
		return cursorToList(query("PurchaseId=? AND IsDelete=0", new String[]{purchaseId}), new Listener<POS_PurchaseDetail>() {
			@Override
			public void on(Cursor cursor, POS_PurchaseDetail bean) {
				POS_Item_Sku sku = skuRead.id(bean.getItemId());
				// When no SKU matches the item ID, the line is kept without an item attached, so
				// callers must handle a missing item.
				if (sku != null)
					bean.setPOS_Item(sku);
			}
		});
	}
}
