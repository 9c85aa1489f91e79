package com.evvitor.aibaopos.storage.sql.bean;

/**
 * 类别销售报表行：字段名即查询列名，由 BaseRead.getBean 按字符串填充
 */
public class CategoryReport {
	public String CateName;//类别名称
	public String CateCode;//类别编码
	public String QtyCount;//单数
	public String SalesQty;//销售数量
	public String ReturnQty;//退货数量
	public String VoidQty;//取消数量
	public String SalesAmt;//销售金额
	public String ReturnAmt;//退货金额
	public String VoidAmt;//取消金额
	public String totalAmt;//合计金额
}
