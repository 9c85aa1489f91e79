/*
 * Maps stored numbers to constants by ordinal.
 */
package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 性别：序号即存储值（0-未知，1-男，2-女）
 */
public enum Sex {
	未知, MAN, WOMAN;

	/**
	 * 根据存储值获取实例，超出范围时为未知
	 */
	public static Sex getInstance(int i) {
		// For example, 2 gives WOMAN, while 0, -1 and 5 all give 未知.
		if (i > 0 && i < values().length)
			return values()[i];
		return 未知;
	}
}
