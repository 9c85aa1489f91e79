/*
 * Holds one customer record as flat fields: status, sex and several flags as text or int codes,
 * running totals as doubles, and the customer's grade and discount settings inline. getPosCustomer
 * turns the record into a POS_Customer and attaches a new POS_CustPointBalance and POS_CustGrade
 * built from the same fields, so one instance yields all three stored objects. Serializable lets
 * instances travel through Java serialization.
 */
package com.evvitor.aibaopos.http.bean;

import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointBalance;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.enums.Sex;
import com.evvitor.aibaopos.storage.sql.enums.Status;

import java.io.Serializable;

public class PosCustfee  implements Serializable {


    private String id;
    private String custSysCode;
    /**
     * chargeAccount is text, while the charge-account amounts below (maxChargeAccount,
     * ttlChargeAccount and remainChargeAccount) are doubles.
     */
    private String chargeAccount;
    private String custCode;
    private String custName;
    private String custMobile;
    /**
     * Running totals as doubles; getPosCustomer copies ttlPoints and ttlRecharge onto the customer
     * and does not use ttlAmt.
     */
    private double ttlRecharge;
    private double ttlAmt;
    private double ttlPoints;
    private double maxChargeAccount;
    private String custChannel;
    private String storeId;
    private String storeName;
    private String storeSysCode;
    private double ttlChargeAccount;
    private String joinDate;
    private String addr;
    private String remark;
    /**
     * password and passwordText are separate fields; getPosCustomer copies only password into
     * POS_Customer.
     */
    private String password;
    private String promotCateId;
    /**
     * Kept as text and resolved by name in getPosCustomer.
     */
    private String status;
    /**
     * Deletion flag as an int; getPosCustomer treats only 1 as deleted. It can be read through
     * both IsDelete() and getIsDelete().
     */
    private int isDelete;
    private String lastestConsumeTime;
    /**
     * issueStoreId is copied to the customer alongside storeId, as a separate value.
     */
    private String issueStoreId;
    private String superCustId;
    private String isWhole;
    /**
     * Numeric code held as text; getPosCustomer parses it with Integer.parseInt and treats null or
     * empty as 0.
     */
    private String sex;
    private String lastActiveTime;
    private String birthDay;
    private String isWxCust;
    private String wxCustCode;
    private String email;
    /**
     * getPosCustomer puts gradeId on both the customer and the new grade object, and puts
     * gradeName only on the grade.
     */
    private String gradeName;
    private String gradeId;
    /**
     * discountRate is an int and is passed unchanged to the grade object; discountType and
     * discountTypeName go with it.
     */
    private int discountRate;
    private String discountType ;
    private String discountTypeName ;
    private String custImagePath;
    private String custPy;
    /**
     * Membership dates are kept as text and copied without parsing or validation.
     */
    private String memberStartDate;
    private String memberEndDate;
    private String createdBy;
    private String createdTime;
    private String lastUpdateBy;
    private String lastUpdateTime;
    private String chargeAccountName;
    private int cardCount;
    private String sexName;
    private String statusName;
    private String passwordText;
    private String deletedTime;
    private String sysUpdateTime;
    private double remainChargeAccount;
    /**
     * isPoint is an int flag copied onto the grade, not onto the customer.
     */
    private int isPoint;

    public String getStoreSysCode() {
        return storeSysCode;
    }

    public void setStoreSysCode(String storeSysCode) {
        this.storeSysCode = storeSysCode;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getDiscountTypeName() {
        return discountTypeName;
    }

    public void setDiscountTypeName(String discountTypeName) {
        this.discountTypeName = discountTypeName;
    }

    public int getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getIsPoint() {
        return isPoint;
    }

    public void setIsPoint(int isPoint) {
        this.isPoint = isPoint;
    }

    public int getCardCount() {
        return cardCount;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getMemberStartDate() {
        return memberStartDate;
    }

    public void setMemberStartDate(String memberStartDate) {
        this.memberStartDate = memberStartDate;
    }

    public String getMemberEndDate() {
        return memberEndDate;
    }

    public void setMemberEndDate(String memberEndDate) {
        this.memberEndDate = memberEndDate;
    }

    public String getDeletedTime() {
        return deletedTime;
    }

    public void setDeletedTime(String deletedTime) {
        this.deletedTime = deletedTime;
    }

    public String getCustSysCode() {
        return custSysCode;
    }

    public void setCustSysCode(String custSysCode) {
        this.custSysCode = custSysCode;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastUpdateBy() {
        return lastUpdateBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        this.lastUpdateBy = lastUpdateBy;
    }

    public String getSysUpdateTime() {
        return sysUpdateTime;
    }

    public void setSysUpdateTime(String sysUpdateTime) {
        this.sysUpdateTime = sysUpdateTime;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public String getIssueStoreId() {
        return issueStoreId;
    }

    public void setIssueStoreId(String issueStoreId) {
        this.issueStoreId = issueStoreId;
    }

    public String getCustMobile() {
        return custMobile;
    }

    public void setCustMobile(String custMobile) {
        this.custMobile = custMobile;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    /**
     * Returns the same value as getIsDelete(); the two accessors exist side by side.
     */
    public int IsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getChargeAccount() {
        return chargeAccount;
    }

    public void setChargeAccount(String chargeAccount) {
        this.chargeAccount = chargeAccount;
    }

    public String getChargeAccountName() {
        return chargeAccountName;
    }

    public void setChargeAccountName(String chargeAccountName) {
        this.chargeAccountName = chargeAccountName;
    }

    public String getCustChannel() {
        return custChannel;
    }

    public void setCustChannel(String custChannel) {
        this.custChannel = custChannel;
    }

    public String getCustImagePath() {
        return custImagePath;
    }

    public void setCustImagePath(String custImagePath) {
        this.custImagePath = custImagePath;
    }

    public String getCustPy() {
        return custPy;
    }

    public void setCustPy(String custPy) {
        this.custPy = custPy;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public String getIsWhole() {
        return isWhole;
    }

    public void setIsWhole(String isWhole) {
        this.isWhole = isWhole;
    }

    public String getIsWxCust() {
        return isWxCust;
    }

    public void setIsWxCust(String isWxCust) {
        this.isWxCust = isWxCust;
    }

    public String getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(String lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public String getLastestConsumeTime() {
        return lastestConsumeTime;
    }

    public void setLastestConsumeTime(String lastestConsumeTime) {
        this.lastestConsumeTime = lastestConsumeTime;
    }

    public double getMaxChargeAccount() {
        return maxChargeAccount;
    }

    public void setMaxChargeAccount(double maxChargeAccount) {
        this.maxChargeAccount = maxChargeAccount;
    }

    public String getPasswordText() {
        return passwordText;
    }

    public void setPasswordText(String passwordText) {
        this.passwordText = passwordText;
    }

    public String getPromotCateId() {
        return promotCateId;
    }

    public void setPromotCateId(String promotCateId) {
        this.promotCateId = promotCateId;
    }

    public double getRemainChargeAccount() {
        return remainChargeAccount;
    }

    public void setRemainChargeAccount(double remainChargeAccount) {
        this.remainChargeAccount = remainChargeAccount;
    }

    public String getSexName() {
        return sexName;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getSuperCustId() {
        return superCustId;
    }

    public void setSuperCustId(String superCustId) {
        this.superCustId = superCustId;
    }

    public double getTtlAmt() {
        return ttlAmt;
    }

    public void setTtlAmt(double ttlAmt) {
        this.ttlAmt = ttlAmt;
    }

    public double getTtlChargeAccount() {
        return ttlChargeAccount;
    }

    public void setTtlChargeAccount(double ttlChargeAccount) {
        this.ttlChargeAccount = ttlChargeAccount;
    }

    public double getTtlPoints() {
        return ttlPoints;
    }

    public void setTtlPoints(double ttlPoints) {
        this.ttlPoints = ttlPoints;
    }

    public double getTtlRecharge() {
        return ttlRecharge;
    }

    public void setTtlRecharge(double ttlRecharge) {
        this.ttlRecharge = ttlRecharge;
    }

    public String getWxCustCode() {
        return wxCustCode;
    }

    public void setWxCustCode(String wxCustCode) {
        this.wxCustCode = wxCustCode;
    }

    /**
     * Builds a new POS_Customer on each call. Changes made to the result do not flow back into
     * this record, and repeated calls give separate objects. Besides the plain copies, it fixes
     * isUpload at 1, maps the text codes for status and sex and the int deletion flag, and
     * attaches a point balance and a grade made from this record. Only the fields named below are
     * carried over; custSysCode, ttlChargeAccount, remainChargeAccount, maxChargeAccount, ttlAmt
     * and the display-name fields are not.
     */
    public POS_Customer getPosCustomer(){
        POS_Customer pos_customer = new POS_Customer();

        // In this conversion the point and recharge totals go onto the customer itself; the point
        // balance built below gets no totals.
        pos_customer.setTTLPoints(this.ttlPoints);
        pos_customer.setTTLRecharge(this.ttlRecharge);
        pos_customer.setEmail(this.email);
        pos_customer.setId(this.id);
        pos_customer.setLastUpdateTime(this.lastUpdateTime);
        pos_customer.setStoreId(this.storeId);
        pos_customer.setMemberStartDate(this.memberStartDate);
        pos_customer.setMemberEndDate(this.memberEndDate);
        pos_customer.setCustCode(this.custCode);
        pos_customer.setCustName(this.custName);
        pos_customer.setPassword(this.password);
        // Status.valueOf resolves the status text by name, so it must match a Status constant
        // exactly. Null, or a name that matches none, makes the whole conversion fail with an
        // exception before anything is returned.
        pos_customer.setStatus(Status.valueOf(this.status));
        pos_customer.setLastUpdateBy(this.lastUpdateBy);
        pos_customer.setCreatedBy(this.createdBy);
        pos_customer.setJoinDate(this.joinDate);
        pos_customer.setIssueStoreId(this.issueStoreId);
        pos_customer.setCustMobile(this.custMobile);
        // Birthday text is copied without parsing. In the sex step that follows, TextUtils.isEmpty
        // also treats null as empty, so null maps to 0 as well. Any other non-numeric text, such
        // as "M", makes Integer.parseInt throw NumberFormatException. Example: "2" becomes
        // Sex.getInstance(2).
        pos_customer.setBirthDay(this.birthDay);
        // an empty sex value maps to 0
        pos_customer.setSexE(Sex.getInstance(TextUtils.isEmpty(this.sex) ? 0 : Integer.parseInt(this.sex)));
        pos_customer.setCreatedTime(this.createdTime);
        pos_customer.setAddr(this.addr);
        pos_customer.setGradeId(this.gradeId);
        // Only an int of exactly 1 counts as deleted; 0, 2 or -1 all become false. Example:
        // isDelete 0 with sex "1" gives a customer with isDelete false and Sex.getInstance(1).
        boolean isDelete;
        if(this.isDelete==1){
            isDelete=true;
        }else{
            isDelete=false;
        }
        pos_customer.setIsDelete(isDelete);
        pos_customer.setRemark(this.remark);
        pos_customer.setStoreSysCode(this.storeSysCode);
        pos_customer.setStoreName(this.storeName);
        // isUpload is fixed at 1 for every customer built here; this class has no upload field to
        // copy from.
        pos_customer.setIsUpload(1);

        // The balance uses the customer's id both as its own id and as its custId, so each
        // customer gets one balance keyed by that id. Its store and audit fields come from this
        // record, not from C.
        POS_CustPointBalance custPointBalance = new POS_CustPointBalance();
        custPointBalance.setId(pos_customer.getId());
        custPointBalance.setCustId(pos_customer.getId());
        custPointBalance.setStoreId(this.storeId);
        custPointBalance.setCreatedTime(this.createdTime);
        custPointBalance.setLastUpdateTime(this.lastUpdateTime);
        custPointBalance.setCreatedBy(this.createdBy);
        custPointBalance.setLastUpdateBy(this.lastUpdateBy);

        pos_customer.setPos_custPointBalance(custPointBalance);


        // The grade is rebuilt from the flat grade fields, so its id equals the customer's
        // gradeId. If gradeId is null, the grade object is still attached, with a null id.
        POS_CustGrade pos_CustGrade = new POS_CustGrade();
        pos_CustGrade.setId(this.gradeId);
        pos_CustGrade.setGradeName(this.gradeName);
        pos_CustGrade.setIsPoint(this.isPoint);
        pos_CustGrade.setDiscountRate(this.discountRate);
        pos_CustGrade.setDiscountTypeName(this.discountTypeName);
        pos_CustGrade.setDiscountType(this.discountType);

        // The customer is returned with both child objects attached; nothing in this method stores
        // it.
        pos_customer.setPOS_CustGrade(pos_CustGrade);
        return  pos_customer;

    };
}
