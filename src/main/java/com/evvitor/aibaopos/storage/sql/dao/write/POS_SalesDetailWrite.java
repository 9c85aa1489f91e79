/*
 * Writes sales detail lines to the POS_SalesDetail table through BaseWrite. getContentValues turns
 * a bean into a column map, passing most monetary amounts through Decimal.getTwoDecimals, storing
 * two enum fields by constant name and fixing IsStock at "0". The overridden update resets the
 * upload flag on the caller's bean before handing it to the inherited update.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.baselibrary.util.Decimal;

public class POS_SalesDetailWrite extends BaseWrite<POS_SalesDetail> {
    /**
     * Takes the table name from the bean class's simple name, giving "POS_SalesDetail".
     */
    @Override
    public String tableName() {
        return POS_SalesDetail.class.getSimpleName();
    }

    @Override
    protected ContentValues getContentValues(POS_SalesDetail bean) {
        ContentValues values = new ContentValues();
        values.put("id",bean.getId());
        values.put("SalesType",bean.getSalesType());
        values.put("ReturnSalesId",bean. getReturnSalesId());
        values.put("ReturnSalesNo",bean.getReturnSalesNo());
        values.put("ReturnSalesItemId",bean. getReturnSalesItemId());
        values.put("StoreId",bean. getStoreId());
        values.put("storeSysCode",bean. getStoreSysCode());
        values.put("storeName",bean. getStoreName());
        values.put("SalesId",bean. getSalesId());
        values.put("SalesNo",bean. getSalesNo());
        values.put("LineNo",bean. getLineNo());
        values.put("SalesYear",bean. getSalesYear());
        values.put("SalesMonth",bean. getSalesMonth());
        values.put("SalesDate",bean. getSalesDate());
        values.put("ItemId",bean. getItemId());
        values.put("ItemCode",bean. getItemCode());
        values.put("ItemName",bean. getItemName());
        values.put("ItemType",bean. getItemType());
        values.put("RetailPrice",bean. getRetailPrice());
        // SalesPrice, SalesAmt and the discount, markdown and cost amounts all go through
        // Decimal.getTwoDecimals. RetailPrice, VIPPrice, MinPrice and DeductValue are stored
        // exactly as the bean holds them.
        values.put("SalesPrice",Decimal.getTwoDecimals(bean. getSalesPrice()));
        values.put("SalesQty",bean. getSalesQty());
        values.put("SalesAmt",Decimal.getTwoDecimals( bean.getSalesAmt()));
        values.put("FullMarkdownAmt",Decimal.getTwoDecimals( bean.getFullMarkdownAmt()));
        values.put("VIPDiscAmt",Decimal.getTwoDecimals( bean.getVIPDiscAmt()));
        values.put("VIPPrice",bean. getVIPPrice());
        values.put("MarkdownAmt",Decimal.getTwoDecimals( bean.getMarkdownAmt()));
        values.put("DiscountAmt",Decimal.getTwoDecimals( bean.getDiscountAmt()));
        values.put("TTLDiscAmt",Decimal.getTwoDecimals( bean.getTTLDiscAmt()));
        values.put("CostPrice",Decimal.getTwoDecimals( bean.getCostPrice()));
        values.put("SingleDiscAmt",Decimal.getTwoDecimals( bean.getSingleDiscAmt()));
        values.put("DeductType", bean. getDeductType());
        values.put("DeductValue",bean. getDeductValue());
        values.put("SalespersonId",bean. getSalespersonId());
        values.put("SalespersonCode",bean. getSalespersonCode());
        values.put("SalespersonName",bean. getSalespersonName());
        values.put("itemAttr",bean. getItemAttr());
        values.put("MinPrice",bean. getMinPrice());
        values.put("cateId",bean. getCateId());
        values.put("cateName",bean. getCateName());
        values.put("UnitName",bean. getUnitName());
        values.put("IsUpload",bean. getIsUpload());
        values.put("IsDelete",bean. isDelete());
        values.put("CreatedTime",bean. getCreatedTime());
        values.put("CreatedBy",bean. getCreatedBy());
        values.put("lastUpdateBy",bean. getLastUpdateBy());
        values.put("lastUpdateTime",bean. getLastUpdateTime());
        values.put("specs1",bean. getSpecs1());
        values.put("spuId",bean. getSpuId());
        values.put("spuCode",bean. getSpuCode());
        values.put("spuType",bean. getSpuType());
        values.put("parentId",bean. getParentId());
        values.put("parentSpuId",bean. getParentSpuId());
        values.put("parentSpuName",bean. getParentSpuName());
        values.put("relatedType",bean. getRelatedType());
        values.put("salesTime",bean. getSalesTime());
        // Stores the enum constant's name as text. The bean's order type must not be null, or this
        // line throws and no values are built; the same holds for MeasureFlag below.
        values.put("orderType",bean. getOrderType().name());
        values.put("pyCode",bean. getPyCode());
        values.put("orderLevel",bean. getOrderLevel());
        values.put("status",bean. getStatus());
        // IsStock is written as "0" on every insert or update, whatever the bean holds, so an
        // update through this map also sets it back to "0".
        values.put("IsStock","0");
        values.put("groupId",bean.getGroupId());
        values.put("channel",bean.getChannel());
        values.put("mealBoxQty",bean.getMealBoxQty());
        values.put("mealsFee",bean.getMealsFee());
        values.put("MeasureFlag",bean.getMeasureFlag().name());
        return values;
    }

    /**
     * Sets IsUpload to 0 on the caller's bean first, so every edited line counts as not yet
     * uploaded.
     */
    @Override
    public long update(POS_SalesDetail bean) {
        bean.setIsUpload(0);
        return super.update(bean);
    }
}
