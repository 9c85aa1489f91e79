/*
 * Builds the ContentValues for one item-image row from a POS_ItemImage bean, as the
 * getContentValues override of BaseWrite.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemImage;

/**
 * 商品图片
 */
public class POS_ItemImageWrite extends BaseWrite<POS_ItemImage> {

	/**
	 * ImageSortNo and IsImageServer are stored exactly as the getters return them. Each of the
	 * thirteen keys must match a column of the table.
	 */
	@Override
	protected ContentValues getContentValues(POS_ItemImage bean) {
		ContentValues values = new ContentValues();
		values.put("Id", bean.getId());
		values.put("StoreId", bean.getStoreId());
		values.put("IsDelete", bean.isDeleteInt());
		values.put("IsUpload", bean.getIsUpload());
		values.put("LastUpdateBy", bean.getLastUpdateBy());
		values.put("ItemId", bean.getItemId());
		values.put("ImageName", bean.getImageName());
		values.put("ImageSortNo", bean.getImageSortNo());
		values.put("ImageUrl", bean.getImageUrl());
		values.put("IsImageServer", bean.getIsImageServer());
		values.put("CreatedTime", bean.getCreatedTime());
		values.put("CreatedBy", bean.getCreatedBy());
		values.put("LastUpdateTime", bean.getLastUpdateTime());
		return values;
	}
}
