package com.evvitor.aibaopos.http.bean;

/**
 * 积分兑换商品：字段名即查询列名，由 BaseRead.getBean 按字符串填充
 */
public class ItemRule {
	public String itemId;//商品ID
	public String itemName;//商品名称
	public String specs1;//规格
	public String pointValue;//所需积分
	public String itemCode;//商品编码
	public String exRuleId;//积分规则ID
}
