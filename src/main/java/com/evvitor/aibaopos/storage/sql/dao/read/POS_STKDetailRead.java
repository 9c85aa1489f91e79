/*
 * Reads stock-take detail rows from SQLite into POS_STKDetail beans. Each query method builds
 * parameterized SQL, runs it through the inherited rawQuery, and hands the cursor to cursorToList.
 * cursorToList copies each known column into a bean, then calls an optional Listener so the caller
 * can read extra joined columns from the same row. Both queries left-join pos_item_sku, and their
 * listeners attach a POS_Item_Sku built from the detail's item id and code plus the joined name
 * and specs. cursorToList closes the cursor, so each cursor serves exactly one call.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKDetail;

import java.util.ArrayList;
import java.util.List;

public class POS_STKDetailRead extends BaseRead<POS_STKDetail> {
    /**
     * Walks the cursor from its current position to the end and creates one bean per row. A column
     * absent from the result (getColumnIndex returns -1) is skipped and its field keeps its
     * default, so narrower SELECTs can reuse this mapper.
     */
    @Override
    protected List<POS_STKDetail> cursorToList(Cursor cursor,  Listener<POS_STKDetail> listener) {
        List<POS_STKDetail> list = null;
        try {
            // The list exists before reading starts, so the method never returns null. An
            // exception inside the loop is printed and swallowed, and the caller gets the rows
            // mapped before it; for example, if the third row fails, two beans come back.
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_STKDetail bean = new POS_STKDetail();
                int index = cursor.getColumnIndex("Id");
                if (index != -1) {
                    bean.setId(cursor.getString(index));
                }
                index= cursor.getColumnIndex("StoreId");
                if (index!=-1) {
                    bean.setStoreId(cursor.getString(index));
                }
                index= cursor.getColumnIndex("STKId");
                if (index!=-1) {
                    bean.setSTKId(cursor.getString(index));
                }
                index= cursor.getColumnIndex("STKCode");
                if (index!=-1) {
                    bean.setSTKCode(cursor.getString(index));
                }
                index= cursor.getColumnIndex("ItemId");
                if (index!=-1) {
                    bean.setItemId(cursor.getString(index));
                }
                index= cursor.getColumnIndex("ItemCode");
                if (index!=-1) {
                    bean.setItemCode(cursor.getString(index));
                }
                index= cursor.getColumnIndex("STKQty");
                if (index!=-1) {
                    bean.setSTKQty(cursor.getDouble(index));
                }
                index= cursor.getColumnIndex("ImageQty");
                if (index!=-1) {
                    bean.setImageQty(cursor.getDouble(index));
                }
                index= cursor.getColumnIndex("RetailPrice");
                if (index!=-1) {
                    bean.setRetailPrice(cursor.getDouble(index));
                }
                index= cursor.getColumnIndex("Remark");
                if (index!=-1) {
                    bean.setRemark(cursor.getString(index));
                }
                index= cursor.getColumnIndex("SortNo");
                if (index!=-1) {
                    bean.setSortNo(cursor.getInt(index));
                }
                index= cursor.getColumnIndex("IsDelete");
                if (index!=-1) {
                    bean.setIsDelete(cursor.getInt(index));
                }
                index= cursor.getColumnIndex("IsUpload");
                if (index!=-1) {
                    bean.setIsUpload(cursor.getInt(index));
                }
                index= cursor.getColumnIndex("CreatedTime");
                if (index!=-1) {
                    bean.setCreatedTime(cursor.getString(index));
                }
                index= cursor.getColumnIndex("unitId");
                if (index!=-1) {
                    bean.setUnitId(cursor.getString(index));
                }
                index= cursor.getColumnIndex("unitName");
                if (index!=-1) {
                    bean.setUnitName(cursor.getString(index));
                }
                index= cursor.getColumnIndex("CreatedBy");
                if (index!=-1) {
                    bean.setCreatedBy(cursor.getString(index));
                }
                index= cursor.getColumnIndex("LastUpdateTime");
                if (index!=-1) {
                    bean.setLastUpdateTime(cursor.getString(index));
                }
                index= cursor.getColumnIndex("LastUpdateBy");
                if (index!=-1) {
                    bean.setLastUpdateBy(cursor.getString(index));
                }
                index= cursor.getColumnIndex("Define1");
                if (index!=-1) {
                    bean.setDefine1(cursor.getString(index));
                }
                index= cursor.getColumnIndex("Define2");
                if (index!=-1) {
                    bean.setDefine2(cursor.getString(index));
                }
                // The listener runs after the base columns are set, so it can read them from bean.
                // It runs before the bean is added, so its changes show up in the returned list.
                if (listener!=null){
                    listener.on(cursor,bean);
                }
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed whatever happens, so callers must not use it after this call.
            if (cursor!=null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the details matching exactly the given CreatedTime and STKId. There is no IsDelete
     * filter, so rows flagged deleted come back too. The LEFT JOIN keeps details whose item is
     * missing from pos_item_sku, leaving item name and specs null.
     */
    public List<POS_STKDetail> stkId(String CreatedTime,String stkId){
        ArrayList<String> args = new ArrayList<>();
        // The argument order must match the placeholders: CreatedTime first, then STKId.
        args.add(CreatedTime);
        args.add(stkId);
        String sql="SELECT\n" +
                "\td.*,\n" +
                "\ti.itemName,\n" +
                "\ti.specs1,\n" +
                "\ti.ItemType\n" +
                "FROM\n" +
                "\t`pos_stkdetail` d\n" +
                "LEFT JOIN pos_item_sku i ON i.id = d.ItemId\n" +
                "WHERE\n"
                +" d.CreatedTime=?  AND d.STKId = ?";

        return cursorToList(rawQuery(sql,args.toArray(new String[0])), new Listener<POS_STKDetail>() {
            @Override
            public void on(Cursor cursor, POS_STKDetail bean) {
                // The sku id and code come from the detail rather than the joined row, so they are
                // set even when the join found no item.
                POS_Item_Sku sku = new POS_Item_Sku();
                sku.setId(bean.getItemId());
                sku.setItemCode(bean.getItemCode());
                int index= cursor.getColumnIndex("itemName");
                if (index!=-1) {
                    sku.setItemName(cursor.getString(index));
                }
                index= cursor.getColumnIndex("specs1");
                if (index!=-1) {
                    sku.setSpecs1(cursor.getString(index));
                }
                bean.setPosItem(sku);
            }
        });
    }



    /**
     * Pages non-deleted details within a range of days, newest first. startTime and endTime must
     * be non-null, because concat is called on them. BETWEEN compares the resulting bounds as text
     * against CreatedTime.
     */
    public List<POS_STKDetail> report(int pageIndex, String startTime, String endTime, String keyword) {
        ArrayList<String> args = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        // Starts with a space because it is appended straight after WHERE.
        builder.append(" d.IsDelete<>1 AND d.CreatedTime BETWEEN ? AND ? ");
        // With start X and end Y, the bounds become "X 00:00:00" and "Y 23:59:59", so both end
        // days are covered in full.
        args.add(startTime.concat(" 00:00:00"));
        args.add(endTime.concat(" 23:59:59"));
        if (!TextUtils.isEmpty(keyword)) {
            // A null or empty keyword adds no filter. Otherwise a row matches when the item code
            // or pinyin code equals the keyword ignoring case, or when the item name contains it.
            builder.append(" AND (i.ItemCode=? COLLATE NOCASE Or i.ItemName LIKE ? Or i.PYCode=? COLLATE NOCASE)");
            args.add(keyword);
            args.add("%".concat(keyword).concat("%"));
            args.add(keyword);
        }
        String sql = "SELECT d.*,i.itemName,i.specs1,i.ItemType FROM `POS_STKDetail` d LEFT JOIN POS_Item_Sku i ON i.id = d.ItemId WHERE" +
                builder.toString() + " ORDER BY d.CreatedTime DESC LIMIT ? OFFSET ?;";
        // page size of 200 rows
        args.add(String.valueOf(200));
        // Offset is pageIndex times 200: pageIndex 0 reads rows 1 to 200, and pageIndex 2 skips
        // 400 and reads rows 401 to 600. These two values must stay last, after the optional
        // keyword arguments, to line up with LIMIT and OFFSET.
        args.add(String.valueOf(pageIndex*200));


        return cursorToList(rawQuery(sql,args.toArray(new String[0])), new Listener<POS_STKDetail>() {
            @Override
            public void on(Cursor cursor, POS_STKDetail bean) {
                // Attaches the item the same way as in stkId, from the detail's id and code plus
                // the joined name and specs.
                POS_Item_Sku sku = new POS_Item_Sku();
                sku.setId(bean.getItemId());
                sku.setItemCode(bean.getItemCode());
                int index= cursor.getColumnIndex("itemName");
                if (index!=-1) {
                    sku.setItemName(cursor.getString(index));
                }
                index= cursor.getColumnIndex("specs1");
                if (index!=-1) {
                    sku.setSpecs1(cursor.getString(index));
                }
                bean.setPosItem(sku);
            }
        });
    }
}
