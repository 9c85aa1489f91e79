/*
 * Describes a goods unit row: code, name, sort order, creation and update details, and a built-in
 * flag. Every accessor passes its value straight through except the built-in flag, which is kept
 * as an int column but read and written as a boolean.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 商品单位
 */
public class POS_Unit extends BaseBean {
	private String UnitCode;//编码
	private String UnitName;//名称
	private int SortNo;//排序号
	private String CreatedTime;//创建时间
	private String CreatedBy;//创建人
	private String LastUpdateTime;//更新时间
	private int IsSys;//是否系统内置

	public String getUnitCode() {
		return UnitCode;
	}

	public void setUnitCode(String UnitCode) {
		this.UnitCode = UnitCode;
	}

	public String getUnitName() {
		return UnitName;
	}

	public void setUnitName(String UnitName) {
		this.UnitName = UnitName;
	}

	public int getSortNo() {
		return SortNo;
	}

	public void setSortNo(int SortNo) {
		this.SortNo = SortNo;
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

	/**
	 * True only when the stored int is exactly 1; a stored 0, 2 or -1 all read as false.
	 */
	public boolean isSys() {
		return IsSys == 1;
	}

	public void setIsSys(boolean isSys) {
		IsSys = isSys ? 1 : 0;
	}

}
