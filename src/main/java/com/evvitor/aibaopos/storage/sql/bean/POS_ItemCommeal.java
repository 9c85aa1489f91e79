/*
 * Each row ties one component to a parent item through PItemId and holds a single ItemId, so a
 * bundle with three parts needs three rows.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 套餐商品明细
 */
public class POS_ItemCommeal extends BaseBean {
	private String PItemId;//套餐商品ID
	private String ItemId;//商品ID
	/**
	 * ItemCode sits beside ItemId, and each setter updates one field alone, so keeping both naming
	 * the same item is the caller's job.
	 */
	private String ItemCode;//商品编码
	/**
	 * A double, so fractional quantities such as 0.5 can be stored.
	 */
	private double ItemQty;//数量
	private String CreatedTime;//创建时间
	private String CreatedBy;//创建人
	private String LastUpdateTime;//更新时间

	public String getPItemId() {
		return PItemId;
	}

	public void setPItemId(String PItemId) {
		this.PItemId = PItemId;
	}

	public String getItemId() {
		return ItemId;
	}

	public void setItemId(String ItemId) {
		this.ItemId = ItemId;
	}

	public String getItemCode() {
		return ItemCode;
	}

	public void setItemCode(String ItemCode) {
		this.ItemCode = ItemCode;
	}

	public double getItemQty() {
		return ItemQty;
	}

	public void setItemQty(double ItemQty) {
		this.ItemQty = ItemQty;
	}

	public String getCreatedTime() {
		return CreatedTime;
	}

	public void setCreatedTime(String CreatedTime) {
		this.CreatedTime = CreatedTime;
	}

	public String getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(String CreatedBy) {
		this.CreatedBy = CreatedBy;
	}

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	public void setLastUpdateTime(String LastUpdateTime) {
		this.LastUpdateTime = LastUpdateTime;
	}

}
