/*
 * Maps a stock ledger movement to ContentValues for the base writer, with the table named after
 * the bean class. The row includes copies of the item name, spec, unit and category, plus cost and
 * sales prices. The base class's isLastUpdateBy hook is answered false, and update resets IsUpload
 * to 0 on the entity before delegating.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;

public class POS_StockLedgerWrite extends BaseWrite<POS_StockLedger> {

    @Override
    public String tableName() {
        return POS_StockLedger.class.getSimpleName();
    }

    @Override
    protected ContentValues getContentValues(POS_StockLedger entity) {
        ContentValues cv = new ContentValues();
        cv.put("Id", entity.getId());
        cv.put("StoreId", entity.getStoreId());
        cv.put("TransId", entity.getTransId());
        cv.put("TransNo", entity.getTransNo());
        cv.put("TransDate", entity.getTransDate());
        cv.put("TransTime", entity.getTransTime());
        cv.put("TransItemId", entity.getTransItemId());
        // TransType goes in as its enum name text, so getTransType() must be non-null.
        cv.put("TransType", entity.getTransType().name());
        cv.put("ItemId", entity.getItemId());
        cv.put("ItemCode", entity.getItemCode());

        cv.put("itemName", entity.getItemName());
        cv.put("Specs1", entity.getSpecs1());
        cv.put("unitName", entity.getUnitName());
        cv.put("cateName", entity.getCateName());

        cv.put("Qty", entity.getQty());
        cv.put("GitQty", entity.getGitQty());
        cv.put("IsDelete", entity.isDelete());
        cv.put("IsUpload", entity.getIsUpload());
        cv.put("CreatedTime", entity.getCreatedTime());
        cv.put("CreatedBy", entity.getCreatedBy());
        cv.put("Remark", entity.getRemark());

        cv.put("ItemCostPrice", entity.getItemCostPrice());
        cv.put("ItemSalesPrice", entity.getItemSalesPrice());
        cv.put("spuId", entity.getSpuId());
        cv.put("cateId", entity.getCateId());

        cv.put("storeName", entity.getStoreName());
        return cv;
    }

    /**
     * The ledger map has no LastUpdateBy or LastUpdateTime column, and this hook reports false to
     * the base class.
     */
    @Override
    protected boolean isLastUpdateBy() {
        return false;
    }

    /**
     * An edited ledger row is written back with IsUpload 0, and the caller's object keeps that
     * value.
     */
    @Override
    public long update(POS_StockLedger ledger) {
        ledger.setIsUpload(0);
        return super.update(ledger);
    }
}
