/*
 * Five wholesale price levels, each with a two-digit code from "01" to "05".
 */
package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 批发价格类型
 */
public enum WholePriceType {
	批发价1("01"), 批发价2("02"), 批发价3("03"), 批发价4("04"), 批发价5("05");
	private final String mCode;

	WholePriceType(String pCode) {
		this.mCode = pCode;
	}

	public String getCode() {
		return mCode;
	}
}
