/*
 * Maps a store payment configuration into column values for the shared write base, and adds a bulk
 * replace that writes a list one bean at a time. Each row holds the store, service number and
 * payment type, plus app, merchant, provider and pay-store identifiers. It also holds the auth
 * token, signing settings, four remark slots, status and created audit fields.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;

import java.util.List;

public class wp_store_payconfigWrite extends BaseWrite<wp_store_payconfig> {
    @Override
    protected ContentValues getContentValues(wp_store_payconfig wp_store_payconfig) {
        ContentValues values = new ContentValues();
        values.put("id",wp_store_payconfig.getId());
        values.put("storeId",wp_store_payconfig.getStoreId());
        values.put("aibaoServiceNo",wp_store_payconfig.getAibaoServiceNo());
        values.put("payType",wp_store_payconfig.getPayType());
        values.put("appid",wp_store_payconfig.getAppid());
        values.put("mchId",wp_store_payconfig.getMchId());
        values.put("sysServiceProviderId",wp_store_payconfig.getSysServiceProviderId());
        values.put("payStoreNo",wp_store_payconfig.getPayStoreNo());
        values.put("payStoreAuthToken",wp_store_payconfig.getPayStoreAuthToken());
        values.put("signType",wp_store_payconfig.getSignType());
        // signType and signKey are copied into the row like every other field, with no encoding
        // applied by this mapping.
        values.put("signKey",wp_store_payconfig.getSignKey());
        values.put("remark1",wp_store_payconfig.getRemark1());
        values.put("remark2",wp_store_payconfig.getRemark2());
        values.put("remark3",wp_store_payconfig.getRemark3());
        values.put("remark4",wp_store_payconfig.getRemark4());
        values.put("status",wp_store_payconfig.getStatus());
        values.put("createdTime",wp_store_payconfig.getCreatedTime());
        values.put("createdBy",wp_store_payconfig.getCreatedBy());
        return values;
    }

    /**
     * Calls the inherited single-bean replace for each element in list order. An empty list writes
     * nothing, and a null list throws NullPointerException when the loop starts.
     */
    public void replace(List<wp_store_payconfig> offlinePayConfigList) {
        for (wp_store_payconfig bean : offlinePayConfigList){
            // No batching or transaction is opened here, so each bean goes through its own replace
            // call.
            replace(bean);
        }
    }
}
