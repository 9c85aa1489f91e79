/*
 * Reads product SKU rows from SQLite and turns each result row into a POS_Item_Sku. Each query
 * method builds its SQL around the inherited tableName(), passes caller values as ? bind arguments
 * to rawQuery, and hands the cursor to cursorToList or to the inherited getItem. Mapping looks up
 * every column by name and skips any the query did not return, so joined and aliased queries such
 * as the stock report reuse the same mapper. Most queries keep only rows whose isDelete is 0;
 * getAll and ids do not filter on it.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the SKU table; it can be built with no database or with an open SQLiteDatabase handed to
 * BaseRead.
 */
public class POS_Item_SkuRead extends BaseRead<POS_Item_Sku> {
    public POS_Item_SkuRead() {
        super();
    }

    public POS_Item_SkuRead(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public List<POS_Item_Sku> cursorToList(Cursor cursor, Listener<POS_Item_Sku> listener) {
        List<POS_Item_Sku> o = null;
        try {
            o = new ArrayList<>();
            POS_Item_Sku obj;
            // moveToNext starts from the cursor's current position; a cursor fresh from rawQuery
            // sits before the first row, so every row is visited.
            while (cursor.moveToNext()) {
                obj = new POS_Item_Sku();
                // getColumnIndex gives -1 for a column the query did not select, and the field
                // then keeps its default; for example the stock query selects no spuId, so spuId
                // stays unset there.
                int colIndex = cursor.getColumnIndex("id");
                if (colIndex != -1) {
                    obj.setId(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("storeId");
                if (colIndex != -1) {
                    obj.setStoreId(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("storeSysCode");
                if (colIndex != -1) {
                    obj.setStoreSysCode(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("spuId");
                if (colIndex != -1) {
                    obj.setSpuId(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("spuCode");
                if (colIndex != -1) {
                    obj.setSpuCode(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("itemName");
                if (colIndex != -1) {
                    obj.setItemName(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("itemCode");
                if (colIndex != -1) {
                    obj.setItemCode(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("itemType");
                if (colIndex != -1) {
                    obj.setItemType(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("isDefault");
                if (colIndex != -1) {
                    // Flag and counter columns such as isDefault and lineNo are read as ints,
                    // while prices are read as doubles.
                    obj.setIsDefault(cursor.getInt(colIndex));
                }
                colIndex = cursor.getColumnIndex("lineNo");
                if (colIndex != -1) {
                    obj.setLineNo(cursor.getInt(colIndex));
                }
                colIndex = cursor.getColumnIndex("specs1");
                if (colIndex != -1) {
                    obj.setSpecs1(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("specs2");
                if (colIndex != -1) {
                    obj.setSpecs2(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("specs3");
                if (colIndex != -1) {
                    obj.setSpecs3(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("specs4");
                if (colIndex != -1) {
                    obj.setSpecs4(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("specs5");
                if (colIndex != -1) {
                    obj.setSpecs5(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("purchasePrice");
                if (colIndex != -1) {
                    obj.setPurchasePrice(cursor.getDouble(colIndex));
                }
                colIndex = cursor.getColumnIndex("retailPrice");
                if (colIndex != -1) {
                    obj.setRetailPrice(cursor.getDouble(colIndex));
                }
                colIndex = cursor.getColumnIndex("wholePrice1");
                if (colIndex != -1) {
                    obj.setWholePrice1(cursor.getDouble(colIndex));
                }
                colIndex = cursor.getColumnIndex("wholePrice2");
                if (colIndex != -1) {
                    obj.setWholePrice2(cursor.getDouble(colIndex));
                }
                colIndex = cursor.getColumnIndex("wholePrice3");
                if (colIndex != -1) {
                    obj.setWholePrice3(cursor.getDouble(colIndex));
                }
                colIndex = cursor.getColumnIndex("wholePrice4");
                if (colIndex != -1) {
                    obj.setWholePrice4(cursor.getDouble(colIndex));
                }
                colIndex = cursor.getColumnIndex("wholePrice5");
                if (colIndex != -1) {
                    obj.setWholePrice5(cursor.getDouble(colIndex));
                }
                colIndex = cursor.getColumnIndex("vipPrice1");
                if (colIndex != -1) {
                    obj.setVipPrice1(cursor.getDouble(colIndex));
                }
                colIndex = cursor.getColumnIndex("vipPrice2");
                if (colIndex != -1) {
                    obj.setVipPrice2(cursor.getDouble(colIndex));
                }
                colIndex = cursor.getColumnIndex("vipPrice3");
                if (colIndex != -1) {
                    obj.setVipPrice3(cursor.getDouble(colIndex));
                }
                colIndex = cursor.getColumnIndex("vipPrice4");
                if (colIndex != -1) {
                    obj.setVipPrice4(cursor.getDouble(colIndex));
                }
                colIndex = cursor.getColumnIndex("vipPrice5");
                if (colIndex != -1) {
                    obj.setVipPrice5(cursor.getDouble(colIndex));
                }
                // initStock is read as a double but minStock and maxStock as ints; the stock query
                // aliases the live quantity A.Qty to initStock so it lands here.
                colIndex = cursor.getColumnIndex("initStock");
                if (colIndex != -1) {
                    obj.setInitStock(cursor.getDouble(colIndex));
                }
                colIndex = cursor.getColumnIndex("minStock");
                if (colIndex != -1) {
                    obj.setMinStock(cursor.getInt(colIndex));
                }
                colIndex = cursor.getColumnIndex("maxStock");
                if (colIndex != -1) {
                    obj.setMaxStock(cursor.getInt(colIndex));
                }
                colIndex = cursor.getColumnIndex("boxPrice");
                if (colIndex != -1) {
                    obj.setBoxPrice(cursor.getDouble(colIndex));
                }
                colIndex = cursor.getColumnIndex("pointValue");
                if (colIndex != -1) {
                    obj.setPointValue(cursor.getInt(colIndex));
                }
                colIndex = cursor.getColumnIndex("isDelete");
                if (colIndex != -1) {
                    obj.setIsDelete(cursor.getInt(colIndex));
                }
                colIndex = cursor.getColumnIndex("isUpload");
                if (colIndex != -1) {
                    obj.setIsUpload(cursor.getInt(colIndex));
                }
                colIndex = cursor.getColumnIndex("createdBy");
                if (colIndex != -1) {
                    obj.setCreatedBy(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("createdTime");
                if (colIndex != -1) {
                    obj.setCreatedTime(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("lastUpdateBy");
                if (colIndex != -1) {
                    obj.setLastUpdateBy(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("lastUpdateTime");
                if (colIndex != -1) {
                    obj.setLastUpdateTime(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("pyCode");
                if (colIndex != -1) {
                    obj.setPyCode(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("mealsFee");
                if (colIndex != -1) {
                    obj.setMealsFee(cursor.getDouble(colIndex));
                }
                colIndex = cursor.getColumnIndex("mealBoxQty");
                if (colIndex != -1) {
                    obj.setMealBoxQty(cursor.getDouble(colIndex));
                }
                // Runs once per row while the cursor still points at that row, so the listener
                // must not move the cursor.
                if (listener != null) {
                    listener.on(cursor, obj);
                }
                o.add(obj);
            }
            // Closing here on the normal path releases the cursor because no caller gets it back.
            cursor.close();
        } catch (Exception ex) {
            // On failure the stack trace is printed and the cursor closed only if still open, so
            // it is never closed twice.
            ex.printStackTrace();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return null;
        }
        return o;
    }

    /**
     * Maps only the row the cursor currently points at; it neither moves nor closes the cursor, so
     * the caller positions it and keeps ownership. Unlike cursorToList, an
     * IllegalArgumentException from setItemType is logged and turns the whole result into null.
     */
    public POS_Item_Sku cursorToObj(Cursor cursor) {
        POS_Item_Sku obj = new POS_Item_Sku();
        int colIndex = cursor.getColumnIndex("id");
        if (colIndex != -1) {
            obj.setId(cursor.getString(colIndex));
        }
        colIndex = cursor.getColumnIndex("storeId");
        if (colIndex != -1) {
            obj.setStoreId(cursor.getString(colIndex));
        }
        colIndex = cursor.getColumnIndex("storeSysCode");
        if (colIndex != -1) {
            obj.setStoreSysCode(cursor.getString(colIndex));
        }
        colIndex = cursor.getColumnIndex("spuId");
        if (colIndex != -1) {
            obj.setSpuId(cursor.getString(colIndex));
        }
        colIndex = cursor.getColumnIndex("spuCode");
        if (colIndex != -1) {
            obj.setSpuCode(cursor.getString(colIndex));
        }
        colIndex = cursor.getColumnIndex("itemName");
        if (colIndex != -1) {
            obj.setItemName(cursor.getString(colIndex));
        }
        colIndex = cursor.getColumnIndex("itemCode");
        if (colIndex != -1) {
            obj.setItemCode(cursor.getString(colIndex));
        }
        colIndex = cursor.getColumnIndex("itemType");
        if (colIndex != -1) {
            // Guarding only this setter means a stored itemType that setItemType rejects drops the
            // row as null rather than returning an object with a missing type.
            try {
                obj.setItemType(cursor.getString(colIndex));
            } catch (IllegalArgumentException e) {
                Logger.e(e.getMessage());
                Logger.e(Log.getStackTraceString(e));
                // Returning null here discards the partly filled object; callers need a null
                // check.
                return null;
            }
        }
        colIndex = cursor.getColumnIndex("isDefault");
        if (colIndex != -1) {
            obj.setIsDefault(cursor.getInt(colIndex));
        }
        colIndex = cursor.getColumnIndex("lineNo");
        if (colIndex != -1) {
            obj.setLineNo(cursor.getInt(colIndex));
        }
        colIndex = cursor.getColumnIndex("specs1");
        if (colIndex != -1) {
            obj.setSpecs1(cursor.getString(colIndex));
        }
        colIndex = cursor.getColumnIndex("specs2");
        if (colIndex != -1) {
            obj.setSpecs2(cursor.getString(colIndex));
        }
        colIndex = cursor.getColumnIndex("specs3");
        if (colIndex != -1) {
            obj.setSpecs3(cursor.getString(colIndex));
        }
        colIndex = cursor.getColumnIndex("specs4");
        if (colIndex != -1) {
            obj.setSpecs4(cursor.getString(colIndex));
        }
        colIndex = cursor.getColumnIndex("specs5");
        if (colIndex != -1) {
            obj.setSpecs5(cursor.getString(colIndex));
        }
        colIndex = cursor.getColumnIndex("purchasePrice");
        if (colIndex != -1) {
            obj.setPurchasePrice(cursor.getDouble(colIndex));
        }
        colIndex = cursor.getColumnIndex("retailPrice");
        if (colIndex != -1) {
            obj.setRetailPrice(cursor.getDouble(colIndex));
        }
        colIndex = cursor.getColumnIndex("wholePrice1");
        if (colIndex != -1) {
            obj.setWholePrice1(cursor.getDouble(colIndex));
        }
        colIndex = cursor.getColumnIndex("wholePrice2");
        if (colIndex != -1) {
            obj.setWholePrice2(cursor.getDouble(colIndex));
        }
        colIndex = cursor.getColumnIndex("wholePrice3");
        if (colIndex != -1) {
            obj.setWholePrice3(cursor.getDouble(colIndex));
        }
        colIndex = cursor.getColumnIndex("wholePrice4");
        if (colIndex != -1) {
            obj.setWholePrice4(cursor.getDouble(colIndex));
        }
        colIndex = cursor.getColumnIndex("wholePrice5");
        if (colIndex != -1) {
            obj.setWholePrice5(cursor.getDouble(colIndex));
        }
        colIndex = cursor.getColumnIndex("vipPrice1");
        if (colIndex != -1) {
            obj.setVipPrice1(cursor.getDouble(colIndex));
        }
        colIndex = cursor.getColumnIndex("vipPrice2");
        if (colIndex != -1) {
            obj.setVipPrice2(cursor.getDouble(colIndex));
        }
        colIndex = cursor.getColumnIndex("vipPrice3");
        if (colIndex != -1) {
            obj.setVipPrice3(cursor.getDouble(colIndex));
        }
        colIndex = cursor.getColumnIndex("vipPrice4");
        if (colIndex != -1) {
            obj.setVipPrice4(cursor.getDouble(colIndex));
        }
        colIndex = cursor.getColumnIndex("vipPrice5");
        if (colIndex != -1) {
            obj.setVipPrice5(cursor.getDouble(colIndex));
        }
        colIndex = cursor.getColumnIndex("initStock");
        if (colIndex != -1) {
            obj.setInitStock(cursor.getDouble(colIndex));
        }
        colIndex = cursor.getColumnIndex("minStock");
        if (colIndex != -1) {
            obj.setMinStock(cursor.getInt(colIndex));
        }
        colIndex = cursor.getColumnIndex("maxStock");
        if (colIndex != -1) {
            obj.setMaxStock(cursor.getInt(colIndex));
        }
        colIndex = cursor.getColumnIndex("boxPrice");
        if (colIndex != -1) {
            obj.setBoxPrice(cursor.getDouble(colIndex));
        }
        colIndex = cursor.getColumnIndex("pointValue");
        if (colIndex != -1) {
            obj.setPointValue(cursor.getInt(colIndex));
        }
        colIndex = cursor.getColumnIndex("isDelete");
        if (colIndex != -1) {
            obj.setIsDelete(cursor.getInt(colIndex));
        }
        colIndex = cursor.getColumnIndex("isUpload");
        if (colIndex != -1) {
            obj.setIsUpload(cursor.getInt(colIndex));
        }
        colIndex = cursor.getColumnIndex("createdBy");
        if (colIndex != -1) {
            obj.setCreatedBy(cursor.getString(colIndex));
        }
        colIndex = cursor.getColumnIndex("createdTime");
        if (colIndex != -1) {
            obj.setCreatedTime(cursor.getString(colIndex));
        }
        colIndex = cursor.getColumnIndex("lastUpdateBy");
        if (colIndex != -1) {
            obj.setLastUpdateBy(cursor.getString(colIndex));
        }
        colIndex = cursor.getColumnIndex("lastUpdateTime");
        if (colIndex != -1) {
            obj.setLastUpdateTime(cursor.getString(colIndex));
        }
        colIndex = cursor.getColumnIndex("pyCode");
        if (colIndex != -1) {
            obj.setPyCode(cursor.getString(colIndex));
        }
        colIndex = cursor.getColumnIndex("mealsFee");
        if (colIndex != -1) {
            obj.setMealsFee(cursor.getDouble(colIndex));
        }
        colIndex = cursor.getColumnIndex("mealBoxQty");
        if (colIndex != -1) {
            obj.setMealBoxQty(cursor.getDouble(colIndex));
        }
        return obj;
    }

    @Override
    public List<POS_Item_Sku> getAll() {
        return cursorToList(getAllCursor());
    }

    /**
     * Returns all columns of rows whose isDelete is 0, with no ordering guarantee.
     */
    public List<POS_Item_Sku> delete0(){
        Cursor cursor = rawQuery("SELECT * FROM "+tableName()+" WHERE isDelete=0");
        return cursorToList(cursor);
    }

    /**
     * 通過二級類统计商品数
     */
    public int getCategoryIdCount(String cateid) {
        // count(*) always produces exactly one row, so rows is read from column 0; the 0 default
        // only stays if no row comes back.
        String sql = "SELECT count(*) FROM "+tableName()+" WHERE CateId=? AND isDelete=0;";
        Cursor cursor = rawQuery(sql, new String[]{cateid});
        int rows = 0;
        if (cursor.moveToFirst()) {
            rows = cursor.getInt(0);
        }
        // This cursor is not passed to cursorToList, so it has to be closed here.
        cursor.close();
        return rows;
    }

    /**
     * 通过二级类获取商品
     */
    public List<POS_Item_Sku> getCategoryId(String cateId) {
        // Results are ordered by SortNo; deleted rows are excluded.
        final Cursor c = rawQuery("SELECT * FROM "+tableName()+" WHERE CategoryId=? AND isDelete=0 ORDER BY SortNo", new String[]{cateId});
        return cursorToList(c);
    }

    /**
     * 通过二级类获取商品
     */
    public List<POS_Item_Sku> getCategoryByCateCode(String cateCode) {
        // The subquery joins stock, category and unit onto each SKU; ifnull(A.Qty,0)*1.000 gives 0
        // for a SKU with no stock row and forces a real value. The outer filter keeps category
        // codes starting with cateCode whose length has the same parity as cateCode: with "01",
        // codes "01" and "0102" match (lengths 2 and 4) but "010" (length 3) does not. Joined
        // columns such as UnitName, CateName and Qty are not among the names the mapper looks up.
        final Cursor c = rawQuery("SELECT * FROM "
                + "(SELECT pi.*," +
                "u.UnitName," +
                "pc.CateName," +
                "pc.CateCode," +
                "pi.CreatedTime,"+
                "pc.PId,"+
                "ifnull(A.Qty,0)*1.000 Qty "+
                "FROM "+
                "POS_Item_sku pi "+
                "LEFT JOIN POS_Stock A ON A.ItemId=pi.ID "+
                "AND A.StoreId=pi.StoreId "+
                "LEFT JOIN POS_Category pc ON pi.CategoryId=pc.Id "+
                "LEFT JOIN POS_Unit u ON pi.UnitId=u.Id " +
                ") AS K " +
                "WHERE " +
                "IsDelete=0 " +
                "AND CateCode LIKE ? " +
                "AND LENGTH(K.CateCode)%2=LENGTH(?)%2 " +
                "ORDER BY SortNo;", new String[]{cateCode + "%", cateCode});
        return cursorToList(c);
    }

    /**
     * 通过ID获取商品
     */
    public POS_Item_Sku getId(String id) {
        // Uses the first mapped row, or null when no undeleted row has this Id or mapping failed.
        String sql = "SELECT * FROM "+tableName()+" WHERE Id=? AND isDelete=0;";
        List<POS_Item_Sku> data = cursorToList(rawQuery(sql, new String[]{id}));
        return data != null && data.size() > 0 ? data.get(0) : null;
    }

    /**
     * 通过id取商品名
     */
    public String itemName(String id){
        // Returns the empty string, not null, when no undeleted row has this Id.
        String sql = "SELECT ItemName FROM "+tableName()+" WHERE Id=? AND isDelete=0;";
        Cursor cursor = rawQuery(sql, new String[]{id});
        String name = "";
        if (cursor.moveToFirst()) {
            name = cursor.getString(0);
        }
        // Closed here because the cursor is read directly instead of going through cursorToList.
        cursor.close();
        return name;
    }

    /**
     * 通过内码获取商品
     */
    public POS_Item_Sku getItemCode(String itemCode) {
        // COLLATE NOCASE makes the code comparison ignore ASCII case, so "ab12" finds "AB12"; the
        // cursor then goes to the inherited getItem.
        final Cursor c = rawQuery("SELECT * FROM " + tableName() + " WHERE isDelete=0 AND ItemCode=? COLLATE NOCASE;", new String[]{itemCode});
        return getItem(c);
    }

    /**
     * 按itemCode取商品
     */
    public POS_Item_Sku getItemCode0(String itemCode){
        // Same lookup as getItemCode but without COLLATE NOCASE, so the comparison follows the
        // column's own collation.
        String sql = "SELECT * FROM "+tableName()+" WHERE isDelete=0 AND itemCode=?;";
        return getItem(rawQuery(sql, new String[]{itemCode}));
    }



    /**
     * 通过单位获取商品
     */
    public List<POS_Item_Sku> getUnitId(String unitId) {
        // Returns undeleted SKUs that use the given unit, in no set order.
        final Cursor c = rawQuery("SELECT * FROM "+tableName()+" WHERE UnitId=? AND IsDelete=0;", new String[]{unitId});
        return cursorToList(c);
    }

    /**
     * 通过SPU-ID获取商品
     * */
    public List<POS_Item_Sku> spuId(String spuId) {
        // Ordering by lineNo keeps a product's SKUs in their stored line sequence.
        final Cursor c = rawQuery("SELECT * FROM "+tableName()+" WHERE spuId=? AND IsDelete=0 ORDER BY lineNo;", new String[]{spuId});
        return cursorToList(c);
    }

    /**
     * 通过itemName获取商品
     */
    public List<POS_Item_Sku> getItemName(String itemName) {
        // Exact name match; several SKUs can share a name, so a list is returned.
        String sql="SELECT * FROM "+tableName()+" WHERE isDelete=0 AND itemName=?;";
        return cursorToList(rawQuery(sql,new String[]{itemName}));
    }

    /**
     * 模糊查询商品明细
     */
    public List<POS_Item_Sku> search(String itemName) {
        // ItemCode and ItemName are matched with ESCAPE '^', so a ^ in the input makes the next %
        // or _ literal for those two patterns; the pyCode pattern has no ESCAPE clause. LIMIT 10
        // caps the result at ten rows.
        String sql = "SELECT * FROM "+tableName()+" WHERE isDelete=0 AND (ItemCode LIKE ? " +
                " ESCAPE '^' COLLATE NOCASE Or ItemName LIKE ? ESCAPE '^'" +
                " Or (pyCode LIKE ? COLLATE NOCASE)) LIMIT 10;";
        // Wrapping the input in % turns each LIKE into a contains match: "ab" becomes "%ab%" and
        // matches a code such as "XAB1".
        String key = "%" + itemName + "%";
        final Cursor c = rawQuery(sql, new String[]{key, key, key});
        return cursorToList(c);
    }


    /**
     * 查询商品
     */
    public ArrayList<POS_Item_Sku> getItemSkus(String[] itemSkuId) {
        // itemSkuId must not be null; an empty array returns null without querying.
        if (itemSkuId.length > 0) {
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT * FROM ");
            sql.append(tableName());
            sql.append(" WHERE isDelete=0 AND id IN (");
            // One placeholder per id keeps every id a bound value; for three ids the clause
            // becomes "id IN (?,?,?);" after the trailing comma is removed.
            for (String id : itemSkuId) {
                sql.append("?,");
            }
            sql.deleteCharAt(sql.length() - 1);
            // The id array itself serves as the bind arguments, matching the placeholders one to
            // one.
            return (ArrayList<POS_Item_Sku>) cursorToList(rawQuery(sql.append(");").toString(), itemSkuId));
        }
        return null;
    }

    /**
     * A null or empty value returns null without touching the database.
     */
    public POS_Item_Sku item(String value) {
        if (!TextUtils.isEmpty(value)) {
            // Exact match on any of code (ignoring case), name, or pyCode (ignoring case); the
            // first match is chosen by the inherited getItem.
            String sql = "SELECT * FROM "+tableName()+
                    " WHERE isDelete=0"
                    + " AND (ItemCode=? COLLATE NOCASE Or ItemName=? Or (pyCode=? COLLATE NOCASE))";
            return getItem(rawQuery(sql, new String[]{value, value, value}));
        }
        return null;
    }

    /**
     * 库存查询
     */
    public List<POS_Item_Sku> stock(String searchName,boolean isRealStock,POS_Category posCategory) {
        // vs collects bind values in the same order their placeholders are appended, since
        // rawQuery binds by position.
        List<String> vs = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        // Aliases steer joined columns into SKU fields: A.Qty into initStock, the category name
        // into cateId, and the stock status label into specs5. With MinStock 5 and MaxStock 20, a
        // Qty of 3 gets the low label, 25 the excess label, and 5, 20 or a NULL Qty fall to the
        // ELSE label. The INNER JOIN drops SKUs with no stock row.
        sql.append("SELECT\n" +
                "\tA.id,\n" +
                "\tB.ItemCode,\n" +
                "\tB.ItemName,\n" +
                "\tB.pyCode,\n" +
                "\tB.specs1,\n" +
                "\tunitName,\n" +
                "\tD.CateName cateId,\n" +
                "\tB.PurchasePrice,\n" +
                "\tA.Qty initStock,\n" +
                "\tB.MinStock minStock,\n" +
                "\tB.MaxStock maxStock,\n" +
                "\tCASE\n" +
                "WHEN A.Qty < MinStock THEN\n" +
                "\t'库存不足'\n" +
                "WHEN A.Qty > MaxStock THEN\n" +
                "\t'库存过量'\n" +
                "ELSE\n" +
                "\t'库存正常'\n" +
                "END AS specs5\n" +
                "FROM\n" +
                "\tPOS_ITEM_Sku B\n" +
                "INNER JOIN POS_Stock A ON A.ItemId = B.ID\n" +
                "LEFT JOIN pos_item_spu P ON P.Id = B.spuId\n" +
                "LEFT JOIN POS_Category D ON D.Id = P.cateId\n" +
                "WHERE\n" +
                "\tB.IsDelete = 0\n");
        // Category is reached through the SPU's cateId, so a SKU whose SPU has no category cannot
        // match this filter.
        if(posCategory !=null){
            sql.append(" AND D.Id=? ");
            vs.add(posCategory.getId());
        }
        // Excludes stock rows whose quantity is NULL or exactly 0.
        if(isRealStock){
            sql.append(" AND A.Qty IS NOT NULL AND A.Qty <> 0 ");
        }
        if (!TextUtils.isEmpty(searchName)) {
            // Code and pyCode must equal the input ignoring case, while the name only has to start
            // with it.
            sql.append(" AND (B.ItemCode=? COLLATE NOCASE OR B.pyCode=? COLLATE NOCASE OR B.ItemName LIKE ?) ");
            vs.add(searchName);
            // Three values are added for the three placeholders: input "ab" binds "ab", "AB" and
            // "ab%".
            vs.add(searchName.toUpperCase());
            vs.add(searchName + "%");
        }
        // Sort key 0 puts low-stock items first, then 1 for excess, then 2 for normal, with ties
        // broken by item name.
        sql.append("ORDER BY\n" +
                "\tCASE\n" +
                "WHEN Qty < MinStock THEN\n" +
                "\t0\n" +
                "WHEN Qty > MaxStock THEN\n" +
                "\t1\n" +
                "ELSE\n" +
                "\t2\n" +
                "END ,B.ItemName");
        Cursor c = rawQuery(sql.toString(), vs.toArray(new String[vs.size()]));
        // The listener reads unitName and cateId, which the standard mapper does not look up, and
        // attaches them to each SKU through a new POS_Item_Spu. It depends on this query's SELECT
        // list containing both columns.
        return cursorToList(c,
                new Listener<POS_Item_Sku>() {
                    @Override
                    public void on(Cursor c, POS_Item_Sku obj) {
                        c.getColumnIndex("isDelete");
                        POS_Item_Spu posItemSpu=new POS_Item_Spu();
                        posItemSpu.setUnitName(c.getString(c.getColumnIndex("unitName")));
                        posItemSpu.setCateId(c.getString(c.getColumnIndex("cateId")));
                        posItemSpu.setUnitName(c.getString(c.getColumnIndex("unitName")));
                        obj.setPosSPU(posItemSpu);
                    }
                }
        );
    }

    public List<POS_Item_Sku> getItemByRuleId(String ruleId) {
        // The WHERE test on i.IsDelete drops rule lines whose item is missing, so the LEFT JOIN
        // behaves like an inner join; only SKU columns are returned.
        String sql = "SELECT i.* FROM pos_custexruledetail d " +
                " LEFT JOIN " + tableName() + " i on i.id = d.itemid " +
                "WHERE i.IsDelete = 0 AND d.IsDelete = 0 " +
                "AND d.exruleid = ?";
        return cursorToList(rawQuery(sql, new String[]{ruleId}));
    }

    public List<POS_Item_Sku> ids(ArrayList<String> itemIds) {
        // A null or empty list returns null without querying.
        if (itemIds == null || itemIds.size() == 0) {
            return null;
        }
        // No isDelete filter is applied, so deleted SKUs are returned too; the SPU is joined to
        // add its isStock column.
        StringBuilder sql = new StringBuilder("SELECT P.isStock, K.* FROM pos_item_sku K LEFT JOIN pos_item_spu P ON K.spuId=P.id WHERE K.id IN (");
        for (int i = 0, size = itemIds.size(); i < size; i++) {
            sql.append("?,");
        }
        sql.deleteCharAt(sql.length() - 1);
        sql.append(");");
        // toArray(new String[0]) lets the list allocate an array of the right size, one value per
        // placeholder.
        Cursor cursor = rawQuery(sql.toString(), itemIds.toArray(new String[0]));
        return cursorToList(cursor);
    }
}
