package com.evvitor.aibaopos.storage.sql.bean;

/**
 * POS毛利润统计
 */
public class GrossProfit {
    /**
     * All figures are strings, so totals or rates must be parsed before any arithmetic.
     */
    public String CateName;//品类名字
    public String ItemCode;//商品编码
    public String ItemName;//商品名称
    public String specs1;//规格
    public String CostPrice;//成本价
    public String costAmt;//成本总金额
    public String UnitName;//单位名称
    public String SalesQty;//销售数量
    public String SalesAmt;//销售金额
    public String SalesPrice;//销售单价
    public String profitAmt;//毛利润
    public String profitRate;//毛利率
}
