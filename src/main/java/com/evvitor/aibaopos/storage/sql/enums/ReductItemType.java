/*
 * Four bare constants with no stored code; only their names and order identify them.
 */
package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 满减促销的商品范围：全场、单品、品牌、类别
 */
public enum ReductItemType {
	ALL, SKU, BRAND, CATEGORY
}
