/*
 * Reads product categories from the POS_Category table and keeps results in static lists and a map
 * shared by every instance, so one load serves the whole process. getAll and getLevel0 query only
 * while their static list is empty, and they return that same list object, which callers then
 * share. mapName builds a per-instance name index over the static list, and setMapName adds to
 * both. The other lookups query the table on each call. getSys creates the system category through
 * POS_CategoryWrite when none is found.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CategoryWrite;
import com.evvitor.aibaopos.utils.C;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class POS_CategoryRead extends BaseRead<POS_Category> {
    /**
     * Keyed by Id and filled only by getAll; setMapName does not add to it.
     */
    public final static Map<String, POS_Category> MAP = new HashMap<>();
    public final static List<POS_Category> CATEGORIES = new ArrayList<>();
    private final static List<POS_Category> Level0s = new ArrayList<>();
    /**
     * Per-instance index by CateName, built lazily by mapName and null until then.
     */
    private Map<String, POS_Category> CATEGORIES_MAP;

    @Override
    public List<POS_Category> cursorToList(Cursor cursor, Listener<POS_Category> l) {
        try {
            List<POS_Category> list = new ArrayList<POS_Category>();
            while (cursor.moveToNext()) {
                POS_Category entity = new POS_Category();
                int columnIndex = cursor.getColumnIndex("Id");

                if (columnIndex != -1) {
                    entity.setId(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("StoreId");
                if (columnIndex != -1) {
                    entity.setStoreId(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("CateCode");
                if (columnIndex != -1) {
                    entity.setCateCode(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("CateName");
                if (columnIndex != -1) {
                    entity.setCateName(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("PId");
                if (columnIndex != -1) {
                    entity.setPId(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("SortNo");
                if (columnIndex != -1) {
                    entity.setSortNo(cursor.getInt(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("IsSys");
                if (columnIndex != -1) {
                    // Stored as a boolean where only the value 1 counts as true, so 0 or 2 both
                    // give false.
                    entity.setIsSys(cursor.getInt(columnIndex)==1);
                }
                columnIndex = cursor.getColumnIndex("IsDelete");
                if (columnIndex != -1) {
                    entity.setIsDelete(cursor.getInt(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("IsUpload");
                if (columnIndex != -1) {
                    entity.setIsUpload(cursor.getInt(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("CreatedTime");
                if (columnIndex != -1) {
                    entity.setCreatedTime(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("CreatedBy");
                if (columnIndex != -1) {
                    entity.setCreatedBy(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("LastUpdateTime");
                if (columnIndex != -1) {
                    entity.setLastUpdateTime(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("LastUpdateBy");
                if (columnIndex != -1) {
                    entity.setLastUpdateBy(cursor.getString(columnIndex));
                }
                // IsShowFront is read as text, though getAll's query compares it with 0.
                columnIndex = cursor.getColumnIndex("IsShowFront");
                if (columnIndex != -1) {
                    entity.setIsShowFront(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("StoreSysCode");
                if (columnIndex != -1) {
                    entity.setStoreSysCode(cursor.getString(columnIndex));
                }
                list.add(entity);
            }
            cursor.close();
            return list;
        } catch (Exception throwable) {
            throwable.printStackTrace();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public List<POS_Category> getAll() {
        // An empty list means not loaded yet, so a query that returns no rows is run again on the
        // next call.
        if (CATEGORIES.size() == 0) {
            // Hides deleted rows and rows whose IsShowFront is 0; a NULL IsShowFront counts as '1'
            // and stays visible. Rows sort by SortNo, then by code, with a missing code sorted as
            // '01'.
            Cursor cursor = rawQuery("SELECT * FROM POS_Category WHERE IsDelete = 0 AND IFNULL(IsShowFront, '1')<>0 ORDER BY SortNo, IFNULL(cateCode, '01');");
            CATEGORIES.addAll(cursorToList(cursor));
            for (POS_Category category : CATEGORIES) {
                MAP.put(category.getId(), category);
            }
        }
        return CATEGORIES;
    }

    public List<POS_Category> getLevel0() {
        if (Level0s.size() == 0) {
            // Top-level categories are those with PId '0', and unlike getAll this does not filter
            // on IsShowFront. The CateCode0 alias serves only the ORDER BY; the mapper never reads
            // it because it looks columns up by fixed names.
            Cursor cursor = rawQuery("SELECT *, IFNULL(CateCode,0) CateCode0 FROM pos_category WHERE PId = '0' AND IsDelete = 0 ORDER BY SortNo, CateCode0;");
            Level0s.addAll(cursorToList(cursor));
        }
        return Level0s;
    }


    public POS_Category mapName(String name) {
        // If CATEGORIES is still empty on the first call, getAll fills it before the map is
        // built.
        if (CATEGORIES_MAP == null) {
            List<POS_Category> categories = CATEGORIES;
            if (categories.isEmpty()) {
                new POS_CategoryRead().getAll();
            }
            CATEGORIES_MAP = new HashMap<>();
            // If two categories share a name, the later one in the list wins, since put replaces
            // the earlier entry. Once built, the index does not see later changes to CATEGORIES
            // except those made through setMapName.
            for (POS_Category category : categories) {
                CATEGORIES_MAP.put(category.getCateName(), category);
            }
        }
        return CATEGORIES_MAP.get(name);
    }

    public void setMapName(POS_Category category) {
        // Before mapName has built the index nothing is recorded, not even in CATEGORIES; the map
        // is built from the static list on first use instead.
        if (CATEGORIES_MAP == null) {
            return;
        }
        CATEGORIES.add(category);
        CATEGORIES_MAP.put(category.getCateName(), category);
    }


    public POS_Category getCateName(String cateName) {
        // The name is bound as a parameter, and deleted rows are skipped.
        Cursor cursor = rawQuery("SELECT * FROM \"POS_Category\" WHERE IsDelete = 0 AND CateName=?;", new String[]{cateName});
        return getItem(cursor);
    }

    public String cateName(String cateCode) {
        Cursor cursor = query(new String[]{"CateName"}, cateCode);
        return getString(cursor);
    }

    public POS_Category cateCode(String cateCode) {
        // There is no IsDelete filter here, so a deleted category with that code can still be
        // returned.
        Cursor cursor = rawQuery("SELECT * FROM \"POS_Category\" WHERE CateCode=?;", new String[]{cateCode});
        return getItem(cursor);
    }

    public POS_Category getSys() {
        // If no row has IsSys=1, the system category is initialised and then looked up by the code
        // "00".
        POS_Category category = getItem(query("IsSys=1"));
        if (category == null) {
            new POS_CategoryWrite().InitItemCate(C.StoreId);
            category = cateCode("00");

        }
        return category;
    }


    public int getMaxCateCode(){
        Cursor cursor= rawQuery("SELECT max(CateCode) FROM \"POS_Category\" ;");
        // maxCateCode stays 0 unless a first row can be read, and getInt turns the largest
        // CateCode into a number.
        int maxCateCode=0;
        if (cursor.moveToFirst()){
            maxCateCode=cursor.getInt(0);
            cursor.close();
        }
        return maxCateCode;
    }

}
