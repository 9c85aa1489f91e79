/*
 * Formats numbers for display and storage. Each decimal formatter goes through scale, which builds
 * a BigDecimal from the double's String form and rounds HALF_UP. The result is then printed
 * plainly or has its trailing zeros removed by strip. moneyFormat is the only method that adds
 * grouping separators. The fen/yuan pair works on strings directly.
 */
package com.evvitor.baselibrary.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 金额、数量格式化（四舍五入，不带千分位，可被 Double.parseDouble 解析）
 */
public class Decimal {

    private static BigDecimal scale(double d, int n) {
        // Building from String.valueOf uses the double's shortest decimal text, so 2.675 rounds to
        // 2.68. new BigDecimal(2.675) would hold 2.67499… and give 2.67.
        return new BigDecimal(String.valueOf(d)).setScale(n, RoundingMode.HALF_UP);
    }

    /**
     * 两位小数 12.50
     */
    public static String getTwoDecimals(double d) {
        return scale(d, 2).toPlainString();
    }

    /**
     * 空值（如无记录时 SQL SUM 的 NULL）按 0 处理
     */
    public static String getTwoDecimals(String s) {
        // Non-numeric text throws NumberFormatException from Double.parseDouble.
        return getTwoDecimals(s == null || s.isEmpty() ? 0 : Double.parseDouble(s));
    }

    /**
     * 三位小数 12.500
     */
    public static String getThreeDecimals(double d) {
        return scale(d, 3).toPlainString();
    }

    /**
     * 最多两位小数，去掉末尾的0 12.5
     */
    public static String getTD(double d) {
        return strip(scale(d, 2));
    }

    /**
     * 最多三位小数，去掉末尾的0
     */
    public static String getThree(double d) {
        return strip(scale(d, 3));
    }

    /**
     * 取整
     */
    public static String getIntNumber(double d) {
        return scale(d, 0).toPlainString();
    }

    /**
     * 两位小数的 double
     */
    public static double formatDb(double d) {
        return scale(d, 2).doubleValue();
    }

    public static String money￥(String currency, double d) {
        return currency + getTwoDecimals(d);
    }

    public static String money3￥(String currency, double d) {
        return currency + getThreeDecimals(d);
    }

    /**
     * 带千分位的金额，负号在货币符号前：-￥1,234.50
     */
    public static String moneyFormat(String currency, double d) {
        DecimalFormat format = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        String s = format.format(Math.abs(d));
        // The sign comes from d, but the digits come from abs(d). If the rounded text is all
        // zeros, as with -0.004 giving "0.00", the minus is dropped to avoid "-￥0.00". Locale.US
        // fixes the separators to ',' and '.'. For example, -1234.5 with "￥" gives "-￥1,234.50".
        return (d < 0 && !s.matches("[0,.]*") ? "-" : "") + currency + s;
    }

    /**
     * 分转元 "1234" -> "12.34"
     */
    public static String formatAmtF2Y(String fen) {
        // "1234" becomes 12.34 and "5" becomes "0.05". Empty or non-numeric text throws
        // NumberFormatException.
        return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 元转分 "12.34" -> "1234"
     */
    public static String formatAmtY2F(String yuan) {
        // "12.345" moves to 1234.5, and HALF_UP turns that into "1235".
        return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    private static String strip(BigDecimal b) {
        // Zero returns "0" directly. Otherwise 12.50 becomes "12.5", and 100.00 becomes "100",
        // because toPlainString avoids the "1E+2" form that stripTrailingZeros produces.
        if (b.signum() == 0)
            return "0";
        return b.stripTrailingZeros().toPlainString();
    }
}
