/*
 * Reads promotion item rows and caches them grouped by promotion ID. initValid loads every
 * undeleted item into a static map shared by all instances. getValidPromId serves a promotion's
 * items from that map and loads it on first use. getPromId always queries the table, so it
 * reflects changes the cache has not picked up until initValid runs again.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromItem;
import com.evvitor.aibaopos.storage.sql.enums.ReductItemType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 促销商品：缓存有效促销的商品
 */
public class POS_PromItemRead extends BaseRead<POS_PromItem> {

	@Override
	protected List<POS_PromItem> cursorToList(Cursor cursor, Listener<POS_PromItem> listener) {
		List<POS_PromItem> list = new ArrayList<>();
		try {
			int index;
			while (cursor.moveToNext()) {
				POS_PromItem entity = new POS_PromItem();
				if ((index = cursor.getColumnIndex("Id")) != -1)
					entity.setId(cursor.getString(index));
				if ((index = cursor.getColumnIndex("StoreId")) != -1)
					entity.setStoreId(cursor.getString(index));
				if ((index = cursor.getColumnIndex("IsDelete")) != -1)
					entity.setIsDelete(cursor.getInt(index));
				if ((index = cursor.getColumnIndex("IsUpload")) != -1)
					entity.setIsUpload(cursor.getInt(index));
				if ((index = cursor.getColumnIndex("LastUpdateBy")) != -1)
					entity.setLastUpdateBy(cursor.getString(index));
				if ((index = cursor.getColumnIndex("PromId")) != -1)
					entity.setPromId(cursor.getString(index));
				if ((index = cursor.getColumnIndex("PromCode")) != -1)
					entity.setPromCode(cursor.getString(index));
				// valueOf throws on a null or unknown item type; the catch then ends the loop and
				// returns only the rows read so far.
				if ((index = cursor.getColumnIndex("ItemType")) != -1)
					entity.setItemType(ReductItemType.valueOf(cursor.getString(index)));
				if ((index = cursor.getColumnIndex("ItemId")) != -1)
					entity.setItemId(cursor.getString(index));
				if ((index = cursor.getColumnIndex("ItemCode")) != -1)
					entity.setItemCode(cursor.getString(index));
				if ((index = cursor.getColumnIndex("ItemValue")) != -1)
					entity.setItemValue(cursor.getDouble(index));
				if ((index = cursor.getColumnIndex("CreatedTime")) != -1)
					entity.setCreatedTime(cursor.getString(index));
				if ((index = cursor.getColumnIndex("CreatedBy")) != -1)
					entity.setCreatedBy(cursor.getString(index));
				if ((index = cursor.getColumnIndex("LastUpdateTime")) != -1)
					entity.setLastUpdateTime(cursor.getString(index));
				if ((index = cursor.getColumnIndex("GroupId")) != -1)
					entity.setGroupId(cursor.getString(index));
				if ((index = cursor.getColumnIndex("GroupName")) != -1)
					entity.setGroupName(cursor.getString(index));
				if ((index = cursor.getColumnIndex("Define1")) != -1)
					entity.setDefine1(cursor.getString(index));
				if ((index = cursor.getColumnIndex("Define2")) != -1)
					entity.setDefine2(cursor.getString(index));
				if ((index = cursor.getColumnIndex("Define3")) != -1)
					entity.setDefine3(cursor.getString(index));
				if ((index = cursor.getColumnIndex("Define4")) != -1)
					entity.setDefine4(cursor.getString(index));
				if (listener != null)
					listener.on(cursor, entity);
				list.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return list;
	}


	// 有效促销的商品，按促销ID分组，initValid 重新加载
	private static Map<String, ArrayList<POS_PromItem>> VALID;

	/**
	 * 重新加载未删除的促销商品
	 */
	public synchronized void initValid() {
		Map<String, ArrayList<POS_PromItem>> map = new HashMap<>();
		// Loads all undeleted items, not just those of promotions cached by POS_PromHRead. Callers
		// pick items by promotion ID, so extra groups are never consulted.
		for (POS_PromItem item : cursorToList(query("IsDelete=0"))) {
			// Groups rows by PromId in cursor order. Items with a null PromId share a single null
			// key, which HashMap allows.
			ArrayList<POS_PromItem> items = map.get(item.getPromId());
			if (items == null)
				map.put(item.getPromId(), items = new ArrayList<>());
			items.add(item);
		}
		// The new map replaces the old one in a single assignment, so readers see either the old
		// or the new map, never one half built.
		VALID = map;
	}

	/**
	 * 有效促销的商品
	 */
	public ArrayList<POS_PromItem> getValidPromId(String promId) {
		if (VALID == null)
			initValid();
		ArrayList<POS_PromItem> items = VALID.get(promId);
		// A cached list is returned as is, so changing it changes the cache. Unknown IDs get a new
		// empty list that is not stored.
		return items == null ? new ArrayList<POS_PromItem>() : items;
	}

	public List<POS_PromItem> getPromId(String promId) {
		// Goes to the table each time, bypassing the cache, so it sees edits made since the last
		// initValid.
		return cursorToList(query("PromId=? AND IsDelete=0", new String[]{promId}));
	}
}
