/*
 * Each level carries a fixed two-digit code; 无 uses "99", outside the 00–05 series.
 */
package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 会员等级优惠类型
 */
public enum DiscountType {
	无("99"), 零售折扣价("00"), 会员价1("01"), 会员价2("02"), 会员价3("03"), 会员价4("04"), 会员价5("05");
	private final String mCode;

	DiscountType(String pCode) {
		this.mCode = pCode;
	}

	public String getCode() {
		return mCode;
	}
}
