/*
 * Maps POS_Stock rows, holding store, item, SPU and the Qty and GitQty quantities, into POS_Stock
 * objects through cursorToList. Per-item lookups read either the whole row through getItem or only
 * Qty through getDouble. The whole-table read goes through the BaseRead cursor.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;

import java.util.ArrayList;
import java.util.List;

public class POS_StockRead extends BaseRead<POS_Stock> {
    @Override
    public String tableName() {
        return POS_Stock.class.getSimpleName();
    }

    @Override
    public List<POS_Stock> cursorToList(Cursor cursor, Listener<POS_Stock> on) {
        // Each column is set only when present in the cursor. An exception ends the loop with the
        // rows read so far, and the finally block closes the cursor either way.
        List<POS_Stock> pos_Stocks  = null;
        try {
            pos_Stocks = new ArrayList<>();
            while (cursor.moveToNext()){
                POS_Stock pos_Stock = new POS_Stock();
                int idInt = cursor.getColumnIndex("id");
                if(idInt != -1){
                    pos_Stock.setId(cursor.getString(idInt));
                }
                int storeIdInt = cursor.getColumnIndex("StoreId");
                if(storeIdInt != -1){
                    pos_Stock.setStoreId(cursor.getString(storeIdInt));
                }
                int itemIdInt = cursor.getColumnIndex("ItemId");
                if(itemIdInt != -1){
                    pos_Stock.setItemId(cursor.getString(itemIdInt));
                }

                int itemCodeInt = cursor.getColumnIndex("ItemCode");
                if(itemCodeInt != -1){
                    pos_Stock.setItemCode(cursor.getString(itemCodeInt));
                }
                int qtyInt = cursor.getColumnIndex("Qty");
                if(qtyInt != -1){
                    pos_Stock.setQty(cursor.getFloat(qtyInt));
                }

                int gitQtyInt = cursor.getColumnIndex("GitQty");
                if(gitQtyInt != -1){
                    pos_Stock.setGitQty(cursor.getFloat(gitQtyInt));
                }
                int spuIdint = cursor.getColumnIndex("SpuId");
                if(spuIdint != -1){
                    pos_Stock.setSpuId(cursor.getString(spuIdint));
                }
                pos_Stocks.add(pos_Stock);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return pos_Stocks;
    }
    public POS_Stock getItemId(String itemId){
        // Matches on ItemId alone, with no store or IsDelete condition.
        return getItem(rawQuery("SELECT * FROM POS_Stock WHERE ItemId=?",new String[]{itemId}));
    }
    public double getQty(String itemId){
        // Selects only the Qty column of the matching row and reads it as a double through
        // getDouble.
        return getDouble(rawQuery("SELECT Qty FROM POS_Stock WHERE ItemId=?",new String[]{itemId}));
    }

    @Override
    public List<POS_Stock> getAll() {
        // Reads the whole table through BaseRead's cursor, with no filter added here.
        return cursorToList(getAllCursor());
    }
}
