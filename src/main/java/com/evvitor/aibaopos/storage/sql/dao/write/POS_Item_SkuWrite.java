/*
 * Writes POS_Item_Sku rows and seeds a default item row in the POS_Item table. getContentValues
 * maps every SKU column for BaseWrite's writes and for the overridden update, which resets
 * isUpload to 0 and matches on Id. updatePurchasePrice and logically_delete_spuId write only a few
 * columns and set IsUpload to 0, while replaceIsUpload stores each given SKU with isUpload set to
 * 1. InitItem works on a database handle passed in rather than through the base class, building
 * one INSERT from a text template.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.List;

public class POS_Item_SkuWrite extends BaseWrite<POS_Item_Sku> {

    @Override
    protected ContentValues getContentValues(POS_Item_Sku item) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("id", item.getId());
        contentValue.put("storeId", item.getStoreId());
        contentValue.put("storeSysCode", item.getStoreSysCode());
        contentValue.put("spuId", item.getSpuId());
        contentValue.put("spuCode", item.getSpuCode());
        contentValue.put("itemName", item.getItemName());
        contentValue.put("itemCode", item.getItemCode());
        contentValue.put("itemType", item.getItemType());
        contentValue.put("isDefault", item.getIsDefault());
        contentValue.put("lineNo", item.getLineNo());
        contentValue.put("specs1", item.getSpecs1());
        contentValue.put("specs2", item.getSpecs2());
        contentValue.put("specs3", item.getSpecs3());
        contentValue.put("specs4", item.getSpecs4());
        contentValue.put("specs5", item.getSpecs5());
        contentValue.put("purchasePrice", item.getPurchasePrice());
        contentValue.put("retailPrice", item.getRetailPrice());
        contentValue.put("wholePrice1", item.getWholePrice1());
        contentValue.put("wholePrice2", item.getWholePrice2());
        contentValue.put("wholePrice3", item.getWholePrice3());
        contentValue.put("wholePrice4", item.getWholePrice4());
        contentValue.put("wholePrice5", item.getWholePrice5());
        contentValue.put("vipPrice1", item.getVipPrice1());
        contentValue.put("vipPrice2", item.getVipPrice2());
        contentValue.put("vipPrice3", item.getVipPrice3());
        contentValue.put("vipPrice4", item.getVipPrice4());
        contentValue.put("vipPrice5", item.getVipPrice5());
        contentValue.put("initStock", item.getInitStock());
        contentValue.put("minStock", item.getMinStock());
        contentValue.put("maxStock", item.getMaxStock());
        contentValue.put("boxPrice", item.getBoxPrice());
        contentValue.put("pointValue", item.getPointValue());
        contentValue.put("isDelete", item.isDelete());
        contentValue.put("isUpload", item.getIsUpload());
        contentValue.put("createdBy", item.getCreatedBy());
        contentValue.put("createdTime", item.getCreatedTime());
        contentValue.put("lastUpdateBy", item.getLastUpdateBy());
        contentValue.put("lastUpdateTime", item.getLastUpdateTime());
        contentValue.put("pyCode", item.getPyCode());
        contentValue.put("mealsFee", item.getMealsFee());
        contentValue.put("mealBoxQty", item.getMealBoxQty());
        return contentValue;
    }

    /**
     * 插入系统默认的无码商品
     */
    public void InitItem(SQLiteDatabase db, String StoreID, String Unit, String Category, String Brand, String Vendor) {
        // The template lists 25 columns; 23 take an @ placeholder and the last two, IsMultiPackage
        // and VipPrice1, get a literal 0, so adding a column means adding a name and a value at
        // the same position.
        String sql = "INSERT INTO POS_Item(Id,StoreId,ItemCode,ItemName,FullName,PYCode,Specification,PurchasePrice,RetailPrice,MinPrice,UnitId,CategoryId," +
                "BrandId,VendorId,ItemType,        MeasureFlag,IsStock,IsDelete,IsUpload,IsSys,IsPoint,Status,DeductType,IsMultiPackage,VipPrice1) " +
                "VALUES(" +
                "@Id," +
                "@StoreId," +
                "@ItemCode," +
                "@ItemName," +
                "@FullName," +
                "@PYCode," +
                "@Specification," +
                "@PurchasePrice," +
                "@RetailPrice," +
                "@MinPrice," +
                "@UnitId," +
                "@CategoryId," +
                "@BrandId," +
                "@VendorId," +
                "@ItemType," +
                " @MeasureFlag," +
                "@IsStock," +
                "@IsDelete," +
                "@IsUpload," +
                "@IsSys," +
                "@IsPoint," +
                "@Status," +
                "@DeductType," +
                "0," +
                "0" +
                ");";

        // String.replace swaps every literal occurrence, so a placeholder that was a prefix of
        // another would corrupt it; with the current names none is. Each value is wrapped in
        // single quotes, so numbers go in as text such as '0' and SQLite converts them by column
        // affinity. The Id is StoreID followed by POS_Item, e.g. store S01 gives S01POS_Item; a
        // null StoreID throws NullPointerException from concat.
        SQLiteStatement statement = db.compileStatement(sql
                .replace("@Id", String.format("'%s'", StoreID.concat("POS_Item")))
                .replace("@StoreId", String.format("'%s'", StoreID))
                .replace("@ItemCode", String.format("'%s'", "999999999"))
                .replace("@ItemName", String.format("'%s'", "无码商品"))
                .replace("@FullName", String.format("'%s'", "无码商品"))
                .replace("@PYCode", String.format("'%s'", "WMSP"))
                .replace("@Specification", String.format("'%s'", ""))
                .replace("@PurchasePrice", String.format("'%s'", 0))
                .replace("@RetailPrice", String.format("'%s'", 0))
                .replace("@MinPrice", String.format("'%s'", 0))
                .replace("@UnitId", String.format("'%s'", Unit))
                .replace("@CategoryId", String.format("'%s'", Category))
                .replace("@BrandId", String.format("'%s'", Brand))
                .replace("@VendorId", String.format("'%s'", Vendor))
                .replace("@ItemType", String.format("'%s'", "N"))
                .replace("@MeasureFlag", String.format("'%s'", "P"))
                .replace("@IsStock", String.format("'%s'", 1))
                .replace("@IsDelete", String.format("'%s'", 0))
                .replace("@IsUpload", String.format("'%s'", 0))
                .replace("@IsSys", String.format("'%s'", 1))
                .replace("@IsPoint", String.format("'%s'", "N"))
                .replace("@Status", String.format("'%s'", 0))
                .replace("@DeductType", String.format("'%s'", "N"))
        );
        // The statement is closed in finally so it is released even when the insert throws, e.g.
        // on a duplicate Id; the row id from executeInsert is not used.
        try {
            statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    @Override
    public long update(POS_Item_Sku spu) {
        // Resets isUpload on the caller's object before getContentValues reads it, so every full
        // update through this writer stores 0.
        spu.setIsUpload(0);
        return update(getContentValues(spu), "Id= ?", new String[]{spu.getId()});
    }

    public long updatePurchasePrice(POS_Item_Sku spu) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("PurchasePrice", spu.getPurchasePrice());
        // LastUpdateTime comes from the passed object, not the clock, so the caller must set it
        // beforehand; only these three columns are written.
        contentValue.put("LastUpdateTime", spu.getLastUpdateTime());
        contentValue.put("IsUpload", 0);
        return update(contentValue,"Id= ?",new String[] { spu.getId() });
    }

    /**
     * 逻辑删除
     */
    public int logically_delete_spuId(String spuId) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("isDelete", 1);
        contentValue.put("IsUpload", 0);
        // Matches on spuId, so every SKU of that SPU is flagged deleted in one update, stamped
        // with DateUtil.currentTime().
        contentValue.put("LastUpdateTime", DateUtil.currentTime());
        return update(contentValue, "spuId=?", new String[]{spuId});
    }

    @Override
    public void replaceIsUpload(List<POS_Item_Sku> list) {
        // Each caller-held item is changed to isUpload 1 and written with its own replace call; an
        // empty list writes nothing and a null list throws NullPointerException.
        for (POS_Item_Sku i :
                list) {
            i.setIsUpload(1);
               replace(i);
        }
    }
}
