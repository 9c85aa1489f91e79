/*
 * Models one entry of a customer's points ledger as a bean extending BaseBean, with a plain getter
 * and setter for each field. Only setPOS_SalesH does more: it copies the transaction id, a
 * composed transaction code, the customer, the point type, the creation time and the creator from
 * a POS_SalesH. The store fields are seeded from static values in C when the object is built.
 * TransDate, PointValue, orderId and the coupon and customer-store fields are left for the caller
 * to set, and toString prints every own field plus four inherited ones.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.UserUtils;

/*
***积分流水数据
 */
public class POS_CustPointLedger extends BaseBean {
    private String TransId;
    private String TransCode; //流水的最主要单号
    private String TransDate; //单据日期
    /**
     * Primitive double, so an entry whose value was never set reads 0.0, not null. setPOS_SalesH
     * leaves it untouched, so the caller must set it after copying the sale.
     */
    private double PointValue; //积分的数值
    private String CustId;
    private String CustCode;
    private String CustName;
    /**
     * setPOS_SalesH fills this with the declared name of the sale's order type constant, so
     * renaming a constant changes the text stored here.
     */
    private String PointType; //枚举 表题类型
    /**
     * Starts as the sales-points name. setPOS_SalesH does not change it even when the order type
     * differs, so other point types need an explicit setPointTypeName call.
     */
    private String pointTypeName="销售积分"; //积分名称
    private String CreatedTime;
    private String CreatedBy;
    private String Define1;
    private String Define2;
    /**
     * Starts as the string "0" rather than null, so a new entry carries that status until
     * setStatus replaces it.
     */
    private String status="0";
    private String custStoreId; //会员所属门店
    /**
     * Gson writes this field as custStoreSysCode and, when reading, accepts either
     * custStoreSysCode or CustStoreSysCode, so JSON using either casing fills it.
     */
    @SerializedName(value = "custStoreSysCode", alternate = "CustStoreSysCode")
    private String custStoreSysCode; //会员所属门店编号
    private String custStoreName; //会员所属门店
    /**
     * The three operating-store fields copy C.StoreId, C.StoreSysCode and C.StoreName when the
     * constructor runs. Later changes to those values do not reach an entry that is already built,
     * and an entry built before they are set holds null.
     */
    private String optStoreId= C.StoreId; //操作门店
    private String optStoreSysCode=C.StoreSysCode; //操作门店编号
    private String optStoreName=C.StoreName; //操作门店
    /**
     * storeName and storeSysCode start from the same two values as optStoreName and
     * optStoreSysCode, so both pairs match until one of them is set on its own.
     */
    private String storeName=C.StoreName; //门店名称
    private String storeSysCode=C.StoreSysCode; //门店编号
    private String remark; //备注
    private String orderId; //单据Id
    private String couponDetailId; //如果选了优惠券的 这里保存优惠券ID
    /**
     * Also a primitive double defaulting to 0.0; nothing in this class derives it from PointValue,
     * so the caller sets it.
     */
    private double prePointValue; //上笔积分的金额
    private String channel = "AR"; //渠道

    public void setTransId(String TransId){
        this.TransId = TransId;
    }
    public String getTransId() {
        return this.TransId;
    }

    public void setTransCode(String TransCode){
        this.TransCode = TransCode;
    }
    public String getTransCode() {
        return this.TransCode;
    }

    public void setTransDate(String TransDate){
        this.TransDate = TransDate;
    }
    public String getTransDate() {
        return this.TransDate;
    }

    public void setPointValue(double PointValue){
        this.PointValue = PointValue;
    }
    public double getPointValue() {
        return this.PointValue;
    }

    public void setCustId(String CustId){
        this.CustId = CustId;
    }
    public String getCustId() {
        return this.CustId;
    }

    public void setCustCode(String CustCode){
        this.CustCode = CustCode;
    }
    public String getCustCode() {
        return this.CustCode;
    }

    public void setCustName(String CustName){
        this.CustName = CustName;
    }
    public String getCustName() {
        return this.CustName;
    }

    public void setPointType(String PointType){
        this.PointType = PointType;
    }
    public String getPointType() {
        return this.PointType;
    }

    public void setPointTypeName(String pointTypeName){
        this.pointTypeName = pointTypeName;
    }
    public String getPointTypeName() {
        return this.pointTypeName;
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

    public void setStatus(String status){
        this.status = status;
    }
    public String getStatus() {
        return this.status;
    }

    public void setCustStoreId(String custStoreId){
        this.custStoreId = custStoreId;
    }
    public String getCustStoreId() {
        return this.custStoreId;
    }

    public void setCustStoreSysCode(String custStoreSysCode){
        this.custStoreSysCode = custStoreSysCode;
    }
    public String getCustStoreSysCode() {
        return this.custStoreSysCode;
    }

    public void setCustStoreName(String custStoreName){
        this.custStoreName = custStoreName;
    }
    public String getCustStoreName() {
        return this.custStoreName;
    }

    public void setOptStoreId(String optStoreId){
        this.optStoreId = optStoreId;
    }
    public String getOptStoreId() {
        return this.optStoreId;
    }

    public void setOptStoreSysCode(String optStoreSysCode){
        this.optStoreSysCode = optStoreSysCode;
    }
    public String getOptStoreSysCode() {
        return this.optStoreSysCode;
    }

    public void setOptStoreName(String optStoreName){
        this.optStoreName = optStoreName;
    }
    public String getOptStoreName() {
        return this.optStoreName;
    }

    public void setStoreName(String storeName){
        this.storeName = storeName;
    }
    public String getStoreName() {
        return this.storeName;
    }

    public void setStoreSysCode(String storeSysCode){
        this.storeSysCode = storeSysCode;
    }
    public String getStoreSysCode() {
        return this.storeSysCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCouponDetailId() {
        return couponDetailId;
    }

    public void setCouponDetailId(String couponDetailId) {
        this.couponDetailId = couponDetailId;
    }

    public double getPrePointValue() {
        return prePointValue;
    }

    public void setPrePointValue(double prePointValue) {
        this.prePointValue = prePointValue;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Copies identity fields from a sales header. posSalesH and its order type must be non-null,
     * because the point type line calls name() on the order type and would throw a
     * NullPointerException. Only these eight fields are overwritten; every other field keeps its
     * default or earlier value.
     */
    public void setPOS_SalesH(POS_SalesH posSalesH) {
        setTransId(posSalesH.getId());
        // String concatenation joins the order type's string form and the sales number with no
        // separator: a type printing as SO with number 1001 gives SO1001, and a null sales number
        // gives SOnull.
        setTransCode(posSalesH.getOrderType() + posSalesH.getSalesNo());
        setCustId(posSalesH.getCustId());
        setCustName(posSalesH.getCustName());
        setCustCode(posSalesH.getCustCode());
        setPointType(posSalesH.getOrderType().name());
        setCreatedTime(posSalesH.getCreatedTime());
        // TextUtils.isEmpty is true for null or a zero-length string, so a sale with no creator
        // falls back to UserUtils.dataByPersonId(), and a non-empty creator is copied as is.
        setCreatedBy(TextUtils.isEmpty(posSalesH.getCreatedBy())?UserUtils.dataByPersonId():posSalesH.getCreatedBy());
    }

    @Override
    public String toString() {
        // Prints every own field and the inherited Id, LastUpdateBy, IsDelete and StoreId on one
        // line; doubles use Java's default form, for example 12.0.
        return "POS_CustPointLedger{" +
                "TransId='" + TransId + '\'' +
                ", TransCode='" + TransCode + '\'' +
                ", TransDate='" + TransDate + '\'' +
                ", PointValue=" + PointValue +
                ", CustId='" + CustId + '\'' +
                ", CustCode='" + CustCode + '\'' +
                ", CustName='" + CustName + '\'' +
                ", PointType='" + PointType + '\'' +
                ", pointTypeName='" + pointTypeName + '\'' +
                ", CreatedTime='" + CreatedTime + '\'' +
                ", CreatedBy='" + CreatedBy + '\'' +
                ", Define1='" + Define1 + '\'' +
                ", Define2='" + Define2 + '\'' +
                ", status='" + status + '\'' +
                ", custStoreId='" + custStoreId + '\'' +
                ", custStoreSysCode='" + custStoreSysCode + '\'' +
                ", custStoreName='" + custStoreName + '\'' +
                ", optStoreId='" + optStoreId + '\'' +
                ", optStoreSysCode='" + optStoreSysCode + '\'' +
                ", optStoreName='" + optStoreName + '\'' +
                ", storeName='" + storeName + '\'' +
                ", storeSysCode='" + storeSysCode + '\'' +
                ", remark='" + remark + '\'' +
                ", orderId='" + orderId + '\'' +
                ", couponDetailId='" + couponDetailId + '\'' +
                ", prePointValue=" + prePointValue +
                ", channel='" + channel + '\'' +
                ", Id='" + Id + '\'' +
                ", LastUpdateBy='" + LastUpdateBy + '\'' +
                ", IsDelete=" + IsDelete +
                ", StoreId='" + StoreId + '\'' +
                '}';
    }
}
