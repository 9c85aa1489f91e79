/*
 * Maps rows of the pos_item_spu_ext table into Pos_item_spu_ext beans and looks one up by id.
 * spuId binds the id into a query and hands the resulting cursor to getItem. cursorToList walks
 * every row, copies each column present in the result set into a fresh bean, and closes the
 * cursor. Text columns are read as strings, the five wholePrice columns as doubles, and
 * validityDays, isUpload and isDelete as ints. On any exception it prints the trace and returns
 * null instead of a list.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_spu_ext;

import java.util.ArrayList;
import java.util.List;

/**
 *取出商品的扩展数据
 */

public class Pos_item_spu_extRead extends BaseRead<Pos_item_spu_ext>{
    /**
     * Hands the given SQLiteDatabase to the BaseRead constructor.
     */
    public Pos_item_spu_extRead(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Relies entirely on BaseRead's no-argument constructor.
     */
    public Pos_item_spu_extRead() {
    }

    /**
     * 游标取出直接List实例化
     */
    @Override
    protected List<Pos_item_spu_ext> cursorToList(Cursor cursor, Listener<Pos_item_spu_ext> listener) {
        try {
            // An empty cursor skips the loop, so this list is returned with no elements.
            List<Pos_item_spu_ext> posItemSpuExtArrayList = new ArrayList<>();
            while (cursor.moveToNext()) {
                Pos_item_spu_ext ext = new Pos_item_spu_ext();

                // Column names here are lower camel case, such as "id" and "isDelete". Each lookup
                // returns -1 when the query did not select that column, and the bean field is then
                // left untouched.
                int id = cursor.getColumnIndex("id");
                if (id != -1) {
                    ext.setId(cursor.getString(id));
                }
                // The attribute, date and time columns are copied as raw strings; nothing here
                // parses or checks their format.
                int dynamicAttrs = cursor.getColumnIndex("dynamicAttr");
                if (dynamicAttrs != -1) {
                    ext.setDynamicAttr(cursor.getString(dynamicAttrs));
                }
                int staticAttr = cursor.getColumnIndex("staticAttr");
                if (staticAttr != -1) {
                    ext.setStaticAttr(cursor.getString(staticAttr));
                }
                int customAttr = cursor.getColumnIndex("customAttr");
                if (customAttr != -1) {
                    ext.setCustomAttr(cursor.getString(customAttr));
                }
                int fromDate = cursor.getColumnIndex("fromDate");
                if (fromDate != -1) {
                    ext.setFromDate(cursor.getString(fromDate));
                }
                int toDate = cursor.getColumnIndex("toDate");
                if (toDate != -1) {
                    ext.setToDate(cursor.getString(toDate));
                }
                int specialDay = cursor.getColumnIndex("specialDay");
                if (specialDay != -1) {
                    ext.setSpecialDay(cursor.getString(specialDay));
                }
                int fromTime = cursor.getColumnIndex("fromTime");
                if (fromTime != -1) {
                    ext.setFromTime(cursor.getString(fromTime));
                }
                int toTime = cursor.getColumnIndex("toTime");
                if (toTime != -1) {
                    ext.setToTime(cursor.getString(toTime));
                }
                // wholePrice1 through wholePrice5 are read with getDouble, so each price arrives
                // as a floating-point number rather than text.
                int wholePrice1 = cursor.getColumnIndex("wholePrice1");
                if (wholePrice1 != -1) {
                    ext.setWholePrice1(cursor.getDouble(wholePrice1));
                }
                int wholePrice2 = cursor.getColumnIndex("wholePrice2");
                if (wholePrice2 != -1) {
                    ext.setWholePrice2(cursor.getDouble(wholePrice2));
                }
                int wholePrice3 = cursor.getColumnIndex("wholePrice3");
                if (wholePrice3 != -1) {
                    ext.setWholePrice3(cursor.getDouble(wholePrice3));
                }
                int wholePrice4 = cursor.getColumnIndex("wholePrice4");
                if (wholePrice4 != -1) {
                    ext.setWholePrice4(cursor.getDouble(wholePrice4));
                }
                int wholePrice5 = cursor.getColumnIndex("wholePrice5");
                if (wholePrice5 != -1) {
                    ext.setWholePrice5(cursor.getDouble(wholePrice5));
                }
                int vendorId = cursor.getColumnIndex("vendorId");
                if (vendorId != -1) {
                    ext.setVendorId(cursor.getString(vendorId));
                }
                int productionDate = cursor.getColumnIndex("productionDate");
                if (productionDate != -1) {
                    ext.setProductionDate(cursor.getString(productionDate));
                }
                // validityDays is read with getInt as a whole number.
                int validityDays = cursor.getColumnIndex("validityDays");
                if (validityDays != -1) {
                    ext.setValidityDays(cursor.getInt(validityDays));
                }
                int placeOrigin = cursor.getColumnIndex("placeOrigin");
                if (placeOrigin != -1) {
                    ext.setPlaceOrigin(cursor.getString(placeOrigin));
                }
                int brandId = cursor.getColumnIndex("brandId");
                if (brandId != -1) {
                    ext.setBrandId(cursor.getString(brandId));
                }
                int remark = cursor.getColumnIndex("remark");
                if (remark != -1) {
                    ext.setRemark(cursor.getString(remark));
                }
                int storeId = cursor.getColumnIndex("storeId");
                if (storeId != -1) {
                    ext.setStoreId(cursor.getString(storeId));
                }
                int storeSysCode = cursor.getColumnIndex("storeSysCode");
                if (storeSysCode != -1) {
                    ext.setStoreSysCode(cursor.getString(storeSysCode));
                }
                int vendorName = cursor.getColumnIndex("vendorName");
                if (vendorName != -1) {
                    ext.setVendorName(cursor.getString(vendorName));
                }
                int brandName = cursor.getColumnIndex("brandName");
                if (brandName != -1) {
                    ext.setBrandName(cursor.getString(brandName));
                }
                int logoPath = cursor.getColumnIndex("logoPath");
                if (logoPath != -1) {
                    ext.setLogoPath(cursor.getString(logoPath));
                }
                // isUpload and isDelete are read as ints. No filtering on isDelete happens here,
                // so deleted rows are still mapped if the query selected them.
                int isUpload = cursor.getColumnIndex("isUpload");
                if (isUpload != -1) {
                    ext.setIsUpload(cursor.getInt(isUpload));
                }
                int isDelete = cursor.getColumnIndex("isDelete");
                if (isDelete != -1) {
                    ext.setIsDelete(cursor.getInt(isDelete));
                }

                posItemSpuExtArrayList.add(ext);
            }
            // The cursor is closed once all rows are mapped, and the list is returned only after
            // that.
            cursor.close();
            return posItemSpuExtArrayList;
        } catch (Exception e) {
            e.printStackTrace();
            // The null check covers a null cursor, whose moveToNext threw before any row was read.
            // The isClosed check avoids closing an already closed cursor a second time.
            if (cursor!=null&&!cursor.isClosed()) {
                cursor.close();
            }
            // Rows mapped before the failure are dropped, and the caller sees null, not a partial
            // list.
            return null;
        }
    }
    /**
     * 根据id取出一条商品扩展数据
     *@param spuId  商品id
     */
    public Pos_item_spu_ext spuId(String spuId) {
        // The table name is written out here rather than taken from tableName(). The id is bound
        // through the ? placeholder. No isDelete condition is applied, so a row marked deleted is
        // still matched.
        String sql = "SELECT * FROM pos_item_spu_ext WHERE id=?";
        Cursor cursor = rawQuery(sql, new String[] {spuId});
        // Whatever getItem makes of the cursor is returned as is; when no row has this id, the
        // cursor it receives is empty.
        return getItem(cursor);
    }

}
