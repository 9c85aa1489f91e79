/*
 * Carries one commission record for a salesman on a single sales line: the item, the sale it
 * belongs to, its sale type, the retail and actually received amounts, the deduction scheme with
 * its value, formula and deducted amount, the resulting commission, and the staff member credited.
 * It is a plain data holder on top of BaseBean with one getter and one setter per field. No method
 * computes or checks anything, so whatever builds the record must keep the amounts and GainAmt
 * consistent with each other.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;

/**
 * 促销提成计算表
 */
public class POS_SalesMan_Bonus extends BaseBean {
    //商品ID
    private String ItemId;
    //商品名称
    private String ItemName;
    //销售流水ID
    private String TransId;
    //销售流水明细ID
    private String TransDetailId;
    //销售流水凭证
    private String TransCode;
    //销售日期
    private String TransDate;
    //销售类型
    private SalesType TransType;
    //零售价
    private double RetailAmt;
    //销售实收金额
    private double RealSalesAmt;
    //抵扣金额
    private double DeductAmt;

    //抵扣类型
    private String DeductType= "N";

    //抵扣方案名称
    private String DeductTypeName;

    //抵扣值
    private double DeductValue;

    //提成金额
    private double GainAmt;
    //销售数量
    private double SalesQty;
    //员工ID
    private String SalesmanId;
    //员工工号
    private String SalesmanCode;
    //员工姓名
    private String SalesmanName;
    //公式
    private String DeductFormula;

    /**
     * Held as a String rather than a boolean; the accessors below store and return it unchanged,
     * so its allowed values are decided by callers.
     */
    private String IsSyn;

    public String getDeductTypeName() {
        return DeductTypeName;
    }

    public void setDeductTypeName(String deductTypeName) {
        DeductTypeName = deductTypeName;
    }

    public String getTransDetailId() {
        return TransDetailId;
    }

    public void setTransDetailId(String transDetailId) {
        TransDetailId = transDetailId;
    }

    public String getIsSyn() {
        return IsSyn;
    }

    public void setIsSyn(String isSyn) {
        IsSyn = isSyn;
    }


    /**
     * The formula is kept only as text; nothing in this class evaluates it or checks it against
     * DeductValue or GainAmt.
     */
    public String getDeductFormula() {
        return DeductFormula;
    }

    public void setDeductFormula(String deductFormula) {
        DeductFormula = deductFormula;
    }

    public void setItemId(String pItemId) {
        ItemId = pItemId;
    }

    public String getItemId() {
        return ItemId;
    }

    public void setItemName(String pItemName) {
        ItemName = pItemName;
    }

    public String getItemName() {
        return ItemName;
    }

    /**
     * Takes the SalesType enum value directly; null is accepted and returned as is.
     */
    public void setTransType(SalesType pTransType) {
        TransType = pTransType;
    }

    public SalesType getTransType() {
        return TransType;
    }

    public void setRetailAmt(double pRetailAmt) {
        RetailAmt = pRetailAmt;
    }

    public double getRetailAmt() {
        return RetailAmt;
    }

    public void setRealSalesAmt(double pRealSalesAmt) {
        RealSalesAmt = pRealSalesAmt;
    }

    public double getRealSalesAmt() {
        return RealSalesAmt;
    }

    public void setDeductAmt(double pDeductAmt) {
        DeductAmt = pDeductAmt;
    }

    public double getDeductAmt() {
        return DeductAmt;
    }

    /**
     * Passing null replaces the "N" that a new record starts with, so getDeductType can then
     * return null.
     */
    public void setDeductType(String pDeductType) {
        DeductType = pDeductType;
    }

    public String getDeductType() {
        return DeductType;
    }

    public void setDeductValue(double pDeductValue) {
        DeductValue = pDeductValue;
    }

    public double getDeductValue() {
        return DeductValue;
    }

    public void setTransId(String pTransId) {
        TransId = pTransId;
    }

    public String getTransId() {
        return TransId;
    }

    public void setTransCode(String pTransCode) {
        TransCode = pTransCode;
    }

    public String getTransCode() {
        return TransCode;
    }

    public void setTransDate(String pTransDate) {
        TransDate = pTransDate;
    }

    public String getTransDate() {
        return TransDate;
    }

    /**
     * Stored exactly as given; unlike the payment amount in POS_SalesPay, no rounding through
     * Decimal.formatDb is applied on set or get.
     */
    public void setGainAmt(double pGainAmt) {
        GainAmt = pGainAmt;
    }

    public double getGainAmt() {
        return GainAmt;
    }

    /**
     * Quantity is a double, so fractional quantities pass through unchanged.
     */
    public void setSalesQty(double salesQty) {
        SalesQty = salesQty;
    }

    public double getSalesQty() {
        return SalesQty;
    }

    public void setSalesmanId(String salesmanId) {
        SalesmanId = salesmanId;
    }

    public String getSalesmanId() {
        return SalesmanId;
    }

    public void setSalesmanCode(String salesmanCode) {
        SalesmanCode = salesmanCode;
    }

    public String getSalesmanCode() {
        return SalesmanCode;
    }

    public void setSalesmanName(String salesmanName) {
        SalesmanName = salesmanName;
    }

    public String getSalesmanName() {
        return SalesmanName;
    }
}
