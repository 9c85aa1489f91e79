/*
 * Turns a POS_SXFConfig bean into the ContentValues that the inherited BaseWrite methods write.
 * Each put key is used as a column name, so renaming a column means renaming its key here too.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_SXFConfig;

/**
 * 随行付配置
 */
public class POS_SXFConfigWrite extends BaseWrite<POS_SXFConfig> {

	@Override
	protected ContentValues getContentValues(POS_SXFConfig bean) {
		ContentValues values = new ContentValues();
		values.put("Id", bean.getId());
		values.put("StoreId", bean.getStoreId());
		values.put("IsDelete", bean.isDeleteInt());
		values.put("IsUpload", bean.getIsUpload());
		values.put("LastUpdateBy", bean.getLastUpdateBy());
		values.put("AibaoSxfMno", bean.getAibaoSxfMno());
		values.put("AibaoSxfOrgid", bean.getAibaoSxfOrgid());
		// Both key pairs are stored as the strings the bean holds; no encoding or decoding happens
		// in this mapping.
		values.put("AibaoSxfPrikey", bean.getAibaoSxfPrikey());
		values.put("AibaoSxfPublicKey", bean.getAibaoSxfPublicKey());
		values.put("SxfPublicKey", bean.getSxfPublicKey());
		return values;
	}
}
