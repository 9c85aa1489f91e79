/*
 * Maps Pos_item_spu_ext beans onto lower-camel column names for BaseWrite. The columns cover
 * attributes, date and time windows, five wholesale prices, vendor, brand and logo. Its two
 * constructors let a caller either pass an SQLiteDatabase or use BaseWrite's no-argument
 * constructor.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_spu_ext;

public class Pos_item_spu_extWrite extends BaseWrite<Pos_item_spu_ext> {

    public Pos_item_spu_extWrite(){}
    /**
     * Hands the given database to BaseWrite's constructor.
     */
    public Pos_item_spu_extWrite(SQLiteDatabase db){
        super(db);
    }

    @Override
    protected ContentValues getContentValues(Pos_item_spu_ext $bean) {
        ContentValues values = new ContentValues();
        // Keys use lower camel case, and because SQLite ignores case in column names they still
        // match columns declared in another case.
        values.put("id",$bean.getId());
        values.put("dynamicAttr",$bean.getDynamicAttr());
        values.put("staticAttr",$bean.getStaticAttr());
        values.put("customAttr",$bean.getCustomAttr());
        // fromDate, toDate, specialDay, fromTime and toTime are copied unchanged, with no range or
        // format check here.
        values.put("fromDate",$bean.getFromDate());
        values.put("toDate",$bean.getToDate());
        values.put("specialDay",$bean.getSpecialDay());
        values.put("fromTime",$bean.getFromTime());
        values.put("toTime",$bean.getToTime());
        // The five wholesale price tiers are written side by side as separate columns.
        values.put("wholePrice1",$bean.getWholePrice1());
        values.put("wholePrice2",$bean.getWholePrice2());
        values.put("wholePrice3",$bean.getWholePrice3());
        values.put("wholePrice4",$bean.getWholePrice4());
        values.put("wholePrice5",$bean.getWholePrice5());
        values.put("vendorId",$bean.getVendorId());
        values.put("productionDate",$bean.getProductionDate());
        values.put("validityDays",$bean.getValidityDays());
        values.put("placeOrigin",$bean.getPlaceOrigin());
        values.put("brandId",$bean.getBrandId());
        values.put("remark",$bean.getRemark());
        values.put("storeId",$bean.getStoreId());
        values.put("storeSysCode",$bean.getStoreSysCode());
        // vendorName and brandName are stored next to vendorId and brandId, so each row carries
        // the names as well as the ids.
        values.put("vendorName",$bean.getVendorName());
        values.put("brandName",$bean.getBrandName());
        values.put("logoPath",$bean.getLogoPath());
        values.put("isUpload",$bean.getIsUpload());
        values.put("isDelete",$bean.isDelete());

        return values;
    }
}
