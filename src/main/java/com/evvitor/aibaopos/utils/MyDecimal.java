/*
 * Formats quantities and money as strings. The plain helpers defer to the base library's Decimal,
 * while getQty and getMoney pick decimal places from C.QtyNumber and C.RoundType and round through
 * BigDecimal.
 */
package com.evvitor.aibaopos.utils;

import com.evvitor.aibaopos.utils.bean.ToFixed;
import com.evvitor.baselibrary.util.Decimal;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 按店铺参数格式化数量（C.QtyNumber）与金额（C.RoundType）
 */
public class MyDecimal {

	private static String format(double value, int scale, RoundingMode mode) {
		// BigDecimal.valueOf uses the double's shortest decimal text, so 2.675 rounds HALF_UP to
		// 2.68 rather than the 2.67 its binary value would give. NaN or infinity throws
		// NumberFormatException.
		return BigDecimal.valueOf(value).setScale(scale, mode).toPlainString();
	}

	public static String getTwoDecimals(double value) {
		return Decimal.getTwoDecimals(value);
	}

	public static String getThreeDecimals(double value) {
		return Decimal.getThreeDecimals(value);
	}

	/**
	 * 最多两位小数，不补0
	 */
	public static String getTD(double value) {
		return Decimal.getTD(value);
	}

	/**
	 * 最多三位小数，不补0
	 */
	public static String getThree(double value) {
		return Decimal.getThree(value);
	}

	/**
	 * 数量：按数量小数位
	 */
	public static String getQty(double value) {
		// A null setting falls back to three places, and THREE, DOWN_NON, DOWN_ONE or any other
		// constant also take the default branch. With ONE, 2.25 gives "2.3".
		ToFixed qty = C.QtyNumber == null ? ToFixed.THREE : C.QtyNumber;
		switch (qty) {
			case NON:
				return format(value, 0, RoundingMode.HALF_UP);
			case ONE:
				return format(value, 1, RoundingMode.HALF_UP);
			case TWO:
				return format(value, 2, RoundingMode.HALF_UP);
			default:
				return format(value, 3, RoundingMode.HALF_UP);
		}
	}

	public static String getQty(String value) {
		try {
			return getQty(Double.parseDouble(value));
		} catch (Exception e) {
			// Unparsable text, including null, is formatted as zero, e.g. "0.000" with the default
			// three places.
			return getQty(0);
		}
	}

	/**
	 * 金额：按取整方式，两位小数
	 */
	public static String getMoney(double value) {
		ToFixed round = C.RoundType == null ? ToFixed.TWO : C.RoundType;
		BigDecimal b = BigDecimal.valueOf(value);
		// The amount is first rounded by the store's mode and then always set to two places. With
		// DOWN_ONE, 12.38 becomes 12.3 and prints "12.30"; with TWO or a null setting, 12.345
		// gives "12.35".
		switch (round) {
			case NON:
				b = b.setScale(0, RoundingMode.HALF_UP);
				break;
			case ONE:
				b = b.setScale(1, RoundingMode.HALF_UP);
				break;
			case DOWN_NON:
				b = b.setScale(0, RoundingMode.DOWN);
				break;
			case DOWN_ONE:
				b = b.setScale(1, RoundingMode.DOWN);
				break;
			default:
				break;
		}
		return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * 带货币符号的金额（按取整方式）
	 */
	public static String getMoney￥(double value) {
		return C.currency.concat(getMoney(value));
	}

	public static String getMoney(String value) {
		return getMoney(Double.parseDouble(value));
	}

	public static double getDMoney(double value) {
		// The formatted string is parsed back, so the double carries exactly the rounding of the
		// displayed amount.
		return Double.parseDouble(getMoney(value));
	}

	/**
	 * 带货币符号的金额，如 ￥12.50
	 */
	public static String money(double value) {
		return money￥(C.currency, value);
	}

	public static String money￥(String currency, double value) {
		return Decimal.money￥(currency, value);
	}

	public static String money3￥(String currency, double value) {
		return Decimal.money3￥(currency, value);
	}
}
