/*
 * Two bare constants whose names are the one-letter codes themselves.
 */
package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 促销类型：F-满减，D-全场折扣
 */
public enum PromType {
	F, D
}
