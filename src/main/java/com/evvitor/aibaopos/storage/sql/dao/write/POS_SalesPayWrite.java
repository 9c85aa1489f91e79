/*
 * Builds the ContentValues row for one payment line of a sale and lets the base writer store it in
 * the table named after the bean class. Each payment field is copied straight from its getter
 * under a column key, with no enum conversion in this map. The update override resets the upload
 * flag to 0 before delegating, as the sales header writer does, so an edited payment and its
 * edited header both end with IsUpload 0.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;

public class POS_SalesPayWrite extends BaseWrite<POS_SalesPay> {

    @Override
    public String tableName() {
        return POS_SalesPay.class.getSimpleName();
    }

    @Override
    protected ContentValues getContentValues(POS_SalesPay entity) {
        // Keys use PascalCase up to PayTransId and camelCase from orderType on. A new key should
        // copy the table's own spelling of the column.
        ContentValues cv=new ContentValues();
        cv.put("Id", entity.getId());
        cv.put("StoreId", entity.getStoreId());
        cv.put("SalesId", entity.getSalesId());
        cv.put("SalesNo", entity.getSalesNo());
        cv.put("SalesType", entity.getSalesType());
        cv.put("LineNo", entity.getLineNo());
        cv.put("ChangeFlag", entity.getChangeFlag());
        cv.put("PayId", entity.getPayId());
        cv.put("PayCode", entity.getPayCode());
        cv.put("PayName", entity.getPayName());
        cv.put("PayAmt", entity.getPayAmt());
        cv.put("POSId", entity.getPOSId());
        cv.put("PayYear", entity.getPayYear());
        cv.put("PayDate", entity.getPayDate());
        cv.put("IsUpload", entity.getIsUpload());
        cv.put("IsDelete", entity.isDelete());
        cv.put("CreatedTime", entity.getCreatedTime());
        cv.put("CreatedBy", entity.getCreatedBy());
        cv.put("PayTransId", entity.getPayTransId());
        cv.put("SalesType", entity.getSalesType());
        cv.put("orderType", entity.getOrderType());
        cv.put("payStatus", entity.getPayStatus());
        cv.put("storeName", entity.getStoreName());
        cv.put("remark", entity.getRemark());
        cv.put("lklRemark", entity.getLklRemark());
        cv.put("handoverId", entity.getHandoverId());
        cv.put("storeSysCode", entity.getStoreSysCode());
        cv.put("cashierId", entity.getCashierId());
        cv.put("cashierCode", entity.getCashierCode());
        cv.put("cashierName", entity.getCashierName());
        cv.put("payTime", entity.getPayTime());
        cv.put("handoverDate", entity.getHandoverDate());
        cv.put("payOrderNo", entity.getPayOrderNo());
        cv.put("payChannel", entity.getPayChannel());
        cv.put("marketCode", entity.getMarketCode());
        cv.put("marketId", entity.getMarketId());
        cv.put("marketName", entity.getMarketName());
        cv.put("payType", entity.getPayType());
        cv.put("currency", entity.getCurrency());
        cv.put("custsPreAmt", entity.getCustsPreAmt());
        cv.put("rechargeAmt", entity.getRechargeAmt());
        cv.put("tableTypeName", entity.getTableTypeName());
        cv.put("tableTypeId", entity.getTableTypeId());
        cv.put("tableTypeCode", entity.getTableTypeCode());

        return cv;
    }

    /**
     * Sets IsUpload to 0 on the caller's object and then runs the base update, so a payment edited
     * after upload is written back with IsUpload 0.
     */
    @Override
    public long update(POS_SalesPay posSalesPay) {
        posSalesPay.setIsUpload(0);
        return super.update(posSalesPay);
    }
}
