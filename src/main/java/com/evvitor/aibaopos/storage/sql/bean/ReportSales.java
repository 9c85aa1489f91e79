package com.evvitor.aibaopos.storage.sql.bean;

/**
 * 按日销售汇总行：字段名即查询列名，由 BaseRead.getBean 按字符串填充
 */
public class ReportSales {
	public String SalesDate;//日期
	public String DataCount;//单数
	public String SalesQty;//销售数量
	public String ReturnQty;//退货数量
	public String VoidQty;//取消数量
	public String SalesNum;//销售单数
	public String ReturnNum;//退货单数
	public String VoidNum;//取消单数
	public String SalesAmt;//销售金额
	public String ReturnAmt;//退货金额
	public String VoidAmt;//取消金额
	public String TotalAmt;//合计金额
	public String TotalQty;//合计数量
}
