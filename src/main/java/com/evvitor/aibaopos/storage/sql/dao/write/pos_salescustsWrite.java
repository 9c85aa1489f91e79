/*
 * Maps a pos_salescusts bean onto the ContentValues used by BaseWrite's getContentValues hook,
 * keyed by column name.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.pos_salescusts;

public class pos_salescustsWrite extends BaseWrite<pos_salescusts> {
    /**
     * The map copies the customer's identity, grade and discount settings, point and balance
     * figures, and store and handover fields into one row. Each call starts from an empty map, so
     * only the keys put below are written, and a null object from a getter becomes SQL NULL. Keys
     * must equal the table's column names, and a new column needs its own put here.
     */
    protected ContentValues getContentValues(pos_salescusts bean){
        ContentValues values=new ContentValues();
        values.put("id",bean.getId());
        values.put("custId",bean.getCustId());
        values.put("custCode",bean.getCustCode());
        values.put("custName",bean.getCustName());
        values.put("custPhone",bean.getCustPhone());
        values.put("birthDay",bean.getBirthDay());
        values.put("gradeId",bean.getGradeId());
        values.put("gradeCode",bean.getGradeCode());
        values.put("gradeName",bean.getGradeName());
        values.put("discountType",bean.getDiscountType());
        values.put("discountTypeName",bean.getDiscountTypeName());
        values.put("isPoint",bean.getIsPoint());
        values.put("discountRate",bean.getDiscountRate());
        values.put("beforeTTLPoint",bean.getBeforeTTLPoint());
        values.put("balance",bean.getBalance());
        values.put("custAddr",bean.getCustAddr());
        values.put("storeId",bean.getStoreId());
        values.put("storeSysCode",bean.getStoreSysCode());
        values.put("storeName",bean.getStoreName());
        values.put("custStoreId",bean.getCustStoreId());
        values.put("custStoreName",bean.getCustStoreName());
        values.put("custStoreSysCode",bean.getCustStoreSysCode());
        values.put("channel",bean.getChannel());
        values.put("handoverId",bean.getHandoverId());
        values.put("handoverDate",bean.getHandoverDate());
        // isDelete is read through isDelete(), unlike the combo writers, which use isDeleteInt().
        values.put("isDelete",bean.isDelete());
        values.put("isUpload",bean.getIsUpload());
        values.put("creditBalance",bean.getCreditBalance());
        values.put("createdBy",bean.getCreatedBy());
        values.put("createdTime",bean.getCreatedTime());
        values.put("lastUpdateBy",bean.getLastUpdateBy());
        values.put("lastUpdateTime",bean.getLastUpdateTime());
        values.put("custSysCode",bean.getCustSysCode());
        return values;
    }
}
