/*
 * Deprecated writer for per-item stock rows. It maps the entity to seven columns and can insert a
 * zero-quantity row only when the item has none yet. It can also mark non-deleted rows as uploaded
 * while replacing them one by one.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;

import java.util.List;

@Deprecated
public class POS_StockWrite extends BaseWrite<POS_Stock> {

    @Override
    public String tableName() {
        return POS_Stock.class.getSimpleName();
    }

    @Override
    protected ContentValues getContentValues(POS_Stock entity) {
        ContentValues cv = new ContentValues();
        cv.put("id", entity.getId());
        cv.put("StoreId", entity.getStoreId());
        cv.put("ItemId", entity.getItemId());
        cv.put("ItemCode", entity.getItemCode());
        cv.put("Qty", entity.getQty());
        cv.put("GitQty", entity.getGitQty());
        cv.put("SpuId", entity.getSpuId());
        return cv;
    }

    // 商品不存在库存记录时，插入一条数量为0的记录
    public long insertNo(POS_Stock entity) {
        // The INSERT takes its values from a SELECT that yields a row only when no POS_Stock row
        // has this ItemId, whatever its StoreId. Qty and GitQty are the literal 0, not the
        // entity's values.
        String sql = "INSERT INTO POS_Stock(id,StoreId,ItemId,ItemCode,Qty,GitQty,SpuId) " +
                "select ?,?,?,?,0,0,? " +
                "WHERE NOT EXISTS(SELECT 1 FROM POS_Stock where ItemId=?); ";

        SQLiteStatement st = compileStatement(sql);
        try {
        // bindString rejects null, so Id, StoreId, ItemId, ItemCode and SpuId must all be set
        // before calling.
        st.bindString(1, entity.getId());
        st.bindString(2, entity.getStoreId());
        st.bindString(3, entity.getItemId());
        st.bindString(4, entity.getItemCode());
        st.bindString(4, entity.getItemCode());
        st.bindString(5, entity.getSpuId());
        st.bindString(6, entity.getItemId());
        // executeInsert returns the new row ID, or -1 when the NOT EXISTS guard found the item and
        // nothing was inserted.
        long num = st.executeInsert();
        return num;
        } finally {
            st.close();
        }
    }

    /**
     * Deleted entries are skipped and not written at all. Each other entry gets IsUpload 1 and is
     * passed to replace separately, with no transaction around the loop in this method. An empty
     * list writes nothing.
     */
    @Override
    public void replaceIsUpload(List<POS_Stock> datas) {
        for (POS_Stock data : datas) {
            if(!data.isDelete()){
                data.setIsUpload(1);
                replace(data);
            }
        }
    }
}
