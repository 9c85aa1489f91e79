/*
 * Records one payment line of a shift handover as a bean extending BaseBean, with plain getters
 * and setters. Field initializers copy the handover id and code, the POS id and the creator's
 * staff code and name from C when the object is built. Each instance therefore carries the
 * handover and staff that were current at that moment, unless setters override them. Amounts are
 * primitive doubles defaulting to 0.0, and the other strings start null.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.utils.C;

/*
***交接班支付清单
 */
public class POS_HandoverDetail extends BaseBean {
    /**
     * Taken from C.HandoverId and C.HandoverCode at construction, so a detail holds whatever those
     * values were then, including null.
     */
    private String HandoverId = C.HandoverId;
    private String HandoverCode = C.HandoverCode;
    private String DocId;
    private String DocNo;
    private String DocType;
    /**
     * PayDate, PayTime and HandoverDate are strings, and no format is enforced here.
     */
    private String PayDate;
    private String PayTime;
    /**
     * DocAmt and PayAmt are kept separately with no check linking them; both read 0.0 until set.
     */
    private double DocAmt;
    private String PayCode;
    private String PayName;
    private double PayAmt;
    private String CreatedTime;
    /**
     * Calls getStaffCode and getStaffName on C.posStaff during construction, so C.posStaff must be
     * non-null before any POS_HandoverDetail is created, otherwise the constructor throws
     * NullPointerException.
     */
    private String CreatedBy = C.posStaff.getStaffCode();
    private String createdByName = C.posStaff.getStaffName();
    private String remark;
    private String SalesType; //单据类型
    private String HandoverDate; //交班日期
    /**
     * Also copied from C at construction; setPOSId replaces it.
     */
    private String POSId= C.POSId;
    /**
     * Unlike the handover and POS fields, StoreName and StoreSysCode are not seeded from C and
     * stay null until set.
     */
    private String StoreName; //门店名称
    private String StoreSysCode; //门店编码
    private String payTransId; //付款ID
    private String TAType;  //取单方式

    public void setPOSId(String POSId){
        this.POSId = POSId;
    }
    public String getPOSId() {
        return this.POSId;
    }

    public void setHandoverId(String HandoverId){
        this.HandoverId = HandoverId;
    }
    public String getHandoverId() {
        return this.HandoverId;
    }

    public void setHandoverCode(String HandoverCode){
        this.HandoverCode = HandoverCode;
    }
    public String getHandoverCode() {
        return this.HandoverCode;
    }

    public void setDocId(String DocId){
        this.DocId = DocId;
    }
    public String getDocId() {
        return this.DocId;
    }

    public void setPayTransId(String payTransId) {
        this.payTransId = payTransId;
    }

    public String getPayTransId() {
        return payTransId;
    }

    public void setDocNo(String DocNo){
        this.DocNo = DocNo;
    }
    public String getDocNo() {
        return this.DocNo;
    }

    public void setDocType(String DocType){
        this.DocType = DocType;
    }
    public String getDocType() {
        return this.DocType;
    }

    public void setPayDate(String PayDate){
        this.PayDate = PayDate;
    }
    public String getPayDate() {
        return this.PayDate;
    }

    public void setPayTime(String PayTime){
        this.PayTime = PayTime;
    }
    public String getPayTime() {
        return this.PayTime;
    }

    public void setDocAmt(double DocAmt){
        this.DocAmt = DocAmt;
    }
    public double getDocAmt() {
        return this.DocAmt;
    }

    public void setPayCode(String PayCode){
        this.PayCode = PayCode;
    }
    public String getPayCode() {
        return this.PayCode;
    }

    public void setPayName(String PayName){
        this.PayName = PayName;
    }
    public String getPayName() {
        return this.PayName;
    }

    public void setPayAmt(double PayAmt){
        this.PayAmt = PayAmt;
    }
    public double getPayAmt() {
        return this.PayAmt;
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

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public String getSalesType() {
        return SalesType;
    }

    public void setSalesType(String salesType) {
        SalesType = salesType;
    }

    public String getHandoverDate() {
        return HandoverDate;
    }

    public void setHandoverDate(String handoverDate) {
        HandoverDate = handoverDate;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getStoreSysCode() {
        return StoreSysCode;
    }

    public void setStoreSysCode(String storeSysCode) {
        StoreSysCode = storeSysCode;
    }

    public String getTAType() {
        return TAType;
    }

    public void setTAType(String TAType) {
        this.TAType = TAType;
    }
}
