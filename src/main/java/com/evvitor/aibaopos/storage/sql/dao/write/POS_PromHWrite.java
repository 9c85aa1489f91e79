/*
 * Converts a POS_PromH promotion header bean into ContentValues. Enums become text names or
 * ordinals, and the weekday booleans become integers.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;

/**
 * 促销主表
 */
public class POS_PromHWrite extends BaseWrite<POS_PromH> {

	/**
	 * The values here follow what the code shows. PromType and ReductItemType are stored as
	 * constant names, while Status is stored as its ordinal position. Changing the order of Status
	 * constants would change the meaning of stored rows.
	 */
	@Override
	protected ContentValues getContentValues(POS_PromH bean) {
		ContentValues values = new ContentValues();
		values.put("Id", bean.getId());
		values.put("StoreId", bean.getStoreId());
		values.put("IsDelete", bean.isDeleteInt());
		values.put("IsUpload", bean.getIsUpload());
		values.put("LastUpdateBy", bean.getLastUpdateBy());
		values.put("PromCode", bean.getPromCode());
		values.put("PromName", bean.getPromName());
		// A null PromType is written as a NULL column rather than throwing.
		values.put("PromType", bean.getPromType() == null ? null : bean.getPromType().name());
		values.put("PromStartDate", bean.getPromStartDate());
		values.put("PromEndDate", bean.getPromEndDate());
		values.put("PromStartTime", bean.getPromStartTime());
		values.put("PromEndTime", bean.getPromEndTime());
		values.put("PromRemark", bean.getPromRemark());
		// Each weekday flag is stored as 1 when true and 0 when false. For example, a
		// Monday-to-Friday promotion writes EFMon to EFFri as 1 and EFSat, EFSun as 0.
		values.put("EFMon", bean.getEFMon() ? 1 : 0);
		values.put("EFTue", bean.getEFTue() ? 1 : 0);
		values.put("EFWed", bean.getEFWed() ? 1 : 0);
		values.put("EFThu", bean.getEFThu() ? 1 : 0);
		values.put("EFFri", bean.getEFFri() ? 1 : 0);
		values.put("EFSat", bean.getEFSat() ? 1 : 0);
		values.put("EFSun", bean.getEFSun() ? 1 : 0);
		// Status must be non-null here, since ordinal() is called with no null check.
		values.put("Status", bean.getStatus().ordinal());
		values.put("AprrovedBy", bean.getAprrovedBy());
		values.put("AprrovedByAccount", bean.getAprrovedByAccount());
		values.put("AprrovedTime", bean.getAprrovedTime());
		values.put("CreatedByAccount", bean.getCreatedByAccount());
		values.put("CreatedTime", bean.getCreatedTime());
		values.put("CreatedBy", bean.getCreatedBy());
		values.put("LastUpdateTime", bean.getLastUpdateTime());
		values.put("FullAmount", bean.getFullAmount());
		values.put("ReduceAmount", bean.getReduceAmount());
		values.put("ReduceMultiple", bean.getReduceMultiple());
		// ReductItemType must be non-null, unlike PromType, because name() is called on it
		// directly.
		values.put("ReductItemType", bean.getReductItemType().name());
		values.put("Define1", bean.getDefine1());
		values.put("Define2", bean.getDefine2());
		values.put("Define3", bean.getDefine3());
		values.put("Define4", bean.getDefine4());
		values.put("PromGradeId", bean.getPromGradeId());
		return values;
	}
}
