/*
 * Decimal places and rounding modes, where each constant's ordinal is the value that gets stored.
 */
package com.evvitor.aibaopos.utils.bean;

/**
 * 小数位与取整方式：序号即存储值，顺序不可改变
 * NON-无小数（金额四舍五入取整），ONE-1位小数（金额四舍五入到角），TWO-2位小数，THREE-3位小数，
 * DOWN_NON-金额抹零取整，DOWN_ONE-金额抹零到角
 */
public enum ToFixed {
	NON, ONE, TWO, THREE, DOWN_NON, DOWN_ONE
}
