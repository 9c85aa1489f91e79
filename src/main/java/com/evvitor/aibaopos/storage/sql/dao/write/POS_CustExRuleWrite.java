/*
 * Supplies BaseWrite with the column map for a POS_CustExRule row; inserts and updates go through
 * the inherited BaseWrite methods with no extra logic here.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRule;

public class POS_CustExRuleWrite extends BaseWrite<POS_CustExRule> {


    /**
     * Maps Id along with the rest so the map fits inserts. The two date pairs (startDate/endDate
     * and ruleStartDate/ruleEndDate), validityDateType and validityDay are stored exactly as the
     * getters return them. Lowercase keys rely on SQLite's case-insensitive column names.
     */
    @Override
    protected ContentValues getContentValues(POS_CustExRule posCustExRule) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Id",posCustExRule.getId());
        contentValues.put("StoreId",posCustExRule.getStoreId());
        contentValues.put("PointValue",posCustExRule.getPointValue());
        contentValues.put("Remark",posCustExRule.getRemark());
        contentValues.put("IsUpload",posCustExRule.getIsUpload());
        contentValues.put("IsDelete",posCustExRule.isDelete());
        contentValues.put("CreatedTime",posCustExRule.getCreatedTime());
        contentValues.put("CreatedBy",posCustExRule.getCreatedBy());
        contentValues.put("LastUpdateTime",posCustExRule.getLastUpdateTime());
        contentValues.put("LastUpdateBy",posCustExRule.getLastUpdateBy());
        contentValues.put("storeSysCode",posCustExRule.getStoreSysCode());
        contentValues.put("ruleType",posCustExRule.getRuleType());
        contentValues.put("ruleScope",posCustExRule.getRuleScope());
        contentValues.put("validityDateType",posCustExRule.getValidityDateType());
        contentValues.put("validityDay",posCustExRule.getValidityDay());
        contentValues.put("startDate",posCustExRule.getStartDate());
        contentValues.put("endDate",posCustExRule.getEndDate());
        contentValues.put("ruleStartDate",posCustExRule.getRuleStartDate());
        contentValues.put("ruleEndDate",posCustExRule.getRuleEndDate());

        return contentValues;
    }

}
