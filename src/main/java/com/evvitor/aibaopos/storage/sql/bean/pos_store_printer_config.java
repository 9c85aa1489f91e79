/*
 * Links one printer, by id, to one print target. printTarget is an int selecting the kind of
 * target, and both the type and the target are kept as an id with its name beside it, so a row
 * carries its own display labels. Accessors pass values through with no checks.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 打印机打印对象配置
 */
public class pos_store_printer_config extends BaseBean {
	private String printerId;//打印机ID
	/**
	 * No mapping from this int to kinds exists in this class; 0 is the default when never set.
	 */
	private int printTarget;//打印对象类型
	private String targetTypeId;//对象类型ID
	private String targetTypeName;//对象类型名称
	/**
	 * Ids and names are set separately, so they agree only if the caller sets both.
	 */
	private String targetId;//对象ID
	private String targetName;//对象名称
	private String createdTime;//创建时间
	private String createdBy;//创建人
	private String lastUpdateTime;//更新时间

	public String getPrinterId() {
		return printerId;
	}

	public void setPrinterId(String printerId) {
		this.printerId = printerId;
	}

	public int getPrintTarget() {
		return printTarget;
	}

	public void setPrintTarget(int printTarget) {
		this.printTarget = printTarget;
	}

	public String getTargetTypeId() {
		return targetTypeId;
	}

	public void setTargetTypeId(String targetTypeId) {
		this.targetTypeId = targetTypeId;
	}

	public String getTargetTypeName() {
		return targetTypeName;
	}

	public void setTargetTypeName(String targetTypeName) {
		this.targetTypeName = targetTypeName;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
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
