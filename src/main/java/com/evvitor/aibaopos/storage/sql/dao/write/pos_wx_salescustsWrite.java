/*
 * Turns the customer data attached to a sale into column values for the shared write base. A row
 * carries identity and phone, grade and discount settings, point and balance figures including
 * credit balance, store and handover references, and the custStore fields. No query or update
 * helpers are defined here, so every write goes through the inherited methods using this mapping.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.pos_wx_salescusts;

public class pos_wx_salescustsWrite extends BaseWrite<pos_wx_salescusts> {

    @Override
    protected ContentValues getContentValues(pos_wx_salescusts pos_wx_salescusts) {
        ContentValues values = new ContentValues();
        values.put("id",pos_wx_salescusts.getId());
        values.put("custId",pos_wx_salescusts.getCustId());
        values.put("custCode",pos_wx_salescusts.getCustCode());
        values.put("custName",pos_wx_salescusts.getCustName());
        values.put("custPhone",pos_wx_salescusts.getCustPhone());
        values.put("birthDay",pos_wx_salescusts.getBirthDay());
        values.put("gradeId",pos_wx_salescusts.getGradeId());
        values.put("gradeCode",pos_wx_salescusts.getGradeCode());
        values.put("gradeName",pos_wx_salescusts.getGradeName());
        values.put("discountType",pos_wx_salescusts.getDiscountType());
        values.put("discountTypeName",pos_wx_salescusts.getDiscountTypeName());
        values.put("isPoint",pos_wx_salescusts.getIsPoint());
        values.put("discountRate",pos_wx_salescusts.getDiscountRate());
        values.put("beforeTTLPoint",pos_wx_salescusts.getBeforeTTLPoint());
        values.put("balance",pos_wx_salescusts.getBalance());
        values.put("custAddr",pos_wx_salescusts.getCustAddr());
        values.put("storeId",pos_wx_salescusts.getStoreId());
        values.put("storeName",pos_wx_salescusts.getStoreName());
        values.put("storeSysCode",pos_wx_salescusts.getStoreSysCode());
        values.put("handoverId",pos_wx_salescusts.getHandoverId());
        values.put("handoverDate",pos_wx_salescusts.getHandoverDate());
        values.put("channel",pos_wx_salescusts.getChannel());
        values.put("custSysCode",pos_wx_salescusts.getCustSysCode());
        values.put("creditBalance",pos_wx_salescusts.getCreditBalance());
        values.put("createdBy",pos_wx_salescusts.getCreatedBy());
        values.put("createdTime",pos_wx_salescusts.getCreatedTime());
        // isDelete is filled from isDeleteInt, so the column receives the integer form from the
        // bean rather than a boolean getter.
        values.put("isDelete",pos_wx_salescusts.isDeleteInt());
        // The three custStore columns are stored apart from storeId, storeName and storeSysCode
        // above, so the two sets can hold different stores.
        values.put("custStoreName",pos_wx_salescusts.getCustStoreName());
        values.put("custStoreId",pos_wx_salescusts.getCustStoreId());
        values.put("custStoreSysCode",pos_wx_salescusts.getCustStoreSysCode());
        return values;
    }
}
