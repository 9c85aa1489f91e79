package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 性别：序号即存储值（0-男，1-女）
 */
public enum Sex {
	MAN, WOMAN;

	/**
	 * 根据存储值获取实例，超出范围时为男
	 */
	public static Sex getInstance(int i) {
		if (i == WOMAN.ordinal())
			return WOMAN;
		return MAN;
	}
}
