package com.evvitor.aibaopos.storage.sql.bean;

/**
 * Flat report row with public fields and no behaviour. Every value, including amounts and
 * quantities, is held as text, so any arithmetic needs parsing first.
 */
public class ReportSalesDetail {
    public String id;//ID
    public String SalesNo;//单号
    public String SalesDate;
    public String SalesTime;
    public String ItemCode;//条码
    public String ItemName;//品名
    public String itemAttr;//商品属性
    public String UnitName;//单位
    public String VIPPrice;//会员价
    public String RetailPrice;//零售价
    public String SalesPrice;//销售价
    public String DiscountAmt;//折扣金额
    public String FullMarkdownAmt;//满减价
    public String VIPDiscAmt;//VIP折扣金额
    public String TTLVIPDiscAmt;//VIP折扣总金额
    public String SingleDiscAmt;//单据折扣金额
    public String SalesQty;//销售数量
    public String specs1;//规格
    public String DiscuntType;
    public String DeductType;//抵扣类型
    public String DeductValue;//抵扣值
    public String TTLDiscAmt;//总折扣金额
    public String remark;//备注 商品
    public String SalesAmt;//售卖总额
}
