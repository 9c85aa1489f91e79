/*
 * Holds one customer recharge record as a bean extending BaseBean. Each field has a plain getter
 * and setter and there is no other logic, so the class only carries values between callers. Every
 * amount is a primitive double that reads 0.0 until set, every String starts null, and nothing
 * here checks that the amounts agree with each other.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/*
***充值单流水数据
 */
public class POS_CustRechargeLedger extends BaseBean {
    private String POSId;
    private String CustId;
    private String RechargeDate;
    private String RechargeNo;
    private String RechargeType;
    private String RechargeName;
    /**
     * Amounts cannot be null, so a record whose amount was never set cannot be told apart from one
     * set to 0.0.
     */
    private double RechargeAmt;
    private double FreeAmt;
    /**
     * Set only through setPreBalanceAmt; nothing in the class computes it from the other amounts.
     */
    private double PreBalanceAmt;
    private String Remark;
    private String PayId;
    /**
     * Nothing here relates PayAmt or PayChangeAmt to RechargeAmt; each is stored exactly as given.
     */
    private double PayAmt;
    private double PayChangeAmt;
    private String SalesId;
    /**
     * SalesNo is the only public field, so other code can write it directly as well as through
     * setSalesNo. Both paths store the same value with no checks.
     */
    public String SalesNo;
    private String SalesmanId;
    /**
     * Times are kept as strings, and no format is enforced here.
     */
    private String CreatedTime;
    private String CreatedBy;
    private String LastUpdateTime;
    private String Define1;
    private String Define2;
    private String SalesmanName;
    /**
     * Spelled AprrovedBy in the field and in its getter and setter, so any code that refers to it
     * by name must use this spelling.
     */
    private String AprrovedBy;
    /**
     * Unlike the other fields, the three cashier fields have setters that take a lowercase
     * parameter and assign the field directly; they still just store the value.
     */
    private String CashierId;
    private String CashierCode;
    private String CashierName;

    public void setPOSId(String POSId){
        this.POSId = POSId;
    }
    public String getPOSId() {
        return this.POSId;
    }

    public void setCustId(String CustId){
        this.CustId = CustId;
    }
    public String getCustId() {
        return this.CustId;
    }

    public void setRechargeDate(String RechargeDate){
        this.RechargeDate = RechargeDate;
    }
    public String getRechargeDate() {
        return this.RechargeDate;
    }

    public void setRechargeNo(String RechargeNo){
        this.RechargeNo = RechargeNo;
    }
    public String getRechargeNo() {
        return this.RechargeNo;
    }

    public void setRechargeType(String RechargeType){
        this.RechargeType = RechargeType;
    }
    public String getRechargeType() {
        return this.RechargeType;
    }

    public void setRechargeName(String RechargeName){
        this.RechargeName = RechargeName;
    }
    public String getRechargeName() {
        return this.RechargeName;
    }

    public void setRechargeAmt(double RechargeAmt){
        this.RechargeAmt = RechargeAmt;
    }
    public double getRechargeAmt() {
        return this.RechargeAmt;
    }

    public void setFreeAmt(double FreeAmt){
        this.FreeAmt = FreeAmt;
    }
    public double getFreeAmt() {
        return this.FreeAmt;
    }

    public void setPreBalanceAmt(double PreBalanceAmt){
        this.PreBalanceAmt = PreBalanceAmt;
    }
    public double getPreBalanceAmt() {
        return this.PreBalanceAmt;
    }

    public void setRemark(String Remark){
        this.Remark = Remark;
    }
    public String getRemark() {
        return this.Remark;
    }

    public void setPayId(String PayId){
        this.PayId = PayId;
    }
    public String getPayId() {
        return this.PayId;
    }

    public void setPayAmt(double PayAmt){
        this.PayAmt = PayAmt;
    }
    public double getPayAmt() {
        return this.PayAmt;
    }

    public void setPayChangeAmt(double PayChangeAmt){
        this.PayChangeAmt = PayChangeAmt;
    }
    public double getPayChangeAmt() {
        return this.PayChangeAmt;
    }

    public void setSalesId(String SalesId){
        this.SalesId = SalesId;
    }
    public String getSalesId() {
        return this.SalesId;
    }

    public void setSalesNo(String SalesNo){
        this.SalesNo = SalesNo;
    }
    public String getSalesNo() {
        return this.SalesNo;
    }

    public void setSalesmanId(String SalesmanId){
        this.SalesmanId = SalesmanId;
    }
    public String getSalesmanId() {
        return this.SalesmanId;
    }

    public void setCreatedTime(String CreatedTime){
        this.CreatedTime = CreatedTime;
    }
    public String getCreatedTime() {
        return this.CreatedTime;
    }

    public void setCreatedBy(String CreatedBy){
        this.CreatedBy = CreatedBy;
    }
    public String getCreatedBy() {
        return this.CreatedBy;
    }

    public void setLastUpdateTime(String LastUpdateTime){
        this.LastUpdateTime = LastUpdateTime;
    }
    public String getLastUpdateTime() {
        return this.LastUpdateTime;
    }

    public void setDefine1(String Define1){
        this.Define1 = Define1;
    }
    public String getDefine1() {
        return this.Define1;
    }

    public void setDefine2(String Define2){
        this.Define2 = Define2;
    }
    public String getDefine2() {
        return this.Define2;
    }

    public void setSalesmanName(String SalesmanName){
        this.SalesmanName = SalesmanName;
    }
    public String getSalesmanName() {
        return this.SalesmanName;
    }

    public void setAprrovedBy(String AprrovedBy){
        this.AprrovedBy = AprrovedBy;
    }
    public String getAprrovedBy() {
        return this.AprrovedBy;
    }

    public String getCashierId() {
        return CashierId;
    }

    public void setCashierId(String cashierId) {
        CashierId = cashierId;
    }

    public String getCashierCode() {
        return CashierCode;
    }

    public void setCashierCode(String cashierCode) {
        CashierCode = cashierCode;
    }

    public String getCashierName() {
        return CashierName;
    }

    public void setCashierName(String cashierName) {
        CashierName = cashierName;
    }
}
