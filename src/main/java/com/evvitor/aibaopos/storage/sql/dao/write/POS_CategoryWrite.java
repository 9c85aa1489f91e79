/*
 * Writes rows of the POS_Category table through BaseWrite. getContentValues turns a category into
 * its column map, and update saves one category by Id after setting IsUpload to 0. InitItemCate
 * inserts a store's fixed default category from a hand-built SQL string. sortNo rewrites the sort
 * order of a whole list on a background thread. Because sortNo goes through update, every
 * renumbered row also gets IsUpload 0.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.Date;
import java.util.List;

public class POS_CategoryWrite extends BaseWrite<POS_Category> {

    public POS_CategoryWrite() {
    }

    /**
     * Hands the given database to BaseWrite so this writer works on that handle; the no-argument
     * form leaves the choice to BaseWrite.
     */
    public POS_CategoryWrite(SQLiteDatabase db) {
        super(db);
    }

    @Override
    protected ContentValues getContentValues(POS_Category posCategory) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Id", posCategory.getId());
        contentValues.put("StoreId",  posCategory.getStoreId());
        contentValues.put("CateCode",  posCategory.getCateCode());
        contentValues.put("CateName",  posCategory.getCateName());
        contentValues.put("PId", posCategory.getPId());
        contentValues.put("SortNo", posCategory.getSortNo());
        contentValues.put("IsSys", posCategory.getIsSys());
        contentValues.put("IsDelete", posCategory.isDelete());
        contentValues.put("IsUpload", posCategory.getIsUpload());
        contentValues.put("CreatedTime", posCategory.getCreatedTime());
        contentValues.put("CreatedBy", posCategory.getCreatedBy());
        contentValues.put("LastUpdateTime", posCategory.getLastUpdateTime());
        contentValues.put("LastUpdateBy", posCategory.getLastUpdateBy());
        contentValues.put("IsShowFront", posCategory.getIsShowFront());
        contentValues.put("StoreSysCode", posCategory.getStoreSysCode());
        return contentValues;
    }

    public void InitItemCate(String storeId) {

        // The @ names are plain text placeholders that are replaced below, not bound parameters;
        // PId, SortNo, IsDelete and IsUpload are fixed at 0 and IsSys at 1.
        String sql = "INSERT INTO POS_Category(Id,StoreId,CateCode,CateName,PId,SortNo,IsDelete,IsUpload,IsSys,CreatedTime)" +
                "VALUES(@Id,@StoreId,@CateCode,@CateName,0,0,0,0,1,@CreatedTime);";

        // 转义单引号，避免拼接进SQL时出错
        String safeStoreId = storeId == null ? null : storeId.replace("'", "''");
        // The Id is "00" followed by the escaped store id, so each store gets one predictable
        // default-category Id: for storeId S1 the row gets Id 00S1, StoreId S1 and CateCode 00.
        String id = "00" + safeStoreId;
        sql = sql.replace("@Id",String.format("'%s'",id));
        sql = sql.replace("@StoreId",String.format("'%s'",safeStoreId));
        sql = sql.replace("@CateCode",String.format("'%s'","00"));
        sql = sql.replace("@CateName",String.format("'%s'","默认分类"));
        // CreatedTime is written with minute precision in yyyy-MM-dd HH:mm form.
        String createdTime = DateUtil.parseDateToStr(new Date(),"yyyy-MM-dd HH:mm");
        sql = sql.replace("@CreatedTime",String.format("'%s'",createdTime));
        // String.split drops the empty piece after the final semicolon, so this yields one
        // statement and the loop runs once; each compiled statement is closed in finally even if
        // the insert throws.
        String[] strArray = sql.split(";");
        for(String str:strArray) {
            SQLiteStatement statement = this.compileStatement(str);
            try {
                statement.executeInsert();
            } finally {
                statement.close();
            }
        }
    }

    @Override
    public String tableName() {
        return POS_Category.class.getSimpleName();
    }

    @Override
    public long update(POS_Category posCategory) {
        // IsUpload is set to 0 before the map is built so the saved row carries 0, and the row is
        // matched on Id; the return value is whatever BaseWrite's update gives for that match.
        posCategory.setIsUpload(0);
        return super.update(getContentValues(posCategory), "Id=?", new String[]{posCategory.getId()});
    }

    /**
     * Renumbers SortNo to each category's position in the list, starting at 0, inside one
     * transaction. It runs on C.threadPool and returns before the writes finish, so the
     * caller must not change the list in the meantime.
     */
    public void sortNo(List<POS_Category> posCategories) {

        C.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                Date lastUpdateTime = new Date();
                // The loop runs between beginTransaction and endTransaction, with
                // setTransactionSuccessful just before the end, so the renumbered rows are
                // committed as one unit. For a list [A, B, C] the rows get SortNo 0, 1 and 2.
                beginTransaction();
                for (int i = 0; i <posCategories.size(); i++) {
                    POS_Category posCategory = posCategories.get(i);
                    posCategory.setSortNo(i);
                    posCategory.setIsUpload(0);
                    update(posCategory);
                }
                setTransactionSuccessful();
                endTransaction();
            }
        });
    }
}
