/*
 * Names a stock adjustment type with an on/off state and audit fields; the state is kept as an int
 * and exposed as the Disabled enum.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.enums.Disabled;

/**
 * 库存调整类型
 */
public class POS_StockAdjType extends BaseBean {
	private String AdjTypeName;//名称
	private int Disabled;//0-启用，1-停用
	private String CreatedTime;//创建时间
	private String CreatedBy;//创建人
	private String LastUpdateTime;//更新时间

	public String getAdjTypeName() {
		return AdjTypeName;
	}

	public void setAdjTypeName(String adjTypeName) {
		AdjTypeName = adjTypeName;
	}

	public Disabled getDisabled() {
		// The name is fully qualified because the int field Disabled hides the type name. The
		// stored int must be a valid ordinal, or values()[...] throws
		// ArrayIndexOutOfBoundsException.
		return com.evvitor.aibaopos.storage.sql.enums.Disabled.values()[Disabled];
	}

	public void setDisabled(Disabled disabled) {
		// Stores the ordinal, so reordering the enum constants changes what stored values mean; a
		// null argument throws.
		Disabled = disabled.ordinal();
	}

	public String getCreatedTime() {
		return CreatedTime;
	}

	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
	}

	public String getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	}
}
