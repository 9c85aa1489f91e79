/*
 * Describes a table area row: code, name, sort number, the store it belongs to, and creation and
 * update details. Accessors pass values through unchanged.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.utils.C;

/**
 * 餐桌区域
 */
public class pos_store_area extends BaseBean {
	private String areaCode;//区域编号
	private String areaName;//区域名称
	private int lineNo;//排序号
	/**
	 * Set from C.StoreSysCode when the object is constructed, so a new area carries whatever that
	 * holds at that moment; later assignments there do not reach existing objects, and the setter
	 * can still replace it.
	 */
	private String storeSysCode = C.StoreSysCode;//店铺中台编码
	private String createdTime;//创建时间
	private String createdBy;//创建人
	private String lastUpdateTime;//更新时间

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public int getLineNo() {
		return lineNo;
	}

	public void setLineNo(int lineNo) {
		this.lineNo = lineNo;
	}

	public String getStoreSysCode() {
		return storeSysCode;
	}

	public void setStoreSysCode(String storeSysCode) {
		this.storeSysCode = storeSysCode;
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
