/*
 * Carries one item-exchange history entry: which customer redeemed which item, how many, on which
 * bill, and for which points and rule, plus the store it happened in. The selling-store fields and
 * lastUpdateBy are filled when the object is constructed, from the shared C settings.
 * setPOS_Customer copies a stored customer's identity and home-store fields in one call. Every
 * other field is set through plain accessors.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.utils.C;

public class PosCustExItemDetailBean {

    /**
     * The custStore fields describe the customer's own registration store and are filled by
     * setPOS_Customer from the customer's storeId, storeName and storeSysCode. They stay separate
     * from storeId, storeName and storeSysCode below, which default to the values held in C.
     */
    private String custStoreId;//注册门店Id
    private String custStoreName;//注册门店名称
    private String custStoreSysCode;//注册门店系统码

    private String itemId;//兑换商品Id
    private String itemCode;//兑换商品编码
    private String itemName;//兑换商品名称
    /**
     * Quantity is a double, so fractional amounts can be held; pointValue below is a whole int.
     */
    private double exChangeQty;//兑换数量

    private String transCode;//兑换单Bill

    private String exchangeDate;//兑换日期
    private String exchangeType;//兑换状态

    /**
     * Protected rather than private, so subclasses can read and write the id directly without
     * going through setId.
     */
    protected String id;//兑换履历Id
    private String posId;//POSId

    private String pointRuleId;//积分兑换规则Id
    /**
     * No code here ties pointValue to pointRuleId or exChangeQty; callers set each one on its own.
     */
    private int pointValue;//积分

    private String custId;//会员

    private String custCode;
    private String custName;
    private String custMobile;

    private String remark;//备注

    private String createdTime;

    /**
     * These three are copied from C's static values when the object is constructed. An instance
     * keeps the store settings that held at that moment even if C changes later, and the setters
     * below can replace them.
     */
    private String storeId = C.StoreId;
    private String storeName = C.StoreName;
    private String storeSysCode = C.StoreSysCode;

    private String createdBy;

    private String lastUpdateTime;

    /**
     * Evaluated at construction, so C.posStaff must already be set; if it is null, creating any
     * instance throws NullPointerException. The staff code is captured once per instance.
     */
    private String lastUpdateBy = C.posStaff.getStaffCode();

    private String define1;

    private String define2;


    /**
     * Stored as int flags; isDelete is read through IsDelete(), which has no get prefix, while
     * isUpload is read through getIsUpload().
     */
    private int isDelete;
    private int isUpload;
    private String channel;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setPOSId(String POSId) {
        this.posId = POSId;
    }

    public String getPOSId() {
        return this.posId;
    }

    public void setExchangeDate(String exchangeDate) {
        this.exchangeDate = exchangeDate;
    }

    public String getExchangeDate() {
        return this.exchangeDate;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public String getExchangeType() {
        return this.exchangeType;
    }


    public void setTransCode(String transCode) {
        this.transCode = transCode;
    }

    public String getTransCode() {
        return this.transCode;
    }

    public void setPointValue(int pointValue) {
        this.pointValue = pointValue;
    }

    public int getPointValue() {
        return this.pointValue;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getCustId() {
        return this.custId;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getCustCode() {
        return this.custCode;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustName() {
        return this.custName;
    }

    public void setCustMobile(String custMobile) {
        this.custMobile = custMobile;
    }

    public String getCustMobile() {
        return this.custMobile;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return this.itemId;
    }


    public void setPointRuleId(String pointRuleId) {
        this.pointRuleId = pointRuleId;
    }

    public String getPointRuleId() {
        return this.pointRuleId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return this.remark;
    }


    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int IsDelete() {
        return this.isDelete;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getCreatedTime() {
        return this.createdTime;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    /**
     * Replaces the staff code captured at construction.
     */
    public void setLastUpdateBy(String lastUpdateBy) {
        this.lastUpdateBy = lastUpdateBy;
    }

    public String getLastUpdateBy() {
        return this.lastUpdateBy;
    }

    public void setDefine1(String define1) {
        this.define1 = define1;
    }

    public String getDefine1() {
        return this.define1;
    }

    public void setDefine2(String define2) {
        this.define2 = define2;
    }

    public String getDefine2() {
        return this.define2;
    }

    public void setExChangeQty(double exChangeQty) {
        this.exChangeQty = exChangeQty;
    }

    public double getExChangeQty() {
        return exChangeQty;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemCode() {
        return itemCode;
    }


    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreId() {
        return this.storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreSysCode() {
        return storeSysCode;
    }

    public void setStoreSysCode(String storeSysCode) {
        this.storeSysCode = storeSysCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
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

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Copies the customer's code, name, mobile and id into the cust fields, and the customer's
     * store id, name and system code into the custStore fields. The store fields taken from C and
     * all exchange fields are left as they are. A null customer throws NullPointerException on the
     * first getter call. Example: a customer registered in store S1 who redeems at store S2 ends
     * up with custStoreId S1, while storeId stays S2 from C.
     */
    public void setPOS_Customer(POS_Customer pos_customer) {
        this.setCustCode(pos_customer.getCustCode());
        this.setCustName(pos_customer.getCustName());
        this.setCustMobile(pos_customer.getCustMobile());
        this.setCustStoreId(pos_customer.getStoreId());
        this.setCustStoreName(pos_customer.getStoreName());
        this.setCustStoreSysCode(pos_customer.getStoreSysCode());
        this.setCustId(pos_customer.getId());

    }
}
