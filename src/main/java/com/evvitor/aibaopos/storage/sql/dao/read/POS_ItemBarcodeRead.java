/*
 * Turns POS_ItemBarcode rows into beans and looks up barcode rows by item id, code, PLU number or
 * hot key. Every finder sends SQL with bound parameters through the inherited rawQuery and passes
 * the cursor to getItem or cursorToList. cursorToList closes the cursor in every case and calls an
 * optional listener for each row. getAll uses that listener to attach the joined POS_Item columns
 * to each bean as a POS_Item_Sku.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemBarcode;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;

import java.util.ArrayList;
import java.util.List;

public class POS_ItemBarcodeRead extends BaseRead<POS_ItemBarcode> {
    /**
     * Builds one bean per row and skips any column whose index is -1. A non-null listener runs
     * after the base columns are set and before the bean is added, so it can read extra columns at
     * the same cursor position. The finally block closes the cursor whatever happens. On an
     * exception the trace is printed and the rows mapped so far are returned, so a null cursor
     * yields an empty list.
     */
    @Override
    public List<POS_ItemBarcode> cursorToList(Cursor cursor, Listener<POS_ItemBarcode> listener) {
        List<POS_ItemBarcode> list = null;
        try {
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_ItemBarcode bean = new POS_ItemBarcode();

                int Id = cursor.getColumnIndex("Id");
                if (Id != -1)
                    bean.setId(cursor.getString(Id));
                int ItemId = cursor.getColumnIndex("ItemId");
                if (ItemId != -1)
                    bean.setItemId(cursor.getString(ItemId));
                int Code = cursor.getColumnIndex("Code");
                if (Code != -1)
                    bean.setCode(cursor.getString(Code));
                int PLU = cursor.getColumnIndex("PLU");
                if (PLU != -1)
                    bean.setPLU(cursor.getInt(PLU));
                int HotKey = cursor.getColumnIndex("HotKey");
                if (HotKey != -1)
                    bean.setHotKey(cursor.getInt(HotKey));
                int Tare = cursor.getColumnIndex("Tare");
                if (Tare != -1)
                    bean.setTare(cursor.getDouble(Tare));
                int LastUpdateTime = cursor.getColumnIndex("LastUpdateTime");
                if (LastUpdateTime != -1)
                    bean.setLastUpdateTime(cursor.getString(LastUpdateTime));
                int LastUpdateBy = cursor.getColumnIndex("LastUpdateBy");
                if (LastUpdateBy != -1)
                    bean.setLastUpdateBy(cursor.getString(LastUpdateBy));
                int LastUpdateName = cursor.getColumnIndex("LastUpdateName");
                if (LastUpdateName != -1)
                    bean.setLastUpdateName(cursor.getString(LastUpdateName));
                int StoreId = cursor.getColumnIndex("StoreId");
                if (StoreId != -1)
                    bean.setStoreId(cursor.getString(StoreId));
                int IsUpload = cursor.getColumnIndex("IsUpload");
                if (IsUpload != -1)
                    bean.setIsUpload(cursor.getInt(IsUpload));
                int IsDelete = cursor.getColumnIndex("IsDelete");
                if (IsDelete != -1)
                    bean.setIsDelete(cursor.getInt(IsDelete));
                if (listener != null) {
                    listener.on(cursor,bean);
                }
                list.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }
    /**
     * 通过商品Id获取条形码
     * @param itemId
     * @return
     */
    public POS_ItemBarcode itemId(String itemId){
        // Matches on ItemId alone, including rows flagged IsDelete; when an item has several
        // barcodes, getItem decides which one is returned.
        return getItem(rawQuery("SELECT * FROM POS_ItemBarcode WHERE ItemId=?",new String[]{itemId}));
    }
    /**
     * 通过条形码获取商品
     * @param code
     * @return
     */
    public POS_ItemBarcode code0(String code){
        // SQLite column names are case-insensitive, so isDelete here is the IsDelete column.
        // Unlike code(String), this finder skips rows where it is not 0.
        return getItem(rawQuery("SELECT * FROM POS_ItemBarcode WHERE isDelete=0 AND Code=?",new String[]{code}));
    }

    /**
     * 去除本身条形码
     * @param code
     * @return
     */
    public POS_ItemBarcode code(String code,String itemId){
        // Finds a row with this code that belongs to a different item, so a non-null result means
        // another item already uses the code. Deleted rows count as well.
        return getItem(rawQuery("SELECT * FROM POS_ItemBarcode WHERE Code=? AND itemId!=?",new String[]{code,itemId}));
    }
    /**
     * 去除本身PLU
     * @param PLU
     * @return
     */
    public POS_ItemBarcode getPLU(int PLU,String itemId){
        // Runs the same check on PLU. The int is bound as its decimal string, so 42 is passed as
        // "42".
        return getItem(rawQuery("SELECT * FROM POS_ItemBarcode WHERE PLU=? AND ItemId!=?",new String[]{PLU+"",itemId}));
    }
    /**
     * 通过条形码获取商品
     * @param code
     * @return
     */
    public POS_ItemBarcode code(String code){
        // Has no IsDelete filter, so a deleted barcode row can be returned.
        return getItem(rawQuery("SELECT * FROM POS_ItemBarcode WHERE Code=?",new String[]{code}));
    }
    /**
     * 通过PLU获取商品
     * @param PLU
     * @return
     */
    public POS_ItemBarcode getPLU(int PLU){
        return getItem(rawQuery("SELECT * FROM POS_ItemBarcode WHERE PLU=?",new String[]{PLU+""}));
    }
    /**
     * 通过快捷码 获取商品
     * @param hotKey
     * @return
     */
    public POS_ItemBarcode hotKey(int hotKey){
        // The HotKey!=0 condition means a hotKey argument of 0 never matches, even where rows
        // store 0.
        return getItem(rawQuery("SELECT * FROM POS_ItemBarcode WHERE isDelete=0 AND HotKey=? AND HotKey!=0",new String[]{hotKey+""}));
    }

    /**
     * 获取所有并关联商品基础资料
     * @return
     */
    @Override
    public List<POS_ItemBarcode> getAll() {
        POS_Item_SkuRead posItemRead = new POS_Item_SkuRead();
        // B.Id is aliased to POS_Item_Id so that it does not collide with A.Id, which cursorToList
        // reads as the barcode's own Id. RetailPrice is aliased the same way.
        String sql = "SELECT A.* ," +
                "B.Id AS POS_Item_Id ," +
                "B.Id AS POS_Item_Id ," +
                "B.RetailPrice AS POS_Item_RetailPrice " +
                " ,B.ItemCode,B.ItemName,B.MeasureFlag,B.ValidityDays";
        // Although written as a LEFT JOIN, the test B.IsDelete=0 fails when no item matches, so
        // only barcodes of existing, undeleted items are returned, ordered by PLU.
        sql += " FROM \"POS_ItemBarcode\" A " +
                "LEFT JOIN POS_Item B ON A.ItemId=B.Id " +
                "WHERE B.IsDelete=0 ORDER BY A.PLU;";
        return cursorToList(rawQuery(sql), new Listener<POS_ItemBarcode>() {
            @Override
            public void on(Cursor cursor, POS_ItemBarcode bean) {
                POS_Item_Sku posItem = new POS_Item_Sku();
                // These columns are named in the SELECT list, so their indices are used without a
                // -1 check.
                posItem.setId(cursor.getString(cursor.getColumnIndex("POS_Item_Id")));
                posItem.setItemName(cursor.getString(cursor.getColumnIndex("ItemName")));
                posItem.setRetailPrice(cursor.getDouble(cursor.getColumnIndex("POS_Item_RetailPrice")));
                posItem.setItemCode(cursor.getString(cursor.getColumnIndex("ItemCode")));
                int measureFlag = cursor.getColumnIndex("MeasureFlag");
                // MeasureFlag is stored as an enum constant's name. A NULL value, or a name with
                // no matching constant, leaves the flag unset instead of failing the row.
                if (measureFlag != -1 && !cursor.isNull(measureFlag))
                    try{posItem.setMeasureFlag(MeasureFlag.valueOf(cursor.getString(measureFlag)));}catch (IllegalArgumentException e){}
                int ValidityDays = cursor.getColumnIndex("ValidityDays");
                if (ValidityDays != -1)
                    posItem.setValidityDays(cursor.getInt(ValidityDays));
                bean.setPosItem(posItem);
            }
        });
    }

}
