/*
 * Saved by ordinal, so inserting a constant anywhere but the end changes stored meanings.
 */
package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 促销状态：序号即存储值
 */
public enum PromStatus {
	未审核, 已审核, 已作废
}
