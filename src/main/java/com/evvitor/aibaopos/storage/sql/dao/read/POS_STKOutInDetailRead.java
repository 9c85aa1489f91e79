/*
 * Reads stock in/out detail rows from SQLite into POS_STKOutInDetail beans. Each query method
 * binds its arguments, runs the SQL through the inherited rawQuery, and passes the cursor to
 * cursorToList. cursorToList maps the detail columns, then lets a Listener read the joined header,
 * item and unit columns from the same row. The listeners attach a POS_STKOutInH holding the in/out
 * code and SalesType, plus a POS_Item_Sku whose POS_Item_Spu carries the unit name. tableName
 * reports a name derived from the bean class.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKOutInDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKOutInH;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;

import java.util.ArrayList;
import java.util.List;

public class POS_STKOutInDetailRead extends BaseRead<POS_STKOutInDetail> {

    /**
     * Maps each row by column name and skips any column the query did not return, so callers may
     * select fewer columns. A column renamed in the schema but not here leaves its field at the
     * default without any error.
     */
    @Override
    public List<POS_STKOutInDetail> cursorToList(Cursor cursor, Listener<POS_STKOutInDetail> listener) {
        List<POS_STKOutInDetail> list = null;
        try {
            // Created before the loop so the result is never null. Any exception is printed and
            // swallowed, and the caller receives whatever rows were mapped before it.
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_STKOutInDetail bean = new POS_STKOutInDetail();
                int index = cursor.getColumnIndex("Id");
                if (index != -1) {
                    bean.setId(cursor.getString(index));
                }
                index= cursor.getColumnIndex("STKOutInId");
                if (index!=-1) {
                    bean.setSTKOutInId(cursor.getString(index));
                }
                index= cursor.getColumnIndex("StoreId");
                if (index!=-1) {
                    bean.setStoreId(cursor.getString(index));
                }
                index= cursor.getColumnIndex("ItemId");
                if (index!=-1) {
                    bean.setItemId(cursor.getString(index));
                }
                index= cursor.getColumnIndex("ItemCode");
                if (index!=-1) {
                    bean.setItemCode(cursor.getString(index));
                }
                index= cursor.getColumnIndex("BoxQty");
                if (index!=-1) {
                    bean.setBoxQty(cursor.getDouble(index));
                }
                index= cursor.getColumnIndex("Qty");
                if (index!=-1) {
                    bean.setQty(cursor.getDouble(index));
                }
                index= cursor.getColumnIndex("Price");
                if (index!=-1) {
                    bean.setPrice(cursor.getDouble(index));
                }
                index= cursor.getColumnIndex("orgPurchsePrice");
                if (index!=-1) {
                    bean.setOrgPurchsePrice(cursor.getDouble(index));
                }
                index= cursor.getColumnIndex("TTLAmt");
                if (index!=-1) {
                    bean.setTTLAmt(cursor.getDouble(index));
                }
                index= cursor.getColumnIndex("SCDate");
                if (index!=-1) {
                    bean.setSCDate(cursor.getString(index));
                }
                index= cursor.getColumnIndex("Remark");
                if (index!=-1) {
                    bean.setRemark(cursor.getString(index));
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

                // Runs after the detail columns are set, so the listener can use STKOutInId and
                // ItemId from the bean, and before the bean joins the list.
                if (listener != null) {
                    listener.on(cursor, bean);
                }
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing here means the cursor is used up by this call even when mapping fails.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the bean's simple class name, "POS_STKOutInDetail", so renaming the bean class
     * changes the name this reader reports.
     */
    @Override
    public String tableName() {
        return POS_STKOutInDetail.class.getSimpleName();
    }


    /**
     * Pages non-deleted details of one SalesType within a range of days, newest first. startTime,
     * endTime and salesType must be non-null, because each is dereferenced before the query runs.
     */
    public List<POS_STKOutInDetail> report(int pageIndex,String startTime,String endTime, SalesType salesType, String keyword) {
        ArrayList<String> args = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        // Starts with a space, though the SQL already has one after WHERE. The time suffixes below
        // widen start X and end Y to "X 00:00:00" and "Y 23:59:59".
        builder.append(" d.IsDelete<>1 AND d.CreatedTime BETWEEN ? AND ? ");
        args.add(startTime.concat(" 00:00:00"));
        args.add(endTime.concat(" 23:59:59"));

        // Filtering on a column of the left-joined header drops details with no header, since NULL
        // never equals the bound value. As a result, every returned row has an OutInType.
        builder.append(" AND h.OutInType = ?");
        // The type is compared by enum constant name, which is why the listener can rebuild it
        // with SalesType.valueOf.
        args.add(salesType.name());

        if (!TextUtils.isEmpty(keyword)) {
            // A null or empty keyword adds nothing. Otherwise a row matches on item code or pinyin
            // code ignoring case, or on a name containing the keyword.
            builder.append(" AND (i.ItemCode=? COLLATE NOCASE Or i.ItemName LIKE ? Or i.PYCode=? COLLATE NOCASE)");
            args.add(keyword);
            args.add("%".concat(keyword).concat("%"));
            args.add(keyword);
        }
        String sql = "SELECT d.*,h.OutInCode,h.OutInType,i.itemName,i.specs1,p.unitName,i.ItemType FROM `pos_stkoutindetail` d LEFT JOIN pos_stkoutinh h ON h.id = d.STKOutInId LEFT JOIN POS_Item_Sku i ON i.id = d.ItemId LEFT JOIN POS_Item_Spu p ON p.id = i.spuId WHERE " +
                builder.toString() + " ORDER BY  d.CreatedTime DESC LIMIT ? OFFSET ?;";
        // page size of 200 rows
        args.add(String.valueOf(200));
        // The argument order is dates, type, optional keyword triplet, page size, offset. For
        // example, pageIndex 1 gives LIMIT 200 OFFSET 200, which reads rows 201 to 400.
        args.add(String.valueOf(pageIndex*200));

        return cursorToList(rawQuery(sql, args.toArray(new String[0])), new Listener<POS_STKOutInDetail>() {
            @Override
            public void on(Cursor cursor, POS_STKOutInDetail bean) {
                // The header id comes from the detail's STKOutInId, not the joined row, so it is
                // set even if the header columns are null.
                POS_STKOutInH h = new POS_STKOutInH();
                int index = cursor.getColumnIndex("OutInCode");
                if (index != -1) {
                    h.setOutInCode(cursor.getString(index));

                }
                index = cursor.getColumnIndex("OutInType");
                if (index != -1) {
                    // Thanks to the OutInType filter in the query, this value always equals
                    // salesType here.
                    h.setOutInType(SalesType.valueOf(cursor.getString(index)));
                }

                h.setId(bean.getSTKOutInId());
                bean.setPOS_STKOutInH(h);
                POS_Item_Sku sku = new POS_Item_Sku();
                sku.setId(bean.getItemId());
                sku.setItemCode(bean.getItemCode());
                index = cursor.getColumnIndex("itemName");
                if (index != -1) {
                    sku.setItemName(cursor.getString(index));
                }
                index = cursor.getColumnIndex("specs1");
                if (index != -1) {
                    sku.setSpecs1(cursor.getString(index));
                }
                // A new spu is attached on every row, so the sku always carries one, with unitName
                // null when the joined spu has none.
                POS_Item_Spu spu = new POS_Item_Spu();
                index = cursor.getColumnIndex("unitName");
                if (index != -1) {
                    spu.setUnitName(cursor.getString(index));
                }
                sku.setPosSPU(spu);
                bean.setPosItem(sku);
            }
        });

    }

    /**
     * Returns the details matching exactly the given CreatedTime and STKOutInId. There is no
     * IsDelete or type filter, so deleted rows and details lacking a header are included. It also
     * selects the item's purchasePrice, which report does not.
     */
    public List<POS_STKOutInDetail> outInId( String CreatedTime,String STKOutInId){
        String sql="SELECT\n" +
                "\td.*, h.OutInCode,\n" +
                "\th.OutInType,\n" +
                "\ti.itemName,\n" +
                "\ti.specs1,\n" +
                "\ti.purchasePrice,\n" +
                "\tp.unitName,\n" +
                "\ti.ItemType\n" +
                "FROM\n" +
                "\t`pos_stkoutindetail` d\n" +
                "LEFT JOIN pos_stkoutinh h ON h.id = d.STKOutInId\n" +
                "LEFT JOIN POS_Item_Sku i ON i.id = d.ItemId\n" +
                "LEFT JOIN POS_Item_Spu p ON p.id = i.spuId\n" +
                "WHERE\n" +
                " d.CreatedTime=?  AND d.STKOutInId = ?";
        ArrayList<String> args = new ArrayList<>();
        // Must stay in placeholder order: CreatedTime, then STKOutInId.
        args.add(CreatedTime);
        args.add(STKOutInId);
        return  cursorToList(rawQuery(sql, args.toArray(new String[args.size()])), new Listener<POS_STKOutInDetail>() {
            @Override
            public void on(Cursor cursor, POS_STKOutInDetail bean) {
                // Builds the header as report does, except that OutInType is guarded against NULL
                // below.
                POS_STKOutInH h = new POS_STKOutInH();
                int index = cursor.getColumnIndex("OutInCode");
                if (index != -1) {
                    h.setOutInCode(cursor.getString(index));
                }
                index = cursor.getColumnIndex("OutInType");
                if (index != -1 && !cursor.isNull(index)) {
                    // Here no OutInType filter guarantees a joined header. A detail without one
                    // yields NULL, which leaves the type unset.
                    h.setOutInType(SalesType.valueOf(cursor.getString(index)));
                }
                h.setId(bean.getSTKOutInId());
                bean.setPOS_STKOutInH(h);
                POS_Item_Sku sku = new POS_Item_Sku();
                sku.setId(bean.getItemId());
                sku.setItemCode(bean.getItemCode());
                index = cursor.getColumnIndex("itemName");
                if (index != -1) {
                    sku.setItemName(cursor.getString(index));
                }
                index = cursor.getColumnIndex("specs1");
                if (index != -1) {
                    sku.setSpecs1(cursor.getString(index));
                }
                // purchasePrice is read with getFloat, while the detail's own prices are read as
                // doubles.
                index = cursor.getColumnIndex("purchasePrice");
                if (index != -1) {
                    sku.setPurchasePrice(cursor.getFloat(index));
                }
                // Same spu attachment as in report: every sku gets an spu, with a null unitName
                // when nothing joined.
                POS_Item_Spu spu = new POS_Item_Spu();
                index = cursor.getColumnIndex("unitName");
                if (index != -1) {
                    spu.setUnitName(cursor.getString(index));
                }
                sku.setPosSPU(spu);
                bean.setPosItem(sku);
            }
        });
    }
}
