/*
 * Turns a query result on the item-image table into a list of POS_ItemImage beans, implementing
 * the cursorToList step that BaseRead declares. Each row yields one bean. Each column is looked up
 * by name and copied only if it is present, so a narrower SELECT leaves the other fields at their
 * bean defaults. The cursor is used up and closed here whenever it is non-null, so callers must
 * not read it afterwards.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片查询类
 */
public class POS_ItemImageRead extends BaseRead<POS_ItemImage> {

    /**
     * Reads rows from the cursor's current position onward with moveToNext, so a fresh cursor,
     * which sits before the first row, yields every row. On any exception the stack trace is
     * printed and the rows mapped so far are returned rather than null. For example, a null cursor
     * throws at moveToNext, so an empty list comes back.
     */
    @Override
    public List<POS_ItemImage> cursorToList(Cursor cursor, Listener<POS_ItemImage> listener) {
        List<POS_ItemImage> pos_itemImages = null;
        try {
            pos_itemImages = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_ItemImage pos_itemImage = new POS_ItemImage();
                // getColumnIndex returns -1 for a column missing from the result set. This guard,
                // like each one below it, then skips the setter instead of calling getString or
                // getInt with an invalid index.
                int indexId = cursor.getColumnIndex("Id");
                if (indexId != -1) {
                    pos_itemImage.setId(cursor.getString(indexId));
                }
                int indexStoreId = cursor.getColumnIndex("StoreId");
                if (indexStoreId != -1) {
                    pos_itemImage.setStoreId(cursor.getString(indexStoreId));
                }
                int indexItemId = cursor.getColumnIndex("ItemId");
                if (indexItemId != -1) {
                    pos_itemImage.setItemId(cursor.getString(indexItemId));
                }
                int indexImageName = cursor.getColumnIndex("ImageName");
                if (indexImageName != -1) {
                    pos_itemImage.setImageName(cursor.getString(indexImageName));
                }
                int indexImageSortNo = cursor.getColumnIndex("ImageSortNo");
                if (indexImageSortNo != -1) {
                    // ImageSortNo, IsDelete, IsUpload and IsImageServer are read with getInt.
                    // Every other column is read with getString, so the timestamps stay as their
                    // stored text.
                    pos_itemImage.setImageSortNo(cursor.getInt(indexImageSortNo));
                }
                int indexIsDelete = cursor.getColumnIndex("IsDelete");
                if (indexIsDelete != -1) {
                    pos_itemImage.setIsDelete(cursor.getInt(indexIsDelete));
                }
                int indexIsUpload = cursor.getColumnIndex("IsUpload");
                if (indexIsUpload != -1) {
                    pos_itemImage.setIsUpload(cursor.getInt(indexIsUpload));
                }
                int indexCreatedTime = cursor.getColumnIndex("CreatedTime");
                if (indexCreatedTime != -1) {
                    pos_itemImage.setCreatedTime(cursor.getString(indexCreatedTime));
                }
                int indexCreatedBy = cursor.getColumnIndex("CreatedBy");
                if (indexCreatedBy != -1) {
                    pos_itemImage.setCreatedBy(cursor.getString(indexCreatedBy));
                }
                int indexLastUpdateTime = cursor.getColumnIndex("LastUpdateTime");
                if (indexLastUpdateTime != -1) {
                    pos_itemImage.setLastUpdateTime(cursor.getString(indexLastUpdateTime));
                }
                int indexLastUpdateBy = cursor.getColumnIndex("LastUpdateBy");
                if (indexLastUpdateBy != -1) {
                    pos_itemImage.setLastUpdateBy(cursor.getString(indexLastUpdateBy));
                }
                int indexImageUrl = cursor.getColumnIndex("ImageUrl");
                if (indexImageUrl != -1) {
                    pos_itemImage.setImageUrl(cursor.getString(indexImageUrl));
                }
                int indexIsImageServers = cursor.getColumnIndex("IsImageServer");
                if (indexIsImageServers != -1) {
                    pos_itemImage.setIsImageServer(cursor.getInt(indexIsImageServers));
                }

                pos_itemImages.add(pos_itemImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs on both the success and failure paths, so the caller never has to close
            // the cursor. The null check only matters when a null cursor was passed in.
            if (cursor != null) {
                cursor.close();
            }
        }
        return pos_itemImages;
    }
}
