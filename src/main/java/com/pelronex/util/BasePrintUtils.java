package com.pelronex.util;

/**
 * 打印工具基类
 */
public class BasePrintUtils {
}
