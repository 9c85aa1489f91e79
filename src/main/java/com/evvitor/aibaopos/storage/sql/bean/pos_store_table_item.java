/*
 * Records that one item belongs to one table, in a given quantity, with the store, area and table
 * ids and creation and update details. Unlike pos_store_area, storeSysCode has no default and
 * stays null until set.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 餐桌关联的餐品
 */
public class pos_store_table_item extends BaseBean {
	private String storeSysCode;//店铺中台编码
	/**
	 * The ids are plain strings; nothing here checks that the area, table or item exists.
	 */
	private String areaId;//区域ID
	private String tableId;//餐桌ID
	private String itemId;//商品ID
	/**
	 * A double, so fractional quantities such as 0.5 can be stored; it defaults to 0.0.
	 */
	private double itemQty;//数量
	private String createdTime;//创建时间
	private String createdBy;//创建人
	private String lastUpdateTime;//更新时间

	public String getStoreSysCode() {
		return storeSysCode;
	}

	public void setStoreSysCode(String storeSysCode) {
		this.storeSysCode = storeSysCode;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public double getItemQty() {
		return itemQty;
	}

	public void setItemQty(double itemQty) {
		this.itemQty = itemQty;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

}
