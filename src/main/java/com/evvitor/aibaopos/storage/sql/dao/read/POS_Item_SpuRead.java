/*
 * Reads the item (SPU) table through BaseRead, turning cursors into POS_Item_Spu beans and
 * offering lookups by category, printer, search text, code, name and id list. Each query method
 * builds SQL against tableName() and hands it to the inherited rawQuery. The cursor then goes to
 * cursorToList for lists or to the inherited getItem for single beans, while getCategoryIdCount
 * reads its own cursor. Every query skips rows with isDelete set except getItemCode, and only
 * getCategoryId also hides isSys rows. cursorToList and getCategoryIdCount close the cursors they
 * read.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品库查询类
 */
public class POS_Item_SpuRead extends BaseRead<POS_Item_Spu> {

    public POS_Item_SpuRead() {
        super();
    }

    public POS_Item_SpuRead(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Uses the same column-by-name mapping as the image reader but fails differently. On success
     * the cursor is closed and the full list returned. Any exception prints the trace, closes the
     * cursor if it is still open and returns null, discarding rows already read. Callers of the
     * list queries below must therefore handle a null result, and a null cursor also ends here as
     * null.
     */
    @Override
    protected List<POS_Item_Spu> cursorToList(Cursor cursor, Listener<POS_Item_Spu> listener) {
        try {
            List<POS_Item_Spu> pos_item_spuList = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_Item_Spu pos_item_spu = new POS_Item_Spu();
                // Column names here are camelCase (id, storeId and so on). A -1 index means the
                // projection lacks that column, and the bean field keeps its default.
                int indexId = cursor.getColumnIndex("id");
                if (indexId != -1) {
                    pos_item_spu.setId(cursor.getString(indexId));
                }
                int indexStoreId = cursor.getColumnIndex("storeId");
                if (indexStoreId != -1) {
                    pos_item_spu.setStoreId(cursor.getString(indexStoreId));
                }
                int indexStoreSysCode = cursor.getColumnIndex("storeSysCode");
                if (indexStoreSysCode != -1) {
                    pos_item_spu.setStoreSysCode(cursor.getString(indexStoreSysCode));
                }
                int indexItemName = cursor.getColumnIndex("itemName");
                if (indexItemName != -1) {
                    pos_item_spu.setItemName(cursor.getString(indexItemName));
                }
                int indexItemCode = cursor.getColumnIndex("itemCode");
                if (indexItemCode != -1) {
                    pos_item_spu.setItemCode(cursor.getString(indexItemCode));
                }
                int indexSpecs = cursor.getColumnIndex("specs");
                if (indexSpecs != -1) {
                    pos_item_spu.setSpecs(cursor.getString(indexSpecs));
                }
                int indexHasAddition = cursor.getColumnIndex("hasAddition");
                if (indexHasAddition != -1) {
                    pos_item_spu.setHasAddition(cursor.getInt(indexHasAddition));
                }
                int indexIsSamePrice = cursor.getColumnIndex("isSamePrice");
                if (indexIsSamePrice != -1) {
                    pos_item_spu.setIsSamePrice(cursor.getInt(indexIsSamePrice));
                }
                int indexPYCode = cursor.getColumnIndex("pyCode");
                if (indexPYCode != -1) {
                    pos_item_spu.setPyCode(cursor.getString(indexPYCode));
                }
                int indexUnitName = cursor.getColumnIndex("unitName");
                if (indexUnitName != -1) {
                    pos_item_spu.setUnitName(cursor.getString(indexUnitName));
                }
                int indexMinCount = cursor.getColumnIndex("minCount");
                if (indexMinCount != -1) {
                    pos_item_spu.setMinCount(cursor.getInt(indexMinCount));
                }
                int indexInternalCode = cursor.getColumnIndex("internalCode");
                if (indexInternalCode != -1) {
                    pos_item_spu.setInternalCode(cursor.getString(indexInternalCode));
                }
                int indexPLUCode = cursor.getColumnIndex("pluCode");
                if (indexPLUCode != -1) {
                    pos_item_spu.setPluCode(cursor.getString(indexPLUCode));
                }
                int indexCateId = cursor.getColumnIndex("cateId");
                if (indexCateId != -1) {
                    pos_item_spu.setCateId(cursor.getString(indexCateId));
                }
                int indexItemType = cursor.getColumnIndex("itemType");
                if (indexItemType != -1) {
                    pos_item_spu.setItemType(cursor.getString(indexItemType));
                }
                int indexDeductType = cursor.getColumnIndex("deductType");
                if (indexDeductType != -1) {
                    pos_item_spu.setDeductType(cursor.getString(indexDeductType));
                }
                // deductValue, retailPrice and soldoutNum are read as doubles. The flag columns
                // (hasAddition, isSamePrice, isDiscount, isDelete and the like), minCount,
                // pointValue and lineNo are read as ints. Everything else, including itemType,
                // status and measureFlag, is read as a string.
                int indexDeductValue = cursor.getColumnIndex("deductValue");
                if (indexDeductValue != -1) {
                    pos_item_spu.setDeductValue(cursor.getDouble(indexDeductValue));
                }
                int indexStatus = cursor.getColumnIndex("status");
                if (indexStatus != -1) {
                    pos_item_spu.setStatus(cursor.getString(indexStatus));
                }
                int indexMeasureFlag = cursor.getColumnIndex("measureFlag");
                if (indexMeasureFlag != -1) {
                    pos_item_spu.setMeasureFlag(cursor.getString(indexMeasureFlag));
                }
                int indexIsLabelPrint = cursor.getColumnIndex("isLabelPrint");
                if (indexIsLabelPrint != -1) {
                    pos_item_spu.setIsLabelPrint(cursor.getInt(indexIsLabelPrint));
                }
                int indexRetailPrice = cursor.getColumnIndex("retailPrice");
                if (indexRetailPrice != -1) {
                    pos_item_spu.setRetailPrice(cursor.getDouble(indexRetailPrice));
                }
                int indexSoldoutNum = cursor.getColumnIndex("soldoutNum");
                if (indexSoldoutNum != -1) {
                    pos_item_spu.setSoldoutNum(cursor.getDouble(indexSoldoutNum));
                }
                int indexElecPLU = cursor.getColumnIndex("elecPLU");
                if (indexElecPLU != -1) {
                    pos_item_spu.setElecPLU(cursor.getString(indexElecPLU));
                }
                int indexIsAdditionDiscount = cursor.getColumnIndex("isAdditionDiscount");
                if (indexIsAdditionDiscount != -1) {
                    pos_item_spu.setIsAdditionDiscount(cursor.getInt(indexIsAdditionDiscount));
                }
                int indexIsDiscount = cursor.getColumnIndex("isDiscount");
                if (indexIsDiscount != -1) {
                    pos_item_spu.setIsDiscount(cursor.getInt(indexIsDiscount));
                }
                int indexIsPoint = cursor.getColumnIndex("isPoint");
                if (indexIsPoint != -1) {
                    pos_item_spu.setIsPoint(cursor.getInt(indexIsPoint));
                }
                int indexPointValue = cursor.getColumnIndex("pointValue");
                if (indexPointValue != -1) {
                    pos_item_spu.setPointValue(cursor.getInt(indexPointValue));
                }
                int indexIsOnlyCombo = cursor.getColumnIndex("isOnlyCombo");
                if (indexIsOnlyCombo != -1) {
                    pos_item_spu.setIsOnlyCombo(cursor.getInt(indexIsOnlyCombo));
                }
                int indexIsShowFront = cursor.getColumnIndex("isShowFront");
                if (indexIsShowFront != -1) {
                    pos_item_spu.setIsShowFront(cursor.getInt(indexIsShowFront));
                }
                int indexIsStock = cursor.getColumnIndex("isStock");
                if (indexIsStock != -1) {
                    pos_item_spu.setIsStock(cursor.getInt(indexIsStock));
                }
                int indexIsDelete = cursor.getColumnIndex("isDelete");
                if (indexIsDelete != -1) {
                    pos_item_spu.setIsDelete(cursor.getInt(indexIsDelete));
                }
                int indexIsUpload = cursor.getColumnIndex("isUpload");
                if (indexIsUpload != -1) {
                    pos_item_spu.setIsUpload(cursor.getInt(indexIsUpload));
                }
                int indexCreatedTime = cursor.getColumnIndex("createdTime");
                if (indexCreatedTime != -1) {
                    pos_item_spu.setCreatedTime(cursor.getString(indexCreatedTime));
                }
                int indexCreatedBy = cursor.getColumnIndex("createdBy");
                if (indexCreatedBy != -1) {
                    pos_item_spu.setCreatedBy(cursor.getString(indexCreatedBy));
                }
                int indexLastUpdateTime = cursor.getColumnIndex("lastUpdateTime");
                if (indexLastUpdateTime != -1) {
                    pos_item_spu.setLastUpdateTime(cursor.getString(indexLastUpdateTime));
                }
                int indexLastUpdateBy = cursor.getColumnIndex("lastUpdateBy");
                if (indexLastUpdateBy != -1) {
                    pos_item_spu.setLastUpdateBy(cursor.getString(indexLastUpdateBy));
                }
                int indexIsSys = cursor.getColumnIndex("isSys");
                if (indexIsSys != -1) {
                    pos_item_spu.setIsSys(cursor.getInt(indexIsSys));
                }
                int indexLineNo = cursor.getColumnIndex("lineNo");
                if (indexLineNo != -1) {
                    pos_item_spu.setLineNo(cursor.getInt(indexLineNo));
                }

                pos_item_spuList.add(pos_item_spu);
            }

            cursor.close();
            return pos_item_spuList;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null && !cursor.isClosed()) cursor.close();
            return null;
        }
    }

    /**
     * 获取分类下的商品
     *
     * @param id 分类ID
     */
    public List<POS_Item_Spu> getCategoryId(String id) {
        // Lists a category's visible items: not deleted, isSys=0, ordered by lineNo.
        // getCategoryIdCount does not filter on isSys, so its count can be larger than the size of
        // this list.
        return cursorToList(rawQuery("SELECT * FROM " + tableName() + " WHERE cateId=? AND isDelete=0 AND isSys=0 ORDER BY lineNo", new String[]{id}));
    }

    /**
     * 获取指定打印机下的商品
     *
     * @param pinterId 打印机ID
     */
    public List<POS_Item_Spu> getByPinterId(String pinterId) {
        // Items are linked to a printer through pos_store_printer_config, whose targetId holds the
        // item id. Deleted config rows are ignored as well as deleted items. There is no ORDER BY,
        // so the result order is not fixed.
        return cursorToList(rawQuery("SELECT * FROM " + tableName() + " WHERE isDelete=0 AND "
                + " Id IN (SELECT targetId FROM pos_store_printer_config WHERE printerId=? AND isDelete = 0) ", new String[]{pinterId}));
    }

    public List<POS_Item_Spu> search(String key) {
        // Wraps key for a substring match: "ab" becomes "%ab%", and a null key becomes the literal
        // "%null%". Because the query declares ESCAPE '^', a % or _ inside key still acts as a
        // wildcard unless the caller prefixes it with ^.
        key = "%" + key + "%";
        // The same pattern is bound three times, so a row matches on ItemCode, ItemName or PYCode.
        // At most 10 rows come back, with no ORDER BY.
        return cursorToList(rawQuery("SELECT * FROM " + tableName() + " WHERE isDelete=0 AND " +
                "(ItemCode LIKE ?  ESCAPE '^' COLLATE NOCASE Or ItemName LIKE ? ESCAPE '^' Or (PYCode LIKE ? COLLATE NOCASE)) LIMIT 10;", new String[]{key, key, key}));
    }

    public POS_Item_Spu code(String code) {
        // Exact, case-insensitive code match among non-deleted items. If several rows share the
        // code, the inherited getItem decides which one is returned.
        return getItem(rawQuery("SELECT * FROM " + tableName() + " WHERE isDelete=0 AND (ItemCode=? COLLATE NOCASE)", new String[]{code}));
    }

    public List<POS_Item_Spu> getItemName(String itemName) {
        // Exact name match with no wildcards. It returns every non-deleted item with that name.
        return cursorToList(rawQuery("SELECT * FROM " + tableName() + " WHERE isDelete=0 AND itemName=?;", new String[]{itemName}));
    }

    public List<POS_Item_Spu> getItemName(String itemName, String itemCode) {
        // Like the overload above, but it leaves out rows whose itemCode equals the given code, so
        // an item can be checked against others with the same name without matching itself. This
        // != comparison uses the default case-sensitive collation, unlike the NOCASE match in
        // code().
        return cursorToList(rawQuery("SELECT * FROM " + tableName() + " WHERE isDelete=0 AND itemName=? AND itemCode!=?;", new String[]{itemName, itemCode}));
    }

    public POS_Item_Spu getItemCode(String code) {
        // Unlike code(), this has no isDelete filter, so a deleted item with the given code is
        // still found.
        return getItem(rawQuery("SELECT * FROM " + tableName() + " WHERE ItemCode=? COLLATE NOCASE;", new String[]{code}));
    }

    public List<POS_Item_Spu> getItemSpus(String[] goodIds) {
        // An empty array returns null rather than an empty list, and a null array throws
        // NullPointerException here.
        if (goodIds.length > 0) {
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT * FROM ").append(tableName()).append(" WHERE isDelete=0 AND id IN (");
            // one placeholder per id
            for (String item : goodIds) sql.append("?,");
            // Drops the trailing comma: for {"a","b"} the text ends "id IN (?,?" before ");" is
            // added. The same array then supplies the bound values in order.
            sql.deleteCharAt(sql.length() - 1);
            return cursorToList(rawQuery(sql.append(");").toString(), goodIds));
        }
        return null;
    }

    /**
     * 获取分类下的商品数量
     *
     * @param cateID
     */
    public int getCategoryIdCount(String cateID) {
        // Counts non-deleted items in a category, including isSys rows. If moveToFirst finds no
        // row, the count stays 0.
        int count = 0;
        Cursor cursor = rawQuery("SELECT count(*) FROM " + tableName() + "  WHERE CateId=? AND isDelete=0;", new String[]{cateID});
        if (cursor.moveToFirst()) count = cursor.getInt(0);
        cursor.close();
        return count;
    }
}
