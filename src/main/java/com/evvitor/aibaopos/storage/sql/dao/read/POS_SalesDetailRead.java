/*
 * Reads sales detail lines from the local SQLite table named after the POS_SalesDetail class and
 * turns each cursor row into a POS_SalesDetail bean. Each query method builds its SQL, binds its
 * arguments through rawQuery and passes the cursor to cursorToList. cursorToList copies every
 * column it finds by name and leaves the rest at the bean's defaults. salesNoPrint adds a listener
 * that stores the joined printerId in the bean's temporary map, and salesReturn adds computed
 * return quantities as extra columns that the same mapper picks up. Callers must handle null:
 * salesId returns null for a null id, and the mapper returns null whenever reading the cursor
 * throws.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class POS_SalesDetailRead extends BaseRead<POS_SalesDetail> {

    @Override
    public String tableName() {
        // The table name is the bean's simple class name, POS_SalesDetail. salesReturn writes that
        // same name literally into its SQL, so renaming the class changes only the other queries.
        return POS_SalesDetail.class.getSimpleName();
    }


    @Override
    public List<POS_SalesDetail> getAll() {


        return cursorToList(getAllCursor());
    }
    public List<POS_SalesDetail> salesNo(String id){
        // Matches on SalesNo alone. There is no isDelete or store filter, so deleted lines and
        // lines from any store are returned as well.
        String sql = "SELECT * FROM "+tableName()+" WHERE SalesNo=?";
        return cursorToList(rawQuery(sql, new String[]{id}));
    }
    public List<POS_SalesDetail> salesId(String id){
        // A null id returns null rather than an empty list, so callers must check for null before
        // iterating. The mapper can also return null on a read error.
        if(id==null)return null;
        String sql = "SELECT * FROM "+tableName()+" WHERE SalesId=?";

        return cursorToList(rawQuery(sql, new String[]{id}));
    }
    public List<POS_SalesDetail> salesNoPrint(String id){
        // Selects only top-level lines (orderLevel 1) of the current store that are not deleted.
        // Because c.isDelete = 0 sits in WHERE instead of the ON clause, a line with no printer
        // config row has NULL there and is dropped, so the config join behaves like an inner join.
        // GROUP BY d.id keeps one row per line; if a spu has several live configs, printerId comes
        // from one of them. The join to pos_store_printer adds no selected column and no
        // condition.
        String sql = "SELECT d.*,c.printerId FROM  "+tableName()+" d " +
                "LEFT JOIN pos_store_printer_config c on c.targetId = d.spuId " +
                "LEFT JOIN pos_store_printer p on p.id = c.printerId " +
                "WHERE orderLevel= 1 AND d.storeId = ? AND d.isDelete = 0 and c.isDelete = 0 " +
                "AND d.SalesNo=? GROUP BY d.id;";
        // Arguments bind in order: the store id C.StoreId first, then the sales number.
        return cursorToList(rawQuery(sql, new String[]{C.StoreId,id}),new Listener<POS_SalesDetail>(){

            @Override
            public void on(Cursor cursor, POS_SalesDetail result) {
                // printerId is not a bean field, so it travels in the temporary map under the key
                // "printerId". A NULL printerId is stored as null.
                int cColId = cursor.getColumnIndex("printerId");
                if(cColId!=-1){
                    result.setTmpMap("printerId", cursor.getString(cColId));
                }
            }
        } );
    }

    /**
     * Returns the non-deleted sale lines (salesType 'S') of one sale, each with the quantity
     * already returned through sales whose originSalesId is that sale, and the resulting available
     * quantity. A NULL isDelete counts as not deleted. A line with no returns yet gets 0 already
     * returned and its full salesQty available.
     */
    public List<POS_SalesDetail> salesReturn(String id){
        // AlreadyTTLReturnQty sums salesQty over every sale whose originSalesId is this id,
        // grouped by the original line each return line names in ReturnSalesId. It is added to,
        // not subtracted from, the sold quantity. The available figure is therefore a remainder
        // only when return lines hold negative quantities: sold 5, returned -2, gives 3 available.
        String sql = "SELECT SD.*, (SD.salesQty + IFNULL(SDR.AlreadyTTLReturnQty,0)) AvailableTTLReturnQty, "
                + "IFNULL(SDR.AlreadyTTLReturnQty, 0) AlreadyTTLReturnQty"
                + " FROM POS_SalesDetail SD LEFT JOIN"
                + " (SELECT B.ReturnSalesId, sum(salesQty) AlreadyTTLReturnQty FROM"
                + " (SELECT id FROM POS_SalesH WHERE originSalesId=?) A"
                + " LEFT JOIN POS_SalesDetail B ON B.salesId=A.id GROUP BY B.ReturnSalesId) SDR"
                + " ON SD.id=SDR.ReturnSalesId WHERE SD.salesId=? AND IFNULL(SD.isDelete,0)<>1 AND SD.salesType='S'";

        // Only the SQL text is logged; the bound ids do not appear in it.
        Log.i("sql", sql);
        // The same id is bound twice: first to originSalesId in the inner subquery, then to
        // SD.salesId in the outer WHERE.
        return cursorToList(rawQuery(sql, new String[]{id,id}));
    }
    @Override
    public List<POS_SalesDetail> cursorToList(Cursor cursor, Listener<POS_SalesDetail> listener) {
        try {
            List<POS_SalesDetail> list = new ArrayList<>();
            // Iteration relies on moveToNext starting before the first row. A null cursor throws
            // here and ends in the catch, which returns null.
            while (cursor.moveToNext()) {
                POS_SalesDetail result = new POS_SalesDetail();
                int cColId =cursor.getColumnIndex("SalesType");//销售类型
                if(cColId!=-1)result.setSalesType(cursor.getString(cColId));

                cColId =cursor.getColumnIndex("id");//主键
                if(cColId!=-1)result.setId(cursor.getString(cColId));

                 cColId =cursor.getColumnIndex("ReturnSalesId");//退货原销售id
                if(cColId!=-1)result.setReturnSalesId(cursor.getString(cColId));

                  cColId =cursor.getColumnIndex("ReturnSalesNo");//退货原销售no
                if(cColId!=-1)result.setReturnSalesNo(cursor.getString(cColId));

                  cColId =cursor.getColumnIndex("ReturnSalesItemId");//退货原销售项id
                if(cColId!=-1)result.setReturnSalesItemId(cursor.getString(cColId));
                
                  cColId =cursor.getColumnIndex("StoreId");
                if(cColId!=-1)result.setStoreId(cursor.getString(cColId));
                  cColId =cursor.getColumnIndex("storeSysCode");
                if(cColId!=-1)result.setStoreSysCode(cursor.getString(cColId));
                
                  cColId =cursor.getColumnIndex("storeName");
                if(cColId!=-1)result.setStoreName(cursor.getString(cColId));

                  cColId =cursor.getColumnIndex("SalesId");//销售记录id
                if(cColId!=-1)result.setSalesId(cursor.getString(cColId));

                  cColId =cursor.getColumnIndex("SalesNo");
                if(cColId!=-1)result.setSalesNo(cursor.getString(cColId));

                  cColId =cursor.getColumnIndex("LineNo");//行号
                // A NULL line number reads as 0.
                if(cColId!=-1)result.setLineNo(cursor.getInt(cColId));

                  cColId =cursor.getColumnIndex("SalesYear");
                // NULL and empty values both become "", so SalesYear, SalesMonth and SalesDate are
                // never null when their column is present.
                if(cColId!=-1)result.setSalesYear(TextUtils.isEmpty(cursor.getString(cColId))?"":cursor.getString(cColId));

                  cColId =cursor.getColumnIndex("SalesMonth");
                if(cColId!=-1)result.setSalesMonth(TextUtils.isEmpty(cursor.getString(cColId))?"":cursor.getString(cColId));

                  cColId =cursor.getColumnIndex("SalesDate");
                if(cColId!=-1)result.setSalesDate(TextUtils.isEmpty(cursor.getString(cColId))?"":cursor.getString(cColId));

                  cColId =cursor.getColumnIndex("ItemId");
                if(cColId!=-1)result.setItemId(cursor.getString(cColId));

                  cColId =cursor.getColumnIndex("ItemCode");
                if(cColId!=-1)result.setItemCode(cursor.getString(cColId));

                  cColId =cursor.getColumnIndex("ItemName");
                if(cColId!=-1)result.setItemName(cursor.getString(cColId));

                  cColId =cursor.getColumnIndex("ItemType");
                // Unlike DeductType, orderType and MeasureFlag below, a rejected ItemType drops
                // the whole row. continue skips both the listener and list.add, so the list can be
                // shorter than the cursor.
                if(cColId!=-1){
                    try {
                        result.setItemType(cursor.getString(cColId));
                    }catch (IllegalArgumentException e){
                       // 无效的项目类型，跳过该行
                       continue;
                    }

                }

                  cColId =cursor.getColumnIndex("RetailPrice");//终端销售价
                if(cColId!=-1)result.setRetailPrice(cursor.getFloat(cColId));

                  cColId =cursor.getColumnIndex("SalesPrice");//销售成交价
                if(cColId!=-1)result.setSalesPrice(cursor.getFloat(cColId));

                  cColId =cursor.getColumnIndex("FullMarkdownAmt");
                if(cColId!=-1)result.setFullMarkdownAmt(cursor.getDouble(cColId));

                  cColId =cursor.getColumnIndex("SalesQty");
                if(cColId!=-1)result.setSalesQty(cursor.getDouble(cColId));

              cColId =cursor.getColumnIndex("AlreadyTTLReturnQty");//已退货数量
              // The already-returned quantity is read with getFloat, while AvailableTTLReturnQty
              // further down is read with getDouble.
              if(cColId!=-1)result.setAlreadyTTLReturnQty(cursor.getFloat(cColId));


                cColId =cursor.getColumnIndex("cateId");//分类id
                if(cColId!=-1)result.setCateId(cursor.getString(cColId));

                cColId =cursor.getColumnIndex("cateName");//类目
                if(cColId!=-1)result.setCateName(cursor.getString(cColId));

                cColId =cursor.getColumnIndex("SalesAmt");
                if(cColId!=-1)result.setSalesAmt(cursor.getDouble(cColId));

                cColId =cursor.getColumnIndex("VIPDiscAmt");
                if(cColId!=-1)result.setVIPDiscAmt(cursor.getDouble(cColId));

                cColId =cursor.getColumnIndex("VIPPrice");
                if(cColId!=-1)result.setVIPPrice(cursor.getDouble(cColId));


                cColId =cursor.getColumnIndex("MarkdownAmt");
                if(cColId!=-1)result.setMarkdownAmt(cursor.getDouble(cColId));

                cColId =cursor.getColumnIndex("DiscountAmt");
                if(cColId!=-1)result.setDiscountAmt(cursor.getDouble(cColId));
                cColId =cursor.getColumnIndex("TTLDiscAmt");
                if(cColId!=-1)result.setTTLDiscAmt(cursor.getDouble(cColId));

                cColId =cursor.getColumnIndex("CostPrice");//成本价格
                if(cColId!=-1)result.setCostPrice(cursor.getDouble(cColId));

                cColId =cursor.getColumnIndex("SingleDiscAmt");//单品折让
                if(cColId!=-1)result.setSingleDiscAmt(cursor.getDouble(cColId));

                cColId =cursor.getColumnIndex("DeductType");//抵扣类型
                // Any exception from the deduct-type setter is logged and the row is kept, with
                // the deduct type left unset.
                try {
                    if(cColId!=-1)result.setDeductType(cursor.getString(cColId));
                }catch (Exception e){
                    Logger.e(e.getMessage());
                }

                cColId =cursor.getColumnIndex("DeductValue");//抵扣数额
                if(cColId!=-1)result.setDeductValue(cursor.getDouble(cColId));

                cColId =cursor.getColumnIndex("SalespersonId");//营业员id
                if(cColId!=-1)result.setSalespersonId(cursor.getString(cColId));

                cColId =cursor.getColumnIndex("SalespersonCode");//营业人工号
                if(cColId!=-1)result.setSalespersonCode(cursor.getString(cColId));

                cColId =cursor.getColumnIndex("SalespersonName");//营业人名称
                if(cColId!=-1)result.setSalespersonName(cursor.getString(cColId));

                cColId =cursor.getColumnIndex("MinPrice");//商品最低限价
                if(cColId!=-1)result.setMinPrice(cursor.getDouble(cColId));

                cColId =cursor.getColumnIndex("UnitName");
                if(cColId!=-1)result.setUnitName(cursor.getString(cColId));

                 cColId =cursor.getColumnIndex("IsUpload");
                // Upload state keeps the raw integer; a NULL reads as 0.
                if(cColId!=-1)result.setIsUpload(cursor.getInt(cColId));

                 cColId =cursor.getColumnIndex("IsDelete");
                // Only the value 1 counts as deleted. 0, NULL and any other number give false.
                if(cColId!=-1)result.setIsDelete(cursor.getInt(cColId)==1);

                cColId =cursor.getColumnIndex("specs1");
                if(cColId!=-1)result.setSpecs1(cursor.getString(cColId));

                 cColId =cursor.getColumnIndex("spuId");
                if(cColId!=-1)result.setSpuId(cursor.getString(cColId));

                 cColId =cursor.getColumnIndex("spuCode");
                if(cColId!=-1)result.setSpuCode(cursor.getString(cColId));

                 cColId =cursor.getColumnIndex("spuType");
                if(cColId!=-1)result.setSpuType(cursor.getString(cColId));

                 cColId =cursor.getColumnIndex("parentId");
                if(cColId!=-1)result.setParentId(cursor.getString(cColId));

                 cColId =cursor.getColumnIndex("parentSpuId");
                if(cColId!=-1)result.setParentSpuId(cursor.getString(cColId));

               cColId =cursor.getColumnIndex("parentSpuName");
                if(cColId!=-1)result.setParentSpuName(cursor.getString(cColId));

               cColId =cursor.getColumnIndex("itemAttr");
                if(cColId!=-1)result.setItemAttr(cursor.getString(cColId));

               cColId =cursor.getColumnIndex("salesTime");
                if(cColId!=-1)result.setSalesTime(cursor.getString(cColId));

              cColId =cursor.getColumnIndex("orderType");
                // An unknown or NULL name makes valueOf throw. It is only logged, and the row is
                // kept with the order type left unset.
                try {
                    // The stored text must match a SalesType constant name exactly, because
                    // valueOf is case-sensitive.
                    if(cColId!=-1)result.setOrderType(SalesType.valueOf(cursor.getString(cColId)));
                }catch (Exception e){
                    Logger.e(e.getMessage());
                }

                cColId =cursor.getColumnIndex("relatedType");
                if(cColId!=-1)result.setRelatedType(cursor.getString(cColId));

                cColId =cursor.getColumnIndex("pyCode");
                if(cColId!=-1)result.setPyCode(cursor.getString(cColId));

                cColId =cursor.getColumnIndex("groupId");
                if(cColId!=-1)result.setGroupId(cursor.getString(cColId));

                cColId =cursor.getColumnIndex("orderLevel");
                if(cColId!=-1)result.setOrderLevel(cursor.getInt(cColId));

                cColId =cursor.getColumnIndex("status");
                if(cColId!=-1)result.setStatus(cursor.getInt(cColId));

                cColId =cursor.getColumnIndex("AvailableTTLReturnQty");//可退货数量
                // Only salesReturn computes this column. In other queries it is absent and the
                // bean keeps its default.
                if(cColId!=-1)result.setAvailableTTLReturnQty(cursor.getDouble(cColId));

              cColId =cursor.getColumnIndex("lastUpdateBy");
              if(cColId!=-1)result.setLastUpdateBy(cursor.getString(cColId));


              cColId =cursor.getColumnIndex("lastUpdateTime");
              if(cColId!=-1)result.setLastUpdateTime(cursor.getString(cColId));

                 cColId =cursor.getColumnIndex("CreatedBy");
                if(cColId!=-1)result.setCreatedBy(cursor.getString(cColId));

              cColId =cursor.getColumnIndex("CreatedTime");
              if(cColId!=-1)result.setCreatedTime(cursor.getString(cColId));

                cColId =cursor.getColumnIndex("channel");
                if(cColId!=-1)result.setChannel(cursor.getString(cColId));

              cColId =cursor.getColumnIndex("mealBoxQty");//餐盒数量
              if(cColId!=-1)result.setMealBoxQty(cursor.getDouble(cColId));

              cColId =cursor.getColumnIndex("mealsFee");//餐盒费用
              if(cColId!=-1)result.setMealsFee(cursor.getDouble(cColId));

              cColId =cursor.getColumnIndex("MeasureFlag");
              // Same as orderType: an unrecognised or NULL MeasureFlag is only logged and left
              // unset.
              try {
                  // As with orderType, the stored text must match a MeasureFlag constant name
                  // exactly.
                  if(cColId!=-1)result.setMeasureFlag(MeasureFlag.valueOf(cursor.getString(cColId)));
              }catch (Exception e){
                  Logger.e(e.getMessage());
              }


                    // The listener runs with the cursor still on this row and after every column
                    // has been set. It can read extra columns of the same row or overwrite fields
                    // before the bean is added.
                    if(listener!=null)listener.on(cursor, result);
                    list.add(result);
            }
            // The cursor is closed on success, so callers get a finished list and must not reuse
            // the cursor they passed in.
            cursor.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return null;
        }
    }

}
