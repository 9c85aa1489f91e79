/*
 * Converts a POS_PromItem bean into ContentValues for the promotion-item table, writing ItemType
 * by its enum name.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromItem;

/**
 * 促销商品
 */
public class POS_PromItemWrite extends BaseWrite<POS_PromItem> {

	/**
	 * Apart from ItemType, every field goes in unchanged. PromId and PromCode tie the row to its
	 * promotion header.
	 */
	@Override
	protected ContentValues getContentValues(POS_PromItem bean) {
		ContentValues values = new ContentValues();
		values.put("Id", bean.getId());
		values.put("StoreId", bean.getStoreId());
		values.put("IsDelete", bean.isDeleteInt());
		values.put("IsUpload", bean.getIsUpload());
		values.put("LastUpdateBy", bean.getLastUpdateBy());
		values.put("PromId", bean.getPromId());
		values.put("PromCode", bean.getPromCode());
		// A null ItemType gives a NULL column. Otherwise the constant's name text is stored.
		values.put("ItemType", bean.getItemType() == null ? null : bean.getItemType().name());
		values.put("ItemId", bean.getItemId());
		values.put("ItemCode", bean.getItemCode());
		values.put("ItemValue", bean.getItemValue());
		values.put("CreatedTime", bean.getCreatedTime());
		values.put("CreatedBy", bean.getCreatedBy());
		values.put("LastUpdateTime", bean.getLastUpdateTime());
		values.put("GroupId", bean.getGroupId());
		values.put("GroupName", bean.getGroupName());
		values.put("Define1", bean.getDefine1());
		values.put("Define2", bean.getDefine2());
		values.put("Define3", bean.getDefine3());
		values.put("Define4", bean.getDefine4());
		return values;
	}
}
