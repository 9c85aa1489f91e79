/*
 * Reads payment method rows and serves them to the checkout and management screens. cursorToList
 * maps columns to POS_Payment. getAll keeps the enabled, undeleted methods in a static cache
 * shared by all instances, sorted by SortNo, until clearcache drops it. The lookup methods always
 * query the table directly: by code, by name, or by a fixed code for the built-in methods.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式：启用的支付方式按排序号缓存，clearcache 后重新读取
 */
public class POS_PaymentRead extends BaseRead<POS_Payment> {

	@Override
	protected List<POS_Payment> cursorToList(Cursor cursor, Listener<POS_Payment> listener) {
		List<POS_Payment> list = new ArrayList<>();
		try {
			int index;
			while (cursor.moveToNext()) {
				POS_Payment entity = new POS_Payment();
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
				if ((index = cursor.getColumnIndex("PayCode")) != -1)
					entity.setPayCode(cursor.getString(index));
				if ((index = cursor.getColumnIndex("PayName")) != -1)
					entity.setPayName(cursor.getString(index));
				if ((index = cursor.getColumnIndex("PayIcon")) != -1)
					entity.setPayIcon(cursor.getString(index));
				// Disabled and AllowReturn are read as text, and only the exact value "1" becomes
				// true; any other value, including null, becomes false.
				if ((index = cursor.getColumnIndex("Disabled")) != -1)
					entity.setDisabled("1".equals(cursor.getString(index)));
				if ((index = cursor.getColumnIndex("AllowChange")) != -1)
					entity.setAllowChange(cursor.getInt(index));
				if ((index = cursor.getColumnIndex("AllowOverPay")) != -1)
					entity.setAllowOverPay(cursor.getInt(index));
				if ((index = cursor.getColumnIndex("SortNo")) != -1)
					entity.setSortNo(cursor.getInt(index));
				if ((index = cursor.getColumnIndex("IsSys")) != -1)
					entity.setIsSys(cursor.getInt(index));
				if ((index = cursor.getColumnIndex("CreatedTime")) != -1)
					entity.setCreatedTime(cursor.getString(index));
				if ((index = cursor.getColumnIndex("CreatedBy")) != -1)
					entity.setCreatedBy(cursor.getString(index));
				if ((index = cursor.getColumnIndex("LastUpdateTime")) != -1)
					entity.setLastUpdateTime(cursor.getString(index));
				if ((index = cursor.getColumnIndex("AllowReturn")) != -1)
					entity.setAllowReturn("1".equals(cursor.getString(index)));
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


	// 启用的支付方式
	private static List<POS_Payment> CACHE;

	/**
	 * 启用的支付方式（收款界面），按排序号
	 */
	@Override
	public synchronized List<POS_Payment> getAll() {
		// Loaded on first use after startup or after clearcache. Edits to payment rows are not
		// seen until clearcache runs.
		if (CACHE == null)
			CACHE = cursorToList(query(null, "IsDelete=0 AND Disabled=0", null, null, null, "SortNo"));
		// Returns a copy of the list, so callers may add or remove items without changing the
		// cache. The POS_Payment objects themselves are shared with the cache.
		return new ArrayList<>(CACHE);
	}

	/**
	 * Call after inserting, editing or deleting a payment method so the next getAll reloads it
	 * from the table.
	 */
	public synchronized void clearcache() {
		CACHE = null;
	}

	/**
	 * 全部未删除的支付方式（管理界面），按排序号
	 */
	public List<POS_Payment> getAllPayment() {
		return cursorToList(getAllCursor("SortNo"));
	}

	public POS_Payment getPaymentByCode(String payCode) {
		return getItem(query("PayCode=? AND IsDelete=0", new String[]{payCode}));
	}

	/**
	 * 编码（不分大小写）已存在时返回该支付方式
	 */
	public POS_Payment exitPayCode(String payCode) {
		// Only the argument is upper-cased. For example, "wx" finds a stored "WX", but a stored
		// lowercase code would not match. IsDelete is not filtered, so deleted codes also count as
		// taken.
		return getItem(query("PayCode=UPPER(?)", new String[]{payCode}));
	}

	/**
	 * 名称已存在时返回该支付方式
	 */
	public POS_Payment exitPayNameNotId(String payName) {
		return getItem(query("PayName=? AND IsDelete=0", new String[]{payName}));
	}

	/**
	 * 其他支付方式已使用该名称时返回该支付方式
	 */
	public POS_Payment exitPayNameNotId(String id, String payName) {
		// Excludes the row with this id, so renaming a method to its own current name is not seen
		// as a clash.
		return getItem(query("PayName=? AND IsDelete=0 AND Id<>?", new String[]{payName, id}));
	}

	/**
	 * The built-in methods are fetched by fixed codes; sxf looks up "NSXF", not "SXF".
	 */
	public POS_Payment rb() {
		return getPaymentByCode("RB");
	}

	public POS_Payment wx() {
		return getPaymentByCode("WX");
	}

	public POS_Payment ad() {
		return getPaymentByCode("AD");
	}

	public POS_Payment sxf() {
		return getPaymentByCode("NSXF");
	}
}
