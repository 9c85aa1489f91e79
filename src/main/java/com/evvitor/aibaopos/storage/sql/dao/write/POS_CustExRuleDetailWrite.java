/*
 * Writes POS_CustExRuleDetail rows. getContentValues maps a detail to its columns for BaseWrite.
 * The two logically_delete methods mark every detail of one ItemId or of one ExRuleId as deleted,
 * and no row is removed. Both delete methods also reset IsUpload to 0 on the rows they touch.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRuleDetail;

public class POS_CustExRuleDetailWrite extends BaseWrite<POS_CustExRuleDetail> {


    /**
     * Keys mix upper and lower case first letters (Id, storeName, ruleType); SQLite column names
     * are not case-sensitive, so they all resolve to the table's columns.
     */
    @Override
    protected ContentValues getContentValues(POS_CustExRuleDetail posCustExRuleDetail) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Id",posCustExRuleDetail.getId());
        contentValues.put("StoreId",posCustExRuleDetail.getStoreId());
        contentValues.put("ItemId",posCustExRuleDetail.getItemId());
        contentValues.put("Remark",posCustExRuleDetail.getRemark());
        contentValues.put("IsDelete",posCustExRuleDetail.isDelete());
        contentValues.put("IsUpload",posCustExRuleDetail.getIsUpload());
        contentValues.put("CreatedTime",posCustExRuleDetail.getCreatedTime());
        contentValues.put("CreatedBy",posCustExRuleDetail.getCreatedBy());
        contentValues.put("LastUpdateTime",posCustExRuleDetail.getLastUpdateTime());
        contentValues.put("LastUpdateBy",posCustExRuleDetail.getLastUpdateBy());
        contentValues.put("ExRuleId",posCustExRuleDetail.getExRuleId());
        contentValues.put("storeName",posCustExRuleDetail.getStoreName());
        contentValues.put("itemName",posCustExRuleDetail.getItemName());
        contentValues.put("itemStoreSysCode",posCustExRuleDetail.getItemStoreSysCode());
        contentValues.put("storeSysCode",posCustExRuleDetail.getStoreSysCode());
        contentValues.put("ruleType",posCustExRuleDetail.getRuleType());
        contentValues.put("price",posCustExRuleDetail.getPrice());
        contentValues.put("itemPrice",posCustExRuleDetail.getItemPrice());
        contentValues.put("usePeriod",posCustExRuleDetail.getUsePeriod());
        contentValues.put("allowOneExQty",posCustExRuleDetail.getAllowOneExQty());
        contentValues.put("allowTotalExQty",posCustExRuleDetail.getAllowTotalExQty());
        contentValues.put("exQty",posCustExRuleDetail.getExQty());


        return contentValues;
    }


    /**
     * Sets isDelete to 1 and IsUpload to 0 on all rows whose ItemId matches, and returns how many
     * rows changed, which is 0 when none match. The lowercase isDelete key reaches the same column
     * as IsDelete above because SQLite ignores case in column names.
     */
    public long logically_deleteByItemId(String itemId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("isDelete",1);
        contentValues.put("IsUpload",0);
        return super.update(contentValues,"ItemId=?",new String[]{itemId});
    }

    /**
     * Same marking as logically_deleteByItemId, but rows are selected by ExRuleId, so all details
     * under one rule are marked in a single statement.
     */
    public int logically_deleteExRuleId(String exRuleId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("isDelete",1);
        contentValues.put("IsUpload",0);
        return super.update(contentValues,"ExRuleId=?",new String[]{exRuleId});
    }

}
