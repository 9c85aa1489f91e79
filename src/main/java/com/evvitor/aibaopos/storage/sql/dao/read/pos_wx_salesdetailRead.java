/*
 * Turns the rows of a database query cursor into a list of pos_wx_salesdetail beans, one bean per
 * row, by overriding cursorToList from BaseRead. For each row, every expected column is looked up
 * by name and copied through the matching setter with a string, int or double read. A result set
 * that carries only some columns therefore still yields beans, with the absent fields left at
 * whatever a freshly constructed bean holds. The cursor is consumed and closed here whether the
 * read succeeds or fails, so callers must not reuse it afterwards.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.pos_wx_salesdetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Row mapper for pos_wx_salesdetail; it keeps no fields of its own, so all of its work happens
 * inside the single override below.
 */
public class pos_wx_salesdetailRead extends BaseRead<pos_wx_salesdetail> {
    /**
     * Returns a list in cursor row order on success, an empty list when the cursor has no rows
     * left, and null when anything throws. A null cursor also gives null, because its first
     * moveToNext fails and the null guard in the catch block then skips the close. Callers must
     * tell an empty result apart from a failed one.
     */
    @Override
    protected List<pos_wx_salesdetail> cursorToList(Cursor cursor, Listener<pos_wx_salesdetail> listener) {
        try {
            // The list is built fresh on each call, so the caller owns it and later reads do not
            // change it.
            List<pos_wx_salesdetail> mList = new ArrayList<>();
            // moveToNext advances from the cursor's current position, so a fresh cursor sitting
            // before its first row yields every row, while a cursor that was already moved on
            // yields only the rows after its position.
            while (cursor.moveToNext()) {
                // A new bean per row, so no field carries over between rows; a column missing from
                // the result leaves that field at the bean's constructed value.
                pos_wx_salesdetail bean = new pos_wx_salesdetail();
                // getColumnIndex gives -1 when the query did not select a column of that name, and
                // the same check guards every field below; for example, a query selecting only id
                // and itemName gives beans with just those two fields set.
                int id = cursor.getColumnIndex("id");
                if (id != -1) {
                    // Text columns such as id use getString and keep the stored text as is;
                    // createdTime and lastUpdateTime are likewise taken as strings and are not
                    // parsed into dates.
                    bean.setId(cursor.getString(id));
                }
                int wxSalesId = cursor.getColumnIndex("wxSalesId");
                if (wxSalesId != -1) {
                    bean.setWxSalesId(cursor.getString(wxSalesId));
                }
                int lineNo = cursor.getColumnIndex("lineNo");
                if (lineNo != -1) {
                    // lineNo is read as an int, as are the other whole-number columns status,
                    // isDelete, isStock, isPoint and pointValue; the setter receives whatever the
                    // cursor returns for that column.
                    bean.setLineNo(cursor.getInt(lineNo));
                }
                int parentId = cursor.getColumnIndex("parentId");
                if (parentId != -1) {
                    bean.setParentId(cursor.getString(parentId));
                }
                int groupId = cursor.getColumnIndex("groupId");
                if (groupId != -1) {
                    bean.setGroupId(cursor.getString(groupId));
                }
                int groupName = cursor.getColumnIndex("groupName");
                if (groupName != -1) {
                    bean.setGroupName(cursor.getString(groupName));
                }
                int parentSpuId = cursor.getColumnIndex("parentSpuId");
                if (parentSpuId != -1) {
                    bean.setParentSpuId(cursor.getString(parentSpuId));
                }
                int parentSpuName = cursor.getColumnIndex("parentSpuName");
                if (parentSpuName != -1) {
                    bean.setParentSpuName(cursor.getString(parentSpuName));
                }
                int spuId = cursor.getColumnIndex("spuId");
                if (spuId != -1) {
                    bean.setSpuId(cursor.getString(spuId));
                }
                int relatedType = cursor.getColumnIndex("relatedType");
                if (relatedType != -1) {
                    bean.setRelatedType(cursor.getString(relatedType));
                }
                int itemId = cursor.getColumnIndex("itemId");
                if (itemId != -1) {
                    bean.setItemId(cursor.getString(itemId));
                }
                int itemCode = cursor.getColumnIndex("itemCode");
                if (itemCode != -1) {
                    bean.setItemCode(cursor.getString(itemCode));
                }
                int itemType = cursor.getColumnIndex("itemType");
                if (itemType != -1) {
                    bean.setItemType(cursor.getString(itemType));
                }
                int itemName = cursor.getColumnIndex("itemName");
                if (itemName != -1) {
                    bean.setItemName(cursor.getString(itemName));
                }
                int itemAttr = cursor.getColumnIndex("itemAttr");
                if (itemAttr != -1) {
                    bean.setItemAttr(cursor.getString(itemAttr));
                }
                int status = cursor.getColumnIndex("status");
                if (status != -1) {
                    bean.setStatus(cursor.getInt(status));
                }
                int specs1 = cursor.getColumnIndex("specs1");
                if (specs1 != -1) {
                    bean.setSpecs1(cursor.getString(specs1));
                }
                int specs2 = cursor.getColumnIndex("specs2");
                if (specs2 != -1) {
                    bean.setSpecs2(cursor.getString(specs2));
                }
                int specs3 = cursor.getColumnIndex("specs3");
                if (specs3 != -1) {
                    bean.setSpecs3(cursor.getString(specs3));
                }
                int specs4 = cursor.getColumnIndex("specs4");
                if (specs4 != -1) {
                    bean.setSpecs4(cursor.getString(specs4));
                }
                int specs5 = cursor.getColumnIndex("specs5");
                if (specs5 != -1) {
                    bean.setSpecs5(cursor.getString(specs5));
                }
                int measureFlag = cursor.getColumnIndex("measureFlag");
                if (measureFlag != -1) {
                    // measureFlag is read as a string, unlike the int flag columns such as
                    // isStock, so its stored text passes through unchanged.
                    bean.setMeasureFlag(cursor.getString(measureFlag));
                }
                int retailPrice = cursor.getColumnIndex("retailPrice");
                if (retailPrice != -1) {
                    // The money and quantity columns (retailPrice, salesPrice, salesQty, salesAmt,
                    // costPrice, deductValue and salesmanDeduct1) are read as doubles, so amounts
                    // arrive as binary floating point values; for example, 0.1 is not held
                    // exactly.
                    bean.setRetailPrice(cursor.getDouble(retailPrice));
                }
                int salesPrice = cursor.getColumnIndex("salesPrice");
                if (salesPrice != -1) {
                    bean.setSalesPrice(cursor.getDouble(salesPrice));
                }
                int salesQty = cursor.getColumnIndex("salesQty");
                if (salesQty != -1) {
                    bean.setSalesQty(cursor.getDouble(salesQty));
                }
                int salesAmt = cursor.getColumnIndex("salesAmt");
                if (salesAmt != -1) {
                    bean.setSalesAmt(cursor.getDouble(salesAmt));
                }
                int cateId = cursor.getColumnIndex("cateId");
                if (cateId != -1) {
                    bean.setCateId(cursor.getString(cateId));
                }
                int cateCode = cursor.getColumnIndex("cateCode");
                if (cateCode != -1) {
                    bean.setCateCode(cursor.getString(cateCode));
                }
                int cateName = cursor.getColumnIndex("cateName");
                if (cateName != -1) {
                    bean.setCateName(cursor.getString(cateName));
                }
                int brandId = cursor.getColumnIndex("brandId");
                if (brandId != -1) {
                    bean.setBrandId(cursor.getString(brandId));
                }
                int brandCode = cursor.getColumnIndex("brandCode");
                if (brandCode != -1) {
                    bean.setBrandCode(cursor.getString(brandCode));
                }
                int brandName = cursor.getColumnIndex("brandName");
                if (brandName != -1) {
                    bean.setBrandName(cursor.getString(brandName));
                }
                int vendorId = cursor.getColumnIndex("vendorId");
                if (vendorId != -1) {
                    bean.setVendorId(cursor.getString(vendorId));
                }
                int vendorCode = cursor.getColumnIndex("vendorCode");
                if (vendorCode != -1) {
                    bean.setVendorCode(cursor.getString(vendorCode));
                }
                int vendorName = cursor.getColumnIndex("vendorName");
                if (vendorName != -1) {
                    bean.setVendorName(cursor.getString(vendorName));
                }
                int costPrice = cursor.getColumnIndex("costPrice");
                if (costPrice != -1) {
                    bean.setCostPrice(cursor.getDouble(costPrice));
                }
                int unitName = cursor.getColumnIndex("unitName");
                if (unitName != -1) {
                    bean.setUnitName(cursor.getString(unitName));
                }
                int isDelete = cursor.getColumnIndex("isDelete");
                if (isDelete != -1) {
                    bean.setIsDelete(cursor.getInt(isDelete));
                }
                int createdTime = cursor.getColumnIndex("createdTime");
                if (createdTime != -1) {
                    bean.setCreatedTime(cursor.getString(createdTime));
                }
                int lastUpdateTime = cursor.getColumnIndex("lastUpdateTime");
                if (lastUpdateTime != -1) {
                    bean.setLastUpdateTime(cursor.getString(lastUpdateTime));
                }
                int lastUpdateBy = cursor.getColumnIndex("lastUpdateBy");
                if (lastUpdateBy != -1) {
                    bean.setLastUpdateBy(cursor.getString(lastUpdateBy));
                }
                int storeId = cursor.getColumnIndex("storeId");
                if (storeId != -1) {
                    bean.setStoreId(cursor.getString(storeId));
                }
                int storeSysCode = cursor.getColumnIndex("storeSysCode");
                if (storeSysCode != -1) {
                    bean.setStoreSysCode(cursor.getString(storeSysCode));
                }
                int storeName = cursor.getColumnIndex("storeName");
                if (storeName != -1) {
                    bean.setStoreName(cursor.getString(storeName));
                }
                int pyCode = cursor.getColumnIndex("pyCode");
                if (pyCode != -1) {
                    bean.setPyCode(cursor.getString(pyCode));
                }
                int originIp = cursor.getColumnIndex("originIp");
                if (originIp != -1) {
                    bean.setOriginIp(cursor.getString(originIp));
                }
                int deductValue = cursor.getColumnIndex("deductValue");
                if (deductValue != -1) {
                    bean.setDeductValue(cursor.getDouble(deductValue));
                }
                int deductType = cursor.getColumnIndex("deductType");
                if (deductType != -1) {
                    bean.setDeductType(cursor.getString(deductType));
                }
                int isStock = cursor.getColumnIndex("isStock");
                if (isStock != -1) {
                    bean.setIsStock(cursor.getInt(isStock));
                }
                int isPoint = cursor.getColumnIndex("isPoint");
                if (isPoint != -1) {
                    bean.setIsPoint(cursor.getInt(isPoint));
                }
                int pointValue = cursor.getColumnIndex("pointValue");
                if (pointValue != -1) {
                    bean.setPointValue(cursor.getInt(pointValue));
                }
                int salesType = cursor.getColumnIndex("salesType");
                if (salesType != -1) {
                    bean.setSalesType(cursor.getString(salesType));
                }
                int chargeType = cursor.getColumnIndex("chargeType");
                if (chargeType != -1) {
                    bean.setChargeType(cursor.getString(chargeType));
                }
                int fsdrItemId = cursor.getColumnIndex("fsdrItemId");
                if (fsdrItemId != -1) {
                    bean.setFsdrItemId(cursor.getString(fsdrItemId));
                }
                int tableTypeName = cursor.getColumnIndex("tableTypeName");
                if (tableTypeName != -1) {
                    bean.setTableTypeName(cursor.getString(tableTypeName));
                }
                int tableTypeId = cursor.getColumnIndex("tableTypeId");
                if (tableTypeId != -1) {
                    bean.setTableTypeId(cursor.getString(tableTypeId));
                }
                int tableTypeCode = cursor.getColumnIndex("tableTypeCode");
                if (tableTypeCode != -1) {
                    bean.setTableTypeCode(cursor.getString(tableTypeCode));
                }
                int salesmanId1 = cursor.getColumnIndex("salesmanId1");
                if (salesmanId1 != -1) {
                    bean.setSalesmanId1(cursor.getString(salesmanId1));
                }
                int salesmanCode1 = cursor.getColumnIndex("salesmanCode1");
                if (salesmanCode1 != -1) {
                    bean.setSalesmanCode1(cursor.getString(salesmanCode1));
                }
                int salesmanName1 = cursor.getColumnIndex("salesmanName1");
                if (salesmanName1 != -1) {
                    bean.setSalesmanName1(cursor.getString(salesmanName1));
                }
                int salesmanDeduct1 = cursor.getColumnIndex("salesmanDeduct1");
                if (salesmanDeduct1 != -1) {
                    bean.setSalesmanDeduct1(cursor.getDouble(salesmanDeduct1));
                }
                // The bean is added only after all of its columns are copied, so a failure partway
                // through a row drops that row and, through the catch below, the whole result.
                mList.add(bean);
            }
            // Closing here releases the cursor for the caller, who gets only the list back.
            cursor.close();
            return mList;
        } catch (Exception e) {
            // Any exception raised while reading is only logged to standard error, and the rows
            // mapped so far are discarded.
            e.printStackTrace();
            // The guard covers a null cursor and one that is already closed; the method returns
            // null in every case that reaches the catch block.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // Null rather than an empty list marks the failure for callers.
            return null;
        }
    }
}
