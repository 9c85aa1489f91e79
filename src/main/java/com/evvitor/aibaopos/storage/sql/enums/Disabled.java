/*
 * Stored by ordinal (POS_StockAdjTypeWrite calls ordinal()), so constant order fixes saved values.
 */
package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 启用状态：序号即存储值（0-启用，1-停用）
 */
public enum Disabled {
	启用, 停用
}
