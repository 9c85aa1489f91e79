/*
 * Holds one member recharge record: payment and recharge amounts, bonus points and amount, the
 * related sale and payment ids, and the member, cashier, salesman and handover details, plus three
 * separate store id, name and code groups. Every field is private, with a plain getter and setter
 * that store the value as given, and toString prints all of them. Unlike pos_salestable, it
 * extends no BaseBean, keeps its own id, presets nothing from C and implements Serializable
 * directly.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

//微信会员充值单
public class pos_wx_recahrgeledger implements Serializable {

    /**
     * The class declares no serialVersionUID, so the JVM derives one from the class shape. Adding,
     * removing or retyping a field or a non-private method changes that value, and earlier
     * serialized instances then fail to deserialize with InvalidClassException. id is this class's
     * own field and starts null.
     */
    private String id;
    private String storeId;//商家ID
    private String payId;//充值支付ID
    /**
     * Amounts are doubles and nothing here rounds them. For example, storing 0.1 + 0.2 keeps
     * 0.30000000000000004, and toString prints that as it is.
     */
    private double payAmt;//实付
    private double rechargeAmt;//充值金额
    private String rechargeactId;//充值活动
    private String rechargeType ;//0 单次充值 1 累计充值
    /**
     * custsPreAmt, freePoint and freeAmt are stored independently of payAmt and rechargeAmt, and
     * the class computes no totals or differences between them.
     */
    private double custsPreAmt;//会员预存
    private double freePoint ;//赠送积分
    private double  freeAmt ;//赠送金额
    /**
     * salesId and salesNo are separate fields; setting one never fills the other.
     */
    private String salesId ;// 本次关联wx_sales表
    /**
     * rechargeDate, createdTime and handoverDate are plain strings with no format check, so any
     * text is accepted and printed word for word.
     */
    private String rechargeDate ;//充值时间
    private String createdBy;//创建人ID
    private String createdTime;//创建日期
    private String channel; //渠道（线上、WEB、线下（收银机、微信公众号或第三方小程序））
    private String custId;//会员ID
    private String custCode ;//登陆凭证 会员的微信基础信息ID
    private String custName ;//用户姓名
    private String rechargeNo;//会员卡号
    private String rechargeName ;//会员卡名称
    private String storeName  ; //员工所属门店
    /**
     * Starts null here. pos_salestable and pos_store_table preset storeSysCode from
     * C.StoreSysCode, but this one stays null unless setStoreSysCode is called.
     */
    private String storeSysCode; //门店虚拟ID
    private String define1; //预留字段 重复推送标识
    private String define2; //预留字段 标识是否重复上传
    /**
     * preBalanceAmt is not derived here; it is stored and printed as given, and no accessor
     * relates it to custsPreAmt or rechargeAmt.
     */
    private double  preBalanceAmt;
    /**
     * Nothing here derives payChangeAmt from payAmt or any other amount.
     */
    private double  payChangeAmt ;//支付找零
    private String salesNo; //会员充值单号
    private String posId; //收银端设备ID
    /**
     * The store, optStore and custStore id/name/sysCode groups are independent fields, and no
     * setter copies one group into another.
     */
    private String optStoreId;
    private String optStoreName;
    private String optStoreSysCode;
    private String custStoreId;
    private String custStoreName;
    private String custStoreSysCode;
    /**
     * Cashier and salesman ids, codes and names are independent strings; setting an id neither
     * looks up nor fills the matching name.
     */
    private String cashierId;//收银员ID
    private String cashierCode;//收银员编码
    private String cashierName;//收银员名称
    private String salesmanId;//业务员ID
    private String salesmanName;//业务员名称
    /**
     * handoverId and handoverDate start null. pos_salestable fills its own from C at construction,
     * but nothing here does.
     */
    private String handoverId;//交班ID
    private String handoverDate;//交班日期
    private String payName;

    /**
     * Like every accessor in this class, it returns or replaces the field with no check, so null
     * values and negative amounts pass through unchanged.
     */
    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getSalesNo() {
        return salesNo;
    }

    public void setSalesNo(String salesNo) {
        this.salesNo = salesNo;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getCustStoreId() {
        return custStoreId;
    }

    public void setCustStoreId(String custStoreId) {
        this.custStoreId = custStoreId;
    }

    public String getCustStoreName() {
        return custStoreName;
    }

    public void setCustStoreName(String custStoreName) {
        this.custStoreName = custStoreName;
    }

    public String getCustStoreSysCode() {
        return custStoreSysCode;
    }

    public void setCustStoreSysCode(String custStoreSysCode) {
        this.custStoreSysCode = custStoreSysCode;
    }

    public String getOptStoreId() {
        return optStoreId;
    }

    public void setOptStoreId(String optStoreId) {
        this.optStoreId = optStoreId;
    }

    public String getOptStoreName() {
        return optStoreName;
    }

    public void setOptStoreName(String optStoreName) {
        this.optStoreName = optStoreName;
    }

    public String getOptStoreSysCode() {
        return optStoreSysCode;
    }

    public void setOptStoreSysCode(String optStoreSysCode) {
        this.optStoreSysCode = optStoreSysCode;
    }
    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getStoreSysCode() {
        return storeSysCode;
    }

    public void setStoreSysCode(String storeSysCode) {
        this.storeSysCode = storeSysCode;
    }


    public String getCashierId() {
        return cashierId;
    }

    public void setCashierId(String cashierId) {
        this.cashierId = cashierId;
    }

    public String getCashierCode() {
        return cashierCode;
    }

    public void setCashierCode(String cashierCode) {
        this.cashierCode = cashierCode;
    }

    public String getCashierName() {
        return cashierName;
    }

    public void setCashierName(String cashierName) {
        this.cashierName = cashierName;
    }

    public String getHandoverId() {
        return handoverId;
    }

    public void setHandoverId(String handoverId) {
        this.handoverId = handoverId;
    }

    public String getHandoverDate() {
        return handoverDate;
    }

    public void setHandoverDate(String handoverDate) {
        this.handoverDate = handoverDate;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public double getCustsPreAmt() {
        return custsPreAmt;
    }

    public void setCustsPreAmt(double custsPreAmt) {
        this.custsPreAmt = custsPreAmt;
    }

    public double getFreePoint() {
        return freePoint;
    }

    public void setFreePoint(double freePoint) {
        this.freePoint = freePoint;
    }

    public String getSalesmanId() {
        return salesmanId;
    }

    public void setSalesmanId(String salesmanId) {
        this.salesmanId = salesmanId;
    }

    public String getSalesmanName() {
        return salesmanName;
    }

    public void setSalesmanName(String salesmanName) {
        this.salesmanName = salesmanName;
    }

    public String getDefine1() {
        return define1;
    }

    public void setDefine1(String define1) {
        this.define1 = define1;
    }

    public String getRechargeNo() {
        return rechargeNo;
    }

    public void setRechargeNo(String rechargeNo) {
        this.rechargeNo = rechargeNo;
    }

    public String getRechargeName() {
        return rechargeName;
    }

    public void setRechargeName(String rechargeName) {
        this.rechargeName = rechargeName;
    }

    public double getPreBalanceAmt() {
        return preBalanceAmt;
    }

    public void setPreBalanceAmt(double preBalanceAmt) {
        this.preBalanceAmt = preBalanceAmt;
    }

    public double getPayChangeAmt() {
        return payChangeAmt;
    }

    public void setPayChangeAmt(double payChangeAmt) {
        this.payChangeAmt = payChangeAmt;
    }

    public String getRechargeactId() {
        return rechargeactId;
    }

    public void setRechargeactId(String rechargeactId) {
        this.rechargeactId = rechargeactId;
    }

    public String getDefine2() {
        return define2;
    }

    public void setDefine2(String define2) {
        this.define2 = define2;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public double getFreeAmt() {
        return freeAmt;
    }

    public void setFreeAmt(double freeAmt) {
        this.freeAmt = freeAmt;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public double getRechargeAmt() {
        return rechargeAmt;
    }

    public void setRechargeAmt(double rechargeAmt) {
        this.rechargeAmt = rechargeAmt;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Declared after its accessors, which Java allows. toString lists remark between rechargeAmt
     * and rechargeDate.
     */
    private String remark;

    public String getRechargeDate() {
        return rechargeDate;
    }

    public void setRechargeDate(String rechargeDate) {
        this.rechargeDate = rechargeDate;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public double getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(double payAmt) {
        this.payAmt = payAmt;
    }


    public String getSalesId() {
        return salesId;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }


    /**
     * Returns this class's own id field. The class does not extend BaseBean, so code that takes
     * BaseBean rows cannot take this object.
     */
    public String getId() {
        return id;
    }


    public void setId(String id) {
        this.id = id;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Prints all 43 fields in a fixed order that does not follow declaration order. Text fields
     * appear in single quotes, so null shows as 'null', and numbers appear bare, as in
     * pos_wx_recahrgeledger{posId='null', salesNo='S1', ..., payAmt=10.0, ...}. equals and
     * hashCode are not overridden, so two records with the same fields are still distinct keys in
     * sets and maps.
     */
    @Override
    public String toString() {
        return "pos_wx_recahrgeledger{" +
                "posId='" + posId + '\'' +
                ", salesNo='" + salesNo + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", custStoreId='" + custStoreId + '\'' +
                ", custStoreName='" + custStoreName + '\'' +
                ", custStoreSysCode='" + custStoreSysCode + '\'' +
                ", optStoreId='" + optStoreId + '\'' +
                ", optStoreName='" + optStoreName + '\'' +
                ", optStoreSysCode='" + optStoreSysCode + '\'' +
                ", custName='" + custName + '\'' +
                ", storeName='" + storeName + '\'' +
                ", payName='" + payName + '\'' +
                ", storeSysCode='" + storeSysCode + '\'' +
                ", cashierId='" + cashierId + '\'' +
                ", cashierCode='" + cashierCode + '\'' +
                ", cashierName='" + cashierName + '\'' +
                ", handoverId='" + handoverId + '\'' +
                ", handoverDate='" + handoverDate + '\'' +
                ", channel='" + channel + '\'' +
                ", custsPreAmt=" + custsPreAmt +
                ", freePoint=" + freePoint +
                ", salesmanId='" + salesmanId + '\'' +
                ", salesmanName='" + salesmanName + '\'' +
                ", define1='" + define1 + '\'' +
                ", rechargeNo='" + rechargeNo + '\'' +
                ", rechargeName='" + rechargeName + '\'' +
                ", preBalanceAmt=" + preBalanceAmt +
                ", payChangeAmt=" + payChangeAmt +
                ", rechargeactId='" + rechargeactId + '\'' +
                ", define2='" + define2 + '\'' +
                ", custCode='" + custCode + '\'' +
                ", custId='" + custId + '\'' +
                ", freeAmt=" + freeAmt +
                ", rechargeType='" + rechargeType + '\'' +
                ", rechargeAmt=" + rechargeAmt +
                ", remark='" + remark + '\'' +
                ", rechargeDate='" + rechargeDate + '\'' +
                ", payId='" + payId + '\'' +
                ", payAmt=" + payAmt +
                ", salesId='" + salesId + '\'' +
                ", id='" + id + '\'' +
                ", storeId='" + storeId + '\'' +
                '}';
    }
}
