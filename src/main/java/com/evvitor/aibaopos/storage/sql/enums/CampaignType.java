/*
 * Six campaign kinds; the Chinese constant names themselves are the values, with no extra fields.
 */
package com.evvitor.aibaopos.storage.sql.enums;

public enum CampaignType {
	活动,赠送,自定义折扣,改价,会员优惠,套餐;
}
