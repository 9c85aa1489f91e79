/*
 * Each one-letter constant carries a description; nothing here maps a description back to its
 * constant.
 */
package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 状态：Y-正常，N-停用，T-退卡
 */
public enum Status {
	Y("正常"), N("停用"), T("退卡");
	private final String mDesc;

	Status(String pDesc) {
		this.mDesc = pDesc;
	}

	public String getDesc() {
		return mDesc;
	}
}
