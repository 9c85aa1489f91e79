/*
 * Maps one Pos_salesCampaign record to columns for BaseWrite. The record holds the sale and line
 * it belongs to, the campaign, its rule and type, and the amounts before and after discount. It
 * also holds the item, the handover, the discountBy id, code and name, and the customer.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.Pos_salesCampaign;

public class Pos_salesCampaignWrite extends BaseWrite<Pos_salesCampaign> {
    @Override
    protected ContentValues getContentValues(Pos_salesCampaign $bean) {
        ContentValues value = new ContentValues();
        // Keys must match the table's column names, and each getter value is copied without checks
        // or rounding, so amounts arrive exactly as the bean holds them.
        value.put("id",$bean.getId());
        value.put("storeId",$bean.getStoreId());
        value.put("storeName",$bean.getStoreName());
        value.put("storeSysCode",$bean.getStoreSysCode());
        value.put("salesId",$bean.getSalesId());
        // Both salesId and originSalesId are stored, and nothing here relates one to the other.
        value.put("originSalesId",$bean.getOriginSalesId());
        value.put("lineNo",$bean.getLineNo());
        value.put("status",$bean.getStatus());
        value.put("campaignId",$bean.getCampaignId());
        value.put("campaignName",$bean.getCampaignName());
        value.put("campaignType",$bean.getCampaignType());
        value.put("discountRule",$bean.getDiscountRule());
        value.put("discountType",$bean.getDiscountType());
        // Discount, original, retail and sales amounts are stored for the campaign and, in the
        // item-prefixed columns, for the item; no total is computed here.
        value.put("discountAmt",$bean.getDiscountAmt());
        value.put("originalAmt",$bean.getOriginalAmt());
        value.put("retailAmt",$bean.getRetailAmt());
        value.put("itemRetailAmt",$bean.getItemRetailAmt());
        value.put("salesAmt",$bean.getSalesAmt());
        value.put("itemSalesAmt",$bean.getItemSalesAmt());
        value.put("salesQty",$bean.getSalesQty());
        value.put("salesDetailId",$bean.getSalesDetailId());
        value.put("spuId",$bean.getSpuId());
        value.put("itemId",$bean.getItemId());
        value.put("itemQty",$bean.getItemQty());
        value.put("itemCode",$bean.getItemCode());
        value.put("itemName",$bean.getItemName());
        value.put("handoverId",$bean.getHandoverId());
        value.put("handoverDate",$bean.getHandoverDate());
        value.put("discountById",$bean.getDiscountById());
        value.put("discountByCode",$bean.getDiscountByCode());
        value.put("discountByName",$bean.getDiscountByName());
        value.put("custId",$bean.getCustId());
        value.put("custCode",$bean.getCustCode());
        value.put("custName",$bean.getCustName());
        // No upload-flag key is put in this map; isDelete, createdBy, createdTime and custSysCode
        // close it.
        value.put("isDelete",$bean.isDelete());
        value.put("createdBy",$bean.getCreatedBy());
        value.put("createdTime",$bean.getCreatedTime());
        value.put("custSysCode",$bean.getCustSysCode());
        return value;
    }
}
