/*
 * Reads POS_CustGrade rows and keeps a static, shared cache of grades keyed by Id. getNoDelete
 * loads every undeleted grade and fills the cache. id looks in the cache first, queries only on a
 * miss and adds what it finds. cursorToList maps the columns present, closes the cursor and
 * returns null if mapping fails, while gradeName goes straight to the database without the cache.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class POS_CustGradeRead extends BaseRead<POS_CustGrade> {

    /**
     * The simple class name, POS_CustGrade, is the same table name that the hardcoded queries
     * below use.
     */
    @Override
    public String tableName() {
        return POS_CustGrade.class.getSimpleName();
    }

    /**
     * Unlike the other readers, a failure here returns null rather than a partial list, and that
     * includes a null cursor, which throws on moveToNext. With no rows the result is an empty
     * list, and the cursor is closed on both the success and the failure path.
     */
    @Override
    public List<POS_CustGrade> cursorToList(Cursor cursor, Listener<POS_CustGrade> listener) {
        try {
            List<POS_CustGrade> map = new ArrayList<POS_CustGrade>();
            while(cursor.moveToNext()){
                POS_CustGrade bean = new POS_CustGrade();
                int Id = cursor.getColumnIndex("Id");
                if (Id != -1) {
                    bean.setId(cursor.getString(Id));
                }
                int StoreId = cursor.getColumnIndex("StoreId");
                if (StoreId != -1) {
                    bean.setStoreId(cursor.getString(StoreId));
                }
                int GradeCode = cursor.getColumnIndex("GradeCode");
                if (GradeCode != -1) {
                    bean.setGradeCode(cursor.getString(GradeCode));
                }
                int GradeName = cursor.getColumnIndex("GradeName");
                if (GradeName != -1) {
                    bean.setGradeName(cursor.getString(GradeName));
                }
                int DiscountType = cursor.getColumnIndex("DiscountType");
                if (DiscountType != -1) {
                    bean.setDiscountType(cursor.getString(DiscountType));
                }
                int DiscountTypeName = cursor.getColumnIndex("DiscountTypeName");
                if (DiscountTypeName != -1) {
                    bean.setDiscountTypeName(cursor.getString(DiscountTypeName));
                }
                int IsPoint = cursor.getColumnIndex("IsPoint");
                if (IsPoint != -1) {
                    // Only the stored value 1 gives true; 0, NULL (read as 0) or any other number
                    // gives false.
                    bean.setIsPoint(cursor.getInt(IsPoint) == 1);
                }
                int DiscountRate = cursor.getColumnIndex("DiscountRate");
                if (DiscountRate != -1) {
                    bean.setDiscountRate(cursor.getInt(DiscountRate));
                }
                int IsDelete = cursor.getColumnIndex("IsDelete");
                if (IsDelete != -1) {
                    bean.setIsDelete(cursor.getInt(IsDelete));
                }
                int IsUpload = cursor.getColumnIndex("IsUpload");
                if (IsUpload != -1) {
                    bean.setIsUpload(cursor.getInt(IsUpload));
                }
                int CreatedTime = cursor.getColumnIndex("CreatedTime");
                if (CreatedTime != -1) {
                    bean.setCreatedTime(cursor.getString(CreatedTime));
                }
                int CreatedBy = cursor.getColumnIndex("CreatedBy");
                if (CreatedBy != -1) {
                    bean.setCreatedBy(cursor.getString(CreatedBy));
                }
                int LastUpdateTime = cursor.getColumnIndex("LastUpdateTime");
                if (LastUpdateTime != -1) {
                    bean.setLastUpdateTime(cursor.getString(LastUpdateTime));
                }
                int LastUpdateBy = cursor.getColumnIndex("LastUpdateBy");
                if (LastUpdateBy != -1) {
                    bean.setLastUpdateBy(cursor.getString(LastUpdateBy));
                }
                int WholePriceType = cursor.getColumnIndex("WholePriceType");
                if (WholePriceType != -1) {
                    bean.setWholePriceType(cursor.getString(WholePriceType));
                }
                map.add(bean);
            }
            cursor.close();
            return map;
        } catch (Exception exception) {
            exception.printStackTrace();
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return null;
    }
    /**
     * Static, so every instance and caller shares one cache. With weak keys, an entry can drop out
     * once its key is garbage-collected, so lookups must allow for a miss. Nothing in this class
     * removes or refreshes entries.
     */
    public  static final WeakHashMap<String,POS_CustGrade>map=new WeakHashMap<>();

    /**
     * 获得所有未删除的POS_CustGrade，并放入缓存
     */
    public List<POS_CustGrade> getNoDelete() {

        String sql = "SELECT * FROM POS_CustGrade WHERE IsDelete = 0 ";

        // Each grade is put under its Id, replacing any bean cached earlier for that Id.
        List<POS_CustGrade> prods = cursorToList(rawQuery(sql));
        for(POS_CustGrade p:prods){
            map.put(p.getId(),p);
        }
        return prods;
    }

    @Override
    public POS_CustGrade id(String Id) {
        // A null or empty Id returns null without touching the cache or the database.
        if (TextUtils.isEmpty(Id))return null;
        POS_CustGrade bean = map.get(Id);
        // A cached bean is returned without a query, so a grade cached before it was deleted or
        // changed is still returned. IsDelete=0 is checked only on a miss, and a miss with no
        // matching row returns null without caching anything.
        if (bean == null) {

            String sql = "SELECT * FROM POS_CustGrade WHERE IsDelete=0 AND Id=?;";

            List<POS_CustGrade> prods = cursorToList(rawQuery(sql, new String[]{Id}));
            if (prods.size() == 0) {
                return null;
            }
            bean = prods.get(0);
            map.put(Id, bean);
        }
        return bean;
    }
    /**
     * 通过GradeName获得POS_CustGrade
     */
    public POS_CustGrade gradeName(String gradeName) {

        // Exact match on GradeName among undeleted grades. The result is not cached, and the
        // inherited getItem(Cursor) picks the row when several grades share a name.
        String sql = "SELECT * FROM POS_CustGrade WHERE IsDelete=0 AND GradeName=?;";
        return getItem(rawQuery(sql, new String[]{gradeName}));
    }
}
