/*
 * Represents a customer as a bean extending BaseBean, mostly plain getters and setters, with two
 * members that go through the read and write DAO classes. getPOS_CustGrade loads and caches the
 * grade named by GradeId. getPos_custPointBalance loads the points balance for this customer's Id
 * under a shared lock, inserting one first if none exists. Sex is stored as an enum ordinal, the
 * issuing store id is seeded from C at construction, and toString masks the password.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import android.text.TextUtils;

import com.dorbenor.netlibrary.okhttp.request.Ignore;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustGradeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustPointBalanceRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointBalanceWrite;
import com.evvitor.aibaopos.storage.sql.enums.Sex;
import com.evvitor.aibaopos.storage.sql.enums.Status;
import com.evvitor.aibaopos.utils.C;

/*
***消费者信息
 */
public class POS_Customer extends BaseBean {
    private String CustCode;
    private String CustName;
    private String CustMobile;
    private String GradeId;
    private String Password;
    /**
     * Stores the ordinal of a Sex constant and defaults to 0, which maps to the first constant.
     * getSexE indexes Sex.values() with it, so a value outside 0 to values().length - 1 throws
     * ArrayIndexOutOfBoundsException, and reordering the Sex constants changes what stored numbers
     * mean.
     */
    private int sex;

    private String JoinDate;
    private String BirthDay;
    private String Email;
    private String Addr;
    private String Remark;
    private String MemberStartDate;
    private String MemberEndDate;
    private Status Status;
    /**
     * Copies C.StoreId when the object is constructed, so a customer created without
     * setIssueStoreId keeps the store id that was current at that moment.
     */
    private String IssueStoreId= C.StoreId;  // 发卡门店ID

    @Ignore
    private String storeSysCode; // 发卡门店编号
    @Ignore
    private String storeName; // 发卡门店名称
    private String custSysCode; // 用户编号
    private String CreatedTime;
    private String CreatedBy;
    private String LastUpdateTime;

    /**
     * Cache for getPOS_CustGrade. setGradeId alone does not clear it, so after changing only the
     * id the getter still returns the grade loaded earlier.
     */
    private POS_CustGrade pos_custGrade;
    @Ignore
    private POS_CustPointBalance pos_custPointBalance;

    /**
     * TTLPoints and TTLRecharge are deprecated but still stored and printed by toString;
     * ttlChargeAccount is a separate field and is not printed.
     */
    @Deprecated //积分
    private double TTLPoints;

    @Deprecated  //充值总金额
    private double TTLRecharge;
    private double ttlChargeAccount; //会员储值账户总金额

    public String getCustCode() {
        return CustCode;
    }

    public void setCustCode(String custCode) {
        CustCode = custCode;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public String getCustMobile() {
        // Never returns null: an unset mobile number comes back as an empty string, while the
        // field itself may still be null, and toString prints it as null.
        return CustMobile==null? "":CustMobile;
    }

    public void setCustMobile(String custMobile) {
        CustMobile = custMobile;
    }

    public String getGradeId() {
        return GradeId;
    }

    public void setGradeId(String gradeId) {
        GradeId = gradeId;
    }

    public POS_CustGrade getPOS_CustGrade() {
        // Loads only while the cache is empty. If the lookup by GradeId finds nothing, the cache
        // stays null and the next call queries again.
        if (pos_custGrade == null) {
            pos_custGrade = new POS_CustGradeRead().id(GradeId);
        }
        return pos_custGrade;
    }

    public void setPOS_CustGrade(POS_CustGrade posCustGrade) {
        this.pos_custGrade = posCustGrade;
        // Passing null clears the cached grade but keeps GradeId, so the next getPOS_CustGrade
        // call reloads the grade by the old id.
        if (posCustGrade != null) {
            setGradeId(posCustGrade.getId());
        }
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public Sex getSexE() {
        return Sex.values()[sex];
    }

    /**
     * Stores ordinal(), so sex must be non-null or this throws NullPointerException.
     */
    public void setSexE(Sex sex) {
        this.sex = sex.ordinal();
    }

    public String getJoinDate() {
        return JoinDate;
    }

    public void setJoinDate(String joinDate) {
        JoinDate = joinDate;
    }

    public String getBirthDay() {
        return BirthDay;
    }

    public void setBirthDay(String birthDay) {
        BirthDay = birthDay;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getMemberStartDate() {
        return MemberStartDate;
    }

    public void setMemberStartDate(String memberStartDate) {
        MemberStartDate = memberStartDate;
    }

    public String getMemberEndDate() {
        return MemberEndDate;
    }

    public void setMemberEndDate(String memberEndDate) {
        MemberEndDate = memberEndDate;
    }

    public Status getStatus() {
        return Status;
    }

    public void setStatus(Status status) {
        Status = status;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public POS_CustPointBalance getPos_custPointBalance() {
        // String literals are interned, so this block shares one monitor with every other
        // synchronized ("SQL_LOCK") block in the process. That stops the read, insert and re-read
        // below from interleaving with those blocks.
        synchronized ("SQL_LOCK"){
            // Skips the lookup when a balance is already cached or the customer has no Id yet; in
            // that case the cached value, possibly null, is returned.
            if(pos_custPointBalance == null && !TextUtils.isEmpty(getId())) {
                pos_custPointBalance = new POS_CustPointBalanceRead().custId(getId());
                if (pos_custPointBalance == null) {
                    // When no balance row exists for this Id, the customer itself is handed to
                    // insert and the balance is read again. If that second read also finds none,
                    // null is returned and the next call tries again.
                    new POS_CustPointBalanceWrite().insert(this);
                    pos_custPointBalance = new POS_CustPointBalanceRead().custId(getId());
                }
            }
        }
        return pos_custPointBalance;
    }

    public void setPos_custPointBalance(POS_CustPointBalance pos_custPointBalance) {
        this.pos_custPointBalance = pos_custPointBalance;
    }

    @Deprecated
    public void setTTLPoints(double value){
        this.TTLPoints = value;
    }

    @Deprecated
    public double getTTLPoints(){
        return this.TTLPoints;
    }

    @Deprecated
    public double getTTLRecharge() {
        return TTLRecharge;
    }

    @Deprecated
    public void setTTLRecharge(double TTLRecharge) {
        this.TTLRecharge = TTLRecharge;
    }

    public String getIssueStoreId() {
        return IssueStoreId;
    }

    public void setIssueStoreId(String issueStoreId) {
        IssueStoreId = issueStoreId;
    }

    public String getStoreSysCode() {
        return storeSysCode;
    }

    public void setStoreSysCode(String storeSysCode) {
        this.storeSysCode = storeSysCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getCustSysCode() {
        return custSysCode;
    }

    public void setCustSysCode(String custSysCode) {
        this.custSysCode = custSysCode;
    }

    public double getTtlChargeAccount() {
        return ttlChargeAccount;
    }

    public void setTtlChargeAccount(double ttlChargeAccount) {
        this.ttlChargeAccount = ttlChargeAccount;
    }

    @Override
    public String toString() {
        // Password is shown as '***' when set and as null otherwise. IssueStoreId, storeSysCode,
        // storeName, custSysCode, ttlChargeAccount and the cached grade and balance are not
        // printed.
        return "POS_Customer{" +
                "Id='" + Id + '\'' +
                ", StoreId='" + StoreId + '\'' +
                ", CustCode='" + CustCode + '\'' +
                ", CustName='" + CustName + '\'' +
                ", CustMobile='" + CustMobile + '\'' +
                ", GradeId='" + GradeId + '\'' +
                ", Password=" + (Password == null ? null : "'***'") +
                ", Sex=" + sex +
                ", JoinDate=" + JoinDate +
                ", BirthDay='" + BirthDay + '\'' +
                ", Email='" + Email + '\'' +
                ", Addr='" + Addr + '\'' +
                ", Remark='" + Remark + '\'' +
                ", MemberStartDate=" + MemberStartDate +
                ", MemberEndDate=" + MemberEndDate +
                ", Status=" + Status +
                ", IsDelete=" + IsDelete +
                ", IsUpload=" + IsUpload +
                ", CreatedTime=" + CreatedTime +
                ", CreatedBy='" + CreatedBy + '\'' +
                ", LastUpdateTime=" + LastUpdateTime +
                ", LastUpdateBy='" + LastUpdateBy + '\'' +
                ", TTLPoints=" + TTLPoints +
                ", TTLRecharge=" + TTLRecharge +
                '}';
    }
}
