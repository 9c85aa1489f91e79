/*
 * Reads POS_StockLedger rows, each tying a transaction (TransId, TransNo, TransType, dates) to an
 * item with its quantities and prices, into POS_StockLedger objects. Every query method builds a
 * cursor and hands it to cursorToList. The cursor can cover the whole table, a date-range page, or
 * a keyword search joined with POS_Item_sku. cursorToList maps columns by name, lets an optional
 * listener fill fields first, drops rows whose TransType is not a SalesType name, and closes the
 * cursor. Paged queries return 200 rows per page, newest CreatedTime first.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;

import java.util.ArrayList;
import java.util.List;

public class POS_StockLedgerRead extends BaseRead<POS_StockLedger> {
    public POS_StockLedgerRead() {
    }

    public POS_StockLedgerRead(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public String tableName() {
        return POS_StockLedger.class.getSimpleName();
    }

    @Override
    public List<POS_StockLedger> cursorToList(Cursor cursor, Listener<POS_StockLedger> on) {
        List< POS_StockLedger> pos_stockLedgers  = null;
        try {
            pos_stockLedgers = new ArrayList<>();
            while (cursor.moveToNext()){
                POS_StockLedger pos_stockLedger = new POS_StockLedger();
                // The listener runs before the standard columns are mapped. Any field it sets that
                // also has a matching column below is overwritten by that column's value.
                if (on != null){
                    on.on(cursor,pos_stockLedger);
                }
                int idIunt = cursor.getColumnIndex("Id");
                if(idIunt != -1){
                    pos_stockLedger.setId(cursor.getString(idIunt));
                }
                int storeIdIunt = cursor.getColumnIndex("StoreId");
                if(storeIdIunt != -1){
                    pos_stockLedger.setStoreId(cursor.getString(storeIdIunt));
                }
                int transIdIunt = cursor.getColumnIndex("TransId");
                if(transIdIunt != -1){
                    pos_stockLedger.setTransId(cursor.getString(transIdIunt));
                }
                int transNoIunt = cursor.getColumnIndex("TransNo");
                if(transNoIunt != -1){
                    pos_stockLedger.setTransNo(cursor.getString(transNoIunt));
                }
                int transDateIunt = cursor.getColumnIndex("TransDate");
                if(transDateIunt != -1){
                    pos_stockLedger.setTransDate(cursor.getString(transDateIunt));
                }
                int transTimeIunt = cursor.getColumnIndex("TransTime");
                if(transTimeIunt != -1){
                    pos_stockLedger.setTransTime(cursor.getString(transTimeIunt));
                }
                int transItemIdIunt = cursor.getColumnIndex("TransItemId");
                if(transItemIdIunt != -1){
                    pos_stockLedger.setTransItemId(cursor.getString(transItemIdIunt));
                }
                int transTypeIunt = cursor.getColumnIndex("TransType");
                if(transTypeIunt != -1){
                    // A NULL TransType makes valueOf throw NullPointerException, which is caught
                    // here together with IllegalArgumentException so the remaining rows are read.
                    try {
                        // SalesType.valueOf matches the stored text against the constant names
                        // exactly, so a case difference also counts as unknown.
                        pos_stockLedger.setTransType(SalesType.valueOf(cursor.getString(transTypeIunt)));
                    }catch (IllegalArgumentException | NullPointerException e){
                        // rows with an unknown or missing transaction type are skipped
                        continue;
                    }
                }
                int itemIdIunt = cursor.getColumnIndex("ItemId");
                if(itemIdIunt != -1){
                    pos_stockLedger.setItemId(cursor.getString(itemIdIunt));
                }
                int itemCodeIunt = cursor.getColumnIndex("ItemCode");
                if(itemCodeIunt != -1){
                    pos_stockLedger.setItemCode(cursor.getString(itemCodeIunt));
                }
                int itemNameIunt = cursor.getColumnIndex("itemName");
                if(itemNameIunt != -1){
                    pos_stockLedger.setItemName(cursor.getString(itemNameIunt));
                }
                int specs1Iunt = cursor.getColumnIndex("Specs1");
                if(specs1Iunt != -1){
                    pos_stockLedger.setSpecs1(cursor.getString(specs1Iunt));
                }
                int cateNameIunt = cursor.getColumnIndex("cateName");
                if(cateNameIunt != -1){
                    pos_stockLedger.setCateName(cursor.getString(cateNameIunt));
                }
                int unitNameIunt = cursor.getColumnIndex("unitName");
                if(unitNameIunt != -1){
                    pos_stockLedger.setUnitName(cursor.getString(unitNameIunt));
                }

                int qtyIunt = cursor.getColumnIndex("Qty");
                if(qtyIunt != -1){
                    pos_stockLedger.setQty(cursor.getFloat(qtyIunt));
                }
                int gitQtyIunt = cursor.getColumnIndex("GitQty");
                if(gitQtyIunt != -1){
                    pos_stockLedger.setGitQty(cursor.getFloat(gitQtyIunt));
                }
                int isDeleteIunt = cursor.getColumnIndex("IsDelete");
                if(isDeleteIunt != -1){
                    int isDelete = cursor.getInt(isDeleteIunt);
                    // Only the value 1 counts as deleted; 0 or any other number maps to false.
                    pos_stockLedger.setIsDelete(isDelete == 1 ? true : false);
                }
                int isUploadIunt = cursor.getColumnIndex("IsUpload");
                if(isUploadIunt != -1){
                    int isUpload = cursor.getInt(isUploadIunt);
                    // IsUpload is kept as the raw integer, not converted to a boolean like
                    // IsDelete.
                    pos_stockLedger.setIsUpload(isUpload);
                }

                int createdTimeIunt = cursor.getColumnIndex("CreatedTime");
                if (createdTimeIunt != -1) {
                    pos_stockLedger.setCreatedTime(cursor.getString(createdTimeIunt));
                }

                int createdByIunt = cursor.getColumnIndex("CreatedBy");
                if (createdByIunt != -1) {
                    pos_stockLedger.setCreatedBy(cursor.getString(createdByIunt));
                }
                int remarkIunt = cursor.getColumnIndex("Remark");
                if(remarkIunt != -1){
                    pos_stockLedger.setRemark(cursor.getString(remarkIunt));
                }
                int itemCostPriceIunt = cursor.getColumnIndex("ItemCostPrice");
                if(itemCostPriceIunt != -1){
                    pos_stockLedger.setItemCostPrice(cursor.getFloat(itemCostPriceIunt));
                }
                int itemSalesPriceIunt = cursor.getColumnIndex("ItemSalesPrice");
                if(itemSalesPriceIunt != -1){
                    pos_stockLedger.setItemSalesPrice(cursor.getFloat(itemSalesPriceIunt));
                }
                int spuIdIunt = cursor.getColumnIndex("spuId");
                if(spuIdIunt != -1){
                    pos_stockLedger.setSpuId(cursor.getString(spuIdIunt));
                }
                int cateIdtIunt = cursor.getColumnIndex("cateId");
                if(cateIdtIunt != -1){
                    pos_stockLedger.setCateId(cursor.getString(cateIdtIunt));
                }
                int storeNameIunt = cursor.getColumnIndex("storeName");
                if(storeNameIunt != -1){
                    pos_stockLedger.setStoreName(cursor.getString(storeNameIunt));
                }
                // Only rows that passed the TransType check reach this add.
                pos_stockLedgers.add(pos_stockLedger);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }

        }
        // The list is empty, not null, when the cursor has no rows. If an exception stops the
        // loop, the list holds the rows read so far. The finally block closes the cursor in both
        // cases.
        return pos_stockLedgers;
    }
    public List<POS_StockLedger> getAll(SQLiteDatabase db) {
        // Queries the passed database directly rather than the one this reader holds. It returns
        // every row, including those marked deleted, in the table's natural order.
        Cursor cursor = db.query(tableName(), null, null, null, null, null, null);
        return cursorToList(cursor);

    }
    @Override
    public List<POS_StockLedger> getAll() {
        // The cursor comes from BaseRead's getAllCursor; no IsDelete filter is added here.
        return cursorToList(getAllCursor());
    }

    public List<POS_StockLedger> transDate(int p, String startDate, String endDate) {
        // Pages hold 200 rows and p is zero-based: p=0 reads rows 1–200, and p=2 uses OFFSET 400
        // for rows 401–600. The two dates get " 00:00:00" and " 23:59:59" appended, so both end
        // days are covered whole when CreatedTime holds date-time text in that form. IsDelete<>1
        // also fails for a NULL flag, so such rows are left out.
        return cursorToList( rawQuery("SELECT * FROM POS_StockLedger WHERE IsDelete<>1 AND CreatedTime BETWEEN ? AND ? ORDER BY CreatedTime DESC LIMIT ? OFFSET ?;", new String[]{startDate.concat(" 00:00:00"),endDate.concat(" 23:59:59"),String.valueOf(200),String.valueOf(p*200)}));
    }

    public List<POS_StockLedger> fuzzy(int p, String key, String startDate, String endDate) {
        // The key is wrapped in % for the substring matches on ItemName and TransNo. Any % or _
        // inside the key also acts as a LIKE wildcard.
        String str = "%" + key + "%";
        // ItemCode and pyCode must equal the key exactly, with pyCode compared case-insensitively
        // through COLLATE NOCASE. Key "ab" matches pyCode "AB" or ItemName "cabbage". The INNER
        // JOIN drops ledger rows whose ItemId has no POS_Item_sku row. Paging works as in
        // transDate.
        return cursorToList( rawQuery("SELECT A.*,B.ItemName,B.specs1 FROM POS_StockLedger A INNER JOIN POS_Item_sku B ON B.Id = A.ItemId WHERE A.IsDelete<>1 AND A.CreatedTime BETWEEN ? AND ? AND " +
                        "(B.ItemCode = ? OR B.ItemName LIKE ? OR B.pyCode =? COLLATE NOCASE OR TransNo LIKE ?) ORDER BY A.CreatedTime DESC LIMIT ? OFFSET ?;",
                new String[]{startDate.concat(" 00:00:00"),endDate.concat(" 23:59:59"),key,str,key,str,String.valueOf(200),String.valueOf(p*200)}));
    }
}
