/*
 * Writes POS_ItemBarcode rows, which tie an item to a Code, PLU, hot key and tare, and stamps
 * audit fields on the way. insertOrUpdate copies the time, staff name, staff id and store id from
 * C.posStaff onto the bean, tries an insert, and falls back to the overridden update when the
 * insert returns -1 or throws. code and plu retry an insert with a newly generated Code or PLU,
 * handing off to each other by the exception message.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemBarcode;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.baselibrary.util.DateUtil;
import com.orhanobut.logger.Logger;

import java.util.Date;

public class POS_ItemBarcodeWrite extends BaseWrite<POS_ItemBarcode> {
    @Override
    protected ContentValues getContentValues(POS_ItemBarcode itemBarcode) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("Id", itemBarcode.getId());
        contentValue.put("ItemId", itemBarcode.getItemId());
        contentValue.put("Code", itemBarcode.getCode());
        contentValue.put("PLU", itemBarcode.getPLU());
        contentValue.put("HotKey", itemBarcode.getHotKey());
        contentValue.put("Tare", itemBarcode.getTare());
        contentValue.put("LastUpdateTime", itemBarcode.getLastUpdateTime());
        contentValue.put("LastUpdateBy", itemBarcode.getLastUpdateBy());
        contentValue.put("LastUpdateName", itemBarcode.getLastUpdateName());
        contentValue.put("IsUpload", itemBarcode.getIsUpload());
        contentValue.put("IsDelete", itemBarcode.isDelete());
        contentValue.put("StoreId", itemBarcode.getStoreId());
        return contentValue;
    }

    @Override
    public long insert(POS_ItemBarcode itemBarcode) {
        return super.insert(itemBarcode);
    }

    /**
     * 逻辑删除
     */
    public int deleteItemId(String itemId) {
        ContentValues contentValue = new ContentValues();
        // Matches on ItemId, so every barcode row of the item is flagged deleted and marked not
        // uploaded in one statement; the rows stay in the table.
        contentValue.put("isDelete", 1);
        contentValue.put("IsUpload", 0);
        return update(contentValue, "ItemId=?", new String[]{itemId});
    }

    public long insertOrUpdate(POS_ItemBarcode itemBarcode)
    {
        long insert = -1L;
        try {
            try {
                itemBarcode.setLastUpdateTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
                itemBarcode.setLastUpdateName(C.posStaff.getStaffName());
                itemBarcode.setLastUpdateBy(C.posStaff.getId());
                itemBarcode.setStoreId(C.posStaff.getStoreId());
                itemBarcode.setIsUpload(0);
                insert = insert(itemBarcode);
                if (insert != -1L) {
                    return insert;
                }
                // Turns a -1 result into an exception so both failure kinds reach the update
                // fallback. Example: insert returns -1 and update returns 1, so the method returns
                // 1; if update throws, the outer catch returns insert, still -1.
                throw new RuntimeException();
            } catch (Exception exception) {
                // The fallback clears IsDelete, so a barcode that had been logically deleted comes
                // back; it goes through the overridden update, which restamps the time and staff
                // name.
                itemBarcode.setIsDelete(0);
                getContentValues(itemBarcode).remove("Id");
                return update(itemBarcode);
            }
        } catch (Throwable throwable) {
            return insert;
        }
    }

    @Override
    public long update(POS_ItemBarcode itemBarcode)
    {
        itemBarcode.setLastUpdateTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
        itemBarcode.setLastUpdateName(C.posStaff.getStaffName());
        itemBarcode.setIsUpload(0);
        return super.update(itemBarcode);
    }

    private void code(POS_ItemBarcode itemBarcode) {
        try {
            itemBarcode.setIsUpload(0);
            itemBarcode.setCode(StringUtils.getFixLenthString(5));
            insert(itemBarcode);
        } catch (Exception e) {
            // Only a thrown exception triggers a retry; an insert that returns -1 without throwing
            // ends the method. A message containing PLU switches to regenerating PLU, anything
            // else regenerates Code, and the recursion goes on until an insert does not throw.
            Logger.e(e, "条码秤商品插入失败,Code 不唯一：" + itemBarcode.toString());
            //递归
            if(e.getMessage().contains("PLU"))
            {
                plu(itemBarcode);
            }
            else {
                code(itemBarcode);
            }
        }
    }

    private void plu(POS_ItemBarcode itemBarcode) {
        try {
            itemBarcode.setIsUpload(0);
            int PLU = Integer.parseInt(StringUtils.getFixLenthString(4));
            // Redraws until the parsed value is at most 4000, e.g. a draw of 7342 is rejected and
            // one of 158 is kept.
            while (PLU > 4000) {
                PLU = Integer.parseInt(StringUtils.getFixLenthString(4));
            }
            itemBarcode.setPLU(PLU);
            insert(itemBarcode);
        } catch (Exception e) {
            Logger.e(e, "条码秤商品插入失败，PLU不唯一：" + itemBarcode.toString());
            //递归
            if(e.getMessage().contains("PLU"))
            {
                plu(itemBarcode);
            }
            else {
                code(itemBarcode);
            }
        }
    }
}
