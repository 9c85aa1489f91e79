package com.evvitor.aibaopos.utils;

import java.math.BigDecimal;

public class BigDecimalUtil {

    private BigDecimalUtil() {
    }

    /**
     * 两个double类型数据相加
     *
     * @param v1 加法operator1
     * @param v2 加法operator2
     * @return operator1+operator2
     */
    public static double add(double v1, double v2) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.add(b2).doubleValue();
    }

    /**
     * 两个字符串类型数据相加
     *
     * @param v1 加法operator1
     * @param v2 加法operator2
     * @return operator1+operator2
     */
    public static double add(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.add(b2).doubleValue();
    }

    /**
     * 两个double类型数据相减
     *
     * @param v1 减法operator1
     * @param v2 减法operator2
     * @return operator1-operator2
     */
    public static double sub(double v1, double v2) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 两个字符串类型数据相减
     *
     * @param v1 减法operator1
     * @param v2 减法operator2
     * @return operator1-operator2
     */
    public static double sub(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 两个double类型数据相乘
     *
     * @param v1 乘法operator1
     * @param v2 乘法operator2
     * @return operator1*operator2
     */
    public static double mul(double v1, double v2) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 两个字符串类型数据相乘
     *
     * @param v1 乘法operator1
     * @param v2 乘法operator2
     * @return operator1*operator2
     */
    public static double mul(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).doubleValue();
    }

    private static final int DEF_DIV_SCALE = 4;

    /**
     * 两个double类型数据相除
     * 小数点采用四舍五入规则，并保留四位小数。
     *
     * @param v1 除法operator1
     * @param v2 除法operator2
     * @return operator1/operatorls
     */
    public static double div(double v1, double v2) throws IllegalAccessException {
        return div(v1, v2, DEF_DIV_SCALE);
    }

    /**
     * 两个字符串类型数据相除
     * 小数点采用四舍五入规则，并保留四位小数。
     *
     * @param v1 除法operator1
     * @param v2 除法operator2
     * @return operator1/operatorls
     */
    public static double div(String v1, String v2) throws IllegalAccessException {
        return div(v1, v2, DEF_DIV_SCALE);
    }

    /**
     * 两个double类型数据相除
     * 小数点采用四舍五入规则，并保留指定位小数。
     *
     * @param v1    除法operator1
     * @param v2    除法operator2
     * @param scale 精确度
     * @return operator1/operatorls
     */
    public static double div(double v1, double v2, int scale) throws IllegalAccessException {
        if (scale < 0)
            throw new IllegalAccessException("精确度不能小于0");
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 两个字符串类型数据相除
     * 小数点采用四舍五入规则，并保留指定位小数。
     *
     * @param v1    除法operator1
     * @param v2    除法operator2
     * @param scale 精确度
     * @return operator1/operatorls
     */
    public static double div(String v1, String v2, int scale) throws IllegalAccessException {
        if (scale < 0)
            throw new IllegalAccessException("精确度不能小于0");
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 四舍五入
     *
     * @param num   四舍五入的数
     * @param scale 要保留的小数点位数
     * @return 四舍五入后的值
     * @throws IllegalAccessException 精确度小于0时
     */
    public static double round(double num, int scale) throws IllegalAccessException {
        return div(num, 1, scale);
    }

    /**
     * 四舍五入
     *
     * @param num   四舍五入的数
     * @param scale 要保留的小数点位数
     * @return 四舍五入后的值
     * @throws IllegalAccessException 精确度小于0时
     */
    public static double round(String num, int scale) throws IllegalAccessException {
        return div(num, "1", scale);
    }

    /**
     * 判断两个BigDecimal是否值相等，
     * 与equals不同的是
     * 一个值为100.0000，一个为100.00，两个值equals会false
     * 使用该方法值返回true
     *
     * @param b1 BigDecimal值
     * @param b2 BigDecimal值
     * @return 返回是否值相等
     */
    public static boolean equalTo(BigDecimal b1, BigDecimal b2) {
        return b1 != null && b2 != null && b1.compareTo(b2) == 0;
    }

    /**
     * 格式化成保留两位的小数
     *
     * @param v double
     * @return 保留两位的小数，默认四舍五入
     */
    public static double format(double v) {
        return format(v, 2);
    }

    /**
     * 格式化成保留指定位数的小数
     *
     * @param v double
     * @return 保留指定位数的小数，采用四舍五入
     */
    public static double format(double v, int scale) {
        return BigDecimal.valueOf(v).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

}
