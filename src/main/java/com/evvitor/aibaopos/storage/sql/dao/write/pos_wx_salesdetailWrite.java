/*
 * Flattens one line of a sale into column values for the shared write base. Each line carries a
 * wxSalesId plus optional parent and group links, along with item, specification, price and
 * quantity fields. It also holds category, brand and vendor data, deduction, stock and point
 * settings, table type and one salesman. Nothing is derived here: every column is a direct copy of
 * a getter. Inserts and updates come from the inherited methods.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.pos_wx_salesdetail;

public class pos_wx_salesdetailWrite extends BaseWrite<pos_wx_salesdetail> {


    @Override
    protected ContentValues getContentValues(pos_wx_salesdetail pos_wx_salesdetail) {

        ContentValues values = new ContentValues();
        values.put("id",pos_wx_salesdetail.getId());
        // wxSalesId is copied as given. Nothing here checks that a header row with that value
        // exists.
        values.put("wxSalesId",pos_wx_salesdetail.getWxSalesId());
        // lineNo is stored exactly as supplied. This mapping neither renumbers lines nor rejects
        // two lines with the same number.
        values.put("lineNo",pos_wx_salesdetail.getLineNo());
        // parentId, groupId, groupName, parentSpuId and parentSpuName let a line point at another
        // line or group. They are copied unchanged, so an unset parent is stored as whatever the
        // getter returns.
        values.put("parentId",pos_wx_salesdetail.getParentId());
        values.put("groupId",pos_wx_salesdetail.getGroupId());
        values.put("groupName",pos_wx_salesdetail.getGroupName());
        values.put("parentSpuId",pos_wx_salesdetail.getParentSpuId());
        values.put("parentSpuName",pos_wx_salesdetail.getParentSpuName());
        values.put("spuId",pos_wx_salesdetail.getSpuId());
        values.put("relatedType",pos_wx_salesdetail.getRelatedType());
        values.put("itemId",pos_wx_salesdetail.getItemId());
        values.put("itemCode",pos_wx_salesdetail.getItemCode());
        values.put("itemType",pos_wx_salesdetail.getItemType());
        values.put("itemName",pos_wx_salesdetail.getItemName());
        values.put("itemAttr",pos_wx_salesdetail.getItemAttr());
        values.put("status",pos_wx_salesdetail.getStatus());
        // The five spec columns are written independently, and an unused slot is stored as
        // whatever its getter returns.
        values.put("specs1",pos_wx_salesdetail.getSpecs1());
        values.put("specs2",pos_wx_salesdetail.getSpecs2());
        values.put("specs3",pos_wx_salesdetail.getSpecs3());
        values.put("specs4",pos_wx_salesdetail.getSpecs4());
        values.put("specs5",pos_wx_salesdetail.getSpecs5());
        values.put("measureFlag",pos_wx_salesdetail.getMeasureFlag());
        // retailPrice, salesPrice, salesQty and salesAmt are copied without recalculation. For
        // example, a price of 5 and a quantity of 2 do not force salesAmt to 10 here.
        values.put("retailPrice",pos_wx_salesdetail.getRetailPrice());
        values.put("salesPrice",pos_wx_salesdetail.getSalesPrice());
        values.put("salesQty",pos_wx_salesdetail.getSalesQty());
        values.put("salesAmt",pos_wx_salesdetail.getSalesAmt());
        values.put("cateId",pos_wx_salesdetail.getCateId());
        values.put("cateCode",pos_wx_salesdetail.getCateCode());
        values.put("cateName",pos_wx_salesdetail.getCateName());
        values.put("brandId",pos_wx_salesdetail.getBrandId());
        values.put("brandCode",pos_wx_salesdetail.getBrandCode());
        values.put("brandName",pos_wx_salesdetail.getBrandName());
        values.put("vendorId",pos_wx_salesdetail.getVendorId());
        values.put("vendorCode",pos_wx_salesdetail.getVendorCode());
        values.put("vendorName",pos_wx_salesdetail.getVendorName());
        values.put("costPrice",pos_wx_salesdetail.getCostPrice());
        values.put("unitName",pos_wx_salesdetail.getUnitName());
        // isDelete comes from the isDelete getter, while the customer and fee writers use
        // isDeleteInt.
        values.put("isDelete",pos_wx_salesdetail.isDelete());
        values.put("createdTime",pos_wx_salesdetail.getCreatedTime());
        values.put("lastUpdateTime",pos_wx_salesdetail.getLastUpdateTime());
        values.put("lastUpdateBy",pos_wx_salesdetail.getLastUpdateBy());
        values.put("storeId",pos_wx_salesdetail.getStoreId());
        values.put("storeSysCode",pos_wx_salesdetail.getStoreSysCode());
        values.put("storeName",pos_wx_salesdetail.getStoreName());
        values.put("pyCode",pos_wx_salesdetail.getPyCode());
        values.put("originIp",pos_wx_salesdetail.getOriginIp());
        // deductValue and deductType are stored side by side. How the value is read depends on the
        // type, and this mapping does not apply it.
        values.put("deductValue",pos_wx_salesdetail.getDeductValue());
        values.put("deductType",pos_wx_salesdetail.getDeductType());
        values.put("isStock",pos_wx_salesdetail.getIsStock());
        values.put("isPoint",pos_wx_salesdetail.getIsPoint());
        values.put("pointValue",pos_wx_salesdetail.getPointValue());
        values.put("salesType",pos_wx_salesdetail.getSalesType());
        values.put("chargeType",pos_wx_salesdetail.getChargeType());
        values.put("fsdrItemId",pos_wx_salesdetail.getFsdrItemId());
        values.put("tableTypeName",pos_wx_salesdetail.getTableTypeName());
        values.put("tableTypeId",pos_wx_salesdetail.getTableTypeId());
        values.put("tableTypeCode",pos_wx_salesdetail.getTableTypeCode());
        // Only the salesman slot with suffix 1 is mapped: its id, code, name and deduction.
        values.put("salesmanId1",pos_wx_salesdetail.getSalesmanId1());
        values.put("salesmanCode1",pos_wx_salesdetail.getSalesmanCode1());
        values.put("salesmanName1",pos_wx_salesdetail.getSalesmanName1());
        values.put("salesmanDeduct1",pos_wx_salesdetail.getSalesmanDeduct1());
        return values;
    }
}
