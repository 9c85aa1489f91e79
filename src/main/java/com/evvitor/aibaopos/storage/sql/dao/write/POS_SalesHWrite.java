/*
 * Turns a sales header entity into a ContentValues row for the shared base writer, which is left
 * to run the actual insert, replace or update. tableName pins the table to the bean's simple class
 * name. getContentValues copies each header field under its column key, so a column left out of
 * this map is absent from every row it builds. update clears the upload flag on the entity and
 * then hands it to the base class.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;

public class POS_SalesHWrite extends BaseWrite<POS_SalesH> {

    @Override
    public String tableName() {
        // Resolves to the literal "POS_SalesH", so renaming the bean class also renames the table
        // this writer targets.
        return POS_SalesH.class.getSimpleName();
    }

    @Override
    protected ContentValues getContentValues(POS_SalesH entity) {
        // Keys are SQLite column names and must match the table's own spelling. They mix
        // PascalCase (StoreId, SalesNo) with camelCase (originSalesId, mealNo, boxFee), so a new
        // key should copy the column exactly. Every value is taken from its getter as is, except
        // orderType.
        ContentValues cv = new ContentValues();
        cv.put("Id", entity.getId());
        cv.put("originSalesId", entity.getOriginSalesId());
        cv.put("originSalesNo", entity.getOriginSalesNo());
        cv.put("StoreId", entity.getStoreId());
        cv.put("SalesNo", entity.getSalesNo());
        cv.put("SerialNum", entity.getSerialNum());
        cv.put("SalesType", entity.getSalesType());
        cv.put("SalesYear", entity.getSalesYear());
        cv.put("SalesMonth", entity.getSalesMonth());
        cv.put("SalesMonth", entity.getSalesMonth());
        cv.put("SalesDate", entity.getSalesDate());
        cv.put("SalesTime", entity.getSalesTime());
        cv.put("RetailAmt", entity.getRetailAmt());
        cv.put("SalesAmt", entity.getSalesAmt());
        cv.put("VIPDiscAmt", entity.getVIPDiscAmt());
        cv.put("DiscountAmt", entity.getDiscountAmt());
        cv.put("TTLDiscAmt", entity.getTTLDiscAmt());
        cv.put("TTLDiscById", entity.getTTLDiscById());
        cv.put("TTLDiscByCode", entity.getTTLDiscByCode());
        cv.put("TTLDiscByName", entity.getTTLDiscByName());
        cv.put("PayAmt", entity.getPayAmt());
        cv.put("SalesQty", entity.getSalesQty());
        cv.put("ChangeAmt", entity.getChangeAmt());
        cv.put("RoundAmt", entity.getRoundAmt());
        cv.put("CostAmt", entity.getCostAmt());
        cv.put("CustId", entity.getCustId());
        cv.put("CustCode", entity.getCustCode());
        cv.put("CustName", entity.getCustName());
        cv.put("CustPhone", entity.getCustPhone());
        cv.put("BirthDay", entity.getBirthDay());
        cv.put("CustGradeId", entity.getCustGradeId());
        cv.put("CustGradeCode", entity.getCustGradeCode());
        cv.put("CustGradeName", entity.getCustGradeName());
        cv.put("POSId", entity.getPOSId());
        cv.put("Remark", entity.getRemark());
        cv.put("CashierId", entity.getCashierId());
        cv.put("CashierCode", entity.getCashierCode());
        cv.put("CashierName", entity.getCashierName());
        cv.put("SalesmanId1", entity.getSalesmanId1());
        cv.put("SalesmanCode1", entity.getSalesmanCode1());
        cv.put("SalesmanName1", entity.getSalesmanName1());
        cv.put("SalesmanId2", entity.getSalesmanId2());
        cv.put("SalesmanCode2", entity.getSalesmanCode2());
        cv.put("SalesmanName2", entity.getSalesmanName2());
        cv.put("IsUpload", entity.getIsUpload());
        // The delete flag is put from the boolean isDelete(), while the upload flag just above
        // comes from an int getter.
        cv.put("IsDelete", entity.isDelete());
        cv.put("CreatedTime", entity.getCreatedTime());
        cv.put("CreatedBy", entity.getCreatedBy());
        cv.put("CustBalance", entity.getCustBalance());
        cv.put("TTLPointValue", entity.getTTLPointValue());
        cv.put("PayInfo", entity.getPayInfo());
        cv.put("FullMarkdownAmt", entity.getFullMarkdownAmt());
        cv.put("FullMarkdownName", entity.getFullMarkdownName());
        cv.put("FullMarkdownNo", entity.getFullMarkdownNo());
        cv.put("Status", entity.getStatus());
        cv.put("POSType", entity.getPOSType());
        // orderType is stored as the enum constant's name text, so getOrderType() must be non-null
        // or name() throws a NullPointerException. Renaming a constant changes the text written
        // for new rows.
        cv.put("orderType", entity.getOrderType().name());
        cv.put("mealNo", entity.getMealNo());
        cv.put("itemQty", entity.getItemQty());
        cv.put("waimaiSalesId", entity.getWaimaiSalesId());
        cv.put("payStatus", entity.getPayStatus());
        cv.put("channel", entity.getChannel());
        cv.put("ttlTeaAmt", entity.getTtlTeaAmt());
        cv.put("personNum", entity.getPersonNum());
        cv.put("tableInfo", entity.getTableInfo());
        cv.put("itemDiscSalesAmt", entity.getItemDiscSalesAmt());
        cv.put("itemDiscAmt", entity.getItemDiscAmt());
        cv.put("itemWholeDiscAmt", entity.getItemWholeDiscAmt());
        cv.put("deliverFee", entity.getDeliverFee());
        cv.put("lastUpdateBy", entity.getLastUpdateBy());
        cv.put("lastUpdateTime", entity.getLastUpdateTime());
        cv.put("boxFee", entity.getBoxFee());
        cv.put("macAddr", entity.getMacAddr());
        cv.put("storeName", entity.getStoreName());
        return cv;
    }

    /**
     * Every update through this writer sets IsUpload to 0 on the passed entity itself before the
     * base update runs. A header that was already uploaded and is edited later is therefore
     * written back with IsUpload 0, and the caller's object keeps that value afterwards.
     */
    @Override
    public long update(POS_SalesH posSalesH) {
        posSalesH.setIsUpload(0);
        return super.update(posSalesH);
    }
}
