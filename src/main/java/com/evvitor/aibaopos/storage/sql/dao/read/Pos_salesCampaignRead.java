/*
 * Maps rows of sales campaign records into Pos_salesCampaign beans; the class defines no query of
 * its own and only overrides cursorToList. Each cursor row becomes one bean whose fields are
 * copied from whichever columns the result set contains. These cover the store, sale, campaign,
 * discount, item, handover, discounting staff and customer columns. The list is declared before
 * the try block, so an exception stops mapping but still returns the rows already read. The
 * finally block closes the cursor on both the normal and the failing path.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.Pos_salesCampaign;

import java.util.ArrayList;
import java.util.List;

/**
 * 取出销售活动信息
 */

public class Pos_salesCampaignRead extends BaseRead<Pos_salesCampaign> {

    /**
     * 游标取出直接List实例化，出错时返回已读取的部分
     */
    @Override
    protected List<Pos_salesCampaign> cursorToList(Cursor cursor, Listener<Pos_salesCampaign> listener) {
        // Declared outside the try so that the list is still in scope for the return after the
        // catch and finally blocks.
        List<Pos_salesCampaign> list = null;
        try {

            // The list is allocated before the first moveToNext. Even an immediate failure, such
            // as a null cursor throwing at moveToNext, therefore returns an empty list rather than
            // null.
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                Pos_salesCampaign salesCampaign = new Pos_salesCampaign();
                //活动实例Id
                int ids = cursor.getColumnIndex("id");
                if (ids != -1) {
                    salesCampaign.setId(cursor.getString((ids)));
                }
                int storeId = cursor.getColumnIndex("storeId");
                if (storeId != -1) {
                    salesCampaign.setStoreId(cursor.getString((storeId)));
                }
                int storeName = cursor.getColumnIndex("storeName");
                if (storeName != -1) {
                    salesCampaign.setStoreName(cursor.getString((storeName)));
                }
                int storeSysCode = cursor.getColumnIndex("storeSysCode");
                if (storeSysCode != -1) {
                    salesCampaign.setStoreSysCode(cursor.getString((storeSysCode)));
                }
                int salesId = cursor.getColumnIndex("salesId");
                if (salesId != -1) {
                    salesCampaign.setSalesId(cursor.getString((salesId)));
                }
                int originSalesId = cursor.getColumnIndex("originSalesId");
                if (originSalesId != -1) {
                    salesCampaign.setOriginSalesId(cursor.getString((originSalesId)));
                }
                // lineNo, status, campaignType, discountType and isDelete are read with getInt.
                int lineNo = cursor.getColumnIndex("lineNo");
                if (lineNo != -1) {
                    salesCampaign.setLineNo(cursor.getInt(lineNo));
                }
                    int status = cursor.getColumnIndex("status");
                    if (status != -1) {
                        salesCampaign.setStatus(cursor.getInt(status));
                    }
                int campaignId = cursor.getColumnIndex("campaignId");
                if (campaignId != -1) {
                    salesCampaign.setCampaignId(cursor.getString((campaignId)));
                }
                int campaignName = cursor.getColumnIndex("campaignName");
                if (campaignName != -1) {
                    salesCampaign.setCampaignName(cursor.getString((campaignName)));
                }

                int campaignType = cursor.getColumnIndex("campaignType");
                if (campaignType != -1) {
                    salesCampaign.setCampaignType(cursor.getInt(campaignType));
                }
                // The rule, amount and quantity columns from discountRule through itemQty are read
                // with getDouble, so a value such as 12.5 keeps its fraction.
                int discountRule = cursor.getColumnIndex("discountRule");
                if (discountRule != -1) {
                    salesCampaign.setDiscountRule(cursor.getDouble(discountRule));
                }
                int discountType = cursor.getColumnIndex("discountType");
                if (discountType != -1) {
                    salesCampaign.setDiscountType(cursor.getInt(discountType));
                }
                int discountAmt = cursor.getColumnIndex("discountAmt");
                if (discountAmt != -1) {
                    salesCampaign.setDiscountAmt(cursor.getDouble(discountAmt));
                }
                int originalAmt = cursor.getColumnIndex("originalAmt");
                if (originalAmt != -1) {
                    salesCampaign.setOriginalAmt(cursor.getDouble(originalAmt));
                }
                int retailAmt = cursor.getColumnIndex("retailAmt");
                if (retailAmt != -1) {
                    salesCampaign.setRetailAmt(cursor.getDouble(retailAmt));
                }
                int itemRetailAmt = cursor.getColumnIndex("itemRetailAmt");
                if (itemRetailAmt != -1) {
                    salesCampaign.setItemRetailAmt(cursor.getDouble(itemRetailAmt));
                }
                int salesAmt = cursor.getColumnIndex("salesAmt");
                if (salesAmt != -1) {
                    salesCampaign.setSalesAmt(cursor.getDouble(salesAmt));
                }
                int itemSalesAmt = cursor.getColumnIndex("itemSalesAmt");
                if (itemSalesAmt != -1) {
                    salesCampaign.setItemSalesAmt(cursor.getDouble(itemSalesAmt));
                }
                int salesQty = cursor.getColumnIndex("salesQty");
                if (salesQty != -1) {
                    salesCampaign.setSalesQty(cursor.getDouble(salesQty));
                }
                int salesDetailId = cursor.getColumnIndex("salesDetailId");
                if (salesDetailId != -1) {
                    salesCampaign.setSalesDetailId(cursor.getString((salesDetailId)));
                }
                int spuId = cursor.getColumnIndex("spuId");
                if (spuId != -1) {
                    salesCampaign.setSpuId(cursor.getString((spuId)));
                }
                int itemId = cursor.getColumnIndex("itemId");
                if (itemId != -1) {
                    salesCampaign.setItemId(cursor.getString((itemId)));
                }
                int itemQty = cursor.getColumnIndex("itemQty");
                if (itemQty != -1) {
                    salesCampaign.setItemQty(cursor.getDouble(itemQty));
                }
                int itemCode = cursor.getColumnIndex("itemCode");
                if (itemCode != -1) {
                    salesCampaign.setItemCode(cursor.getString((itemCode)));
                }
                // itemType is read as a string, unlike campaignType and discountType, which are
                // read as ints.
                int itemType = cursor.getColumnIndex("itemType");
                if (itemType != -1) {
                    salesCampaign.setItemType(cursor.getString((itemType)));
                }
                int itemName = cursor.getColumnIndex("itemName");
                if (itemName != -1) {
                    salesCampaign.setItemName(cursor.getString((itemName)));
                }
                int handoverId = cursor.getColumnIndex("handoverId");
                if (handoverId != -1) {
                    salesCampaign.setHandoverId(cursor.getString((handoverId)));
                }
                int handoverDate = cursor.getColumnIndex("handoverDate");
                if (handoverDate != -1) {
                    salesCampaign.setHandoverDate(cursor.getString((handoverDate)));
                }
                int discountById = cursor.getColumnIndex("discountById");
                if (discountById != -1) {
                    salesCampaign.setDiscountById(cursor.getString((discountById)));
                }
                int discountByCode = cursor.getColumnIndex("discountByCode");
                if (discountByCode != -1) {
                    salesCampaign.setDiscountByCode(cursor.getString((discountByCode)));
                }
                int discountByName = cursor.getColumnIndex("discountByName");
                if (discountByName != -1) {
                    salesCampaign.setDiscountByName(cursor.getString((discountByName)));
                }
                int custId = cursor.getColumnIndex("custId");
                if (custId != -1) {
                    salesCampaign.setCustId(cursor.getString((custId)));
                }
                int custCode = cursor.getColumnIndex("custCode");
                if (custCode != -1) {
                    salesCampaign.setCustCode(cursor.getString((custCode)));
                }
                int custName = cursor.getColumnIndex("custName");
                if (custName != -1) {
                    salesCampaign.setCustName(cursor.getString((custName)));
                }
                int isDelete = cursor.getColumnIndex("isDelete");
                if (isDelete != -1) {
                    salesCampaign.setIsDelete(cursor.getInt(isDelete));
                }
                int createdBy = cursor.getColumnIndex("createdBy");
                if (createdBy != -1) {
                    salesCampaign.setCreatedBy(cursor.getString((createdBy)));
                }
                int createdTime = cursor.getColumnIndex("createdTime");
                if (createdTime != -1) {
                    salesCampaign.setCreatedTime(cursor.getString((createdTime)));
                }
                int custSysCode = cursor.getColumnIndex("custSysCode");
                if (custSysCode != -1) {
                    salesCampaign.setCustSysCode(cursor.getString((custSysCode)));
                }

                // A bean is added only after every column has been copied. A failure partway
                // through a row therefore leaves that row out: if the third row throws, the
                // returned list holds the first two.
                list.add(salesCampaign);
            }
        } catch (Exception e) {
            // The exception is only printed. The loop is abandoned, and control passes to finally
            // and then to the return below.
            e.printStackTrace();
        } finally {
            // Runs after both the normal and the exceptional path, so a non-null cursor is closed
            // before the list is returned. A null cursor is skipped because there is nothing to
            // close.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Whenever this method returns normally the list is non-null, though it may be empty or
        // hold only the rows read before a failure.
        return list;
    }

}
