/*
 * Holds one shift-handover header record: the staff member and POS handing over, the shift's
 * start, end and posting times, ticket counts for each transaction kind, and money totals. The
 * class only stores values, and no method derives one total from another, so whoever fills it must
 * keep the figures consistent. setPOS_Staff is the only method that does more than read or write
 * one field. It copies identity fields from a POS_Staff and returns this for chaining. BaseBean
 * supplies LastUpdateBy and the store id.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.utils.C;

/*
* 员工交接班主表
* */
public class POS_HandoverH extends BaseBean {
    private String HandoverCode; //交班单号
    /**
     * Taken from C.POSId when the object is constructed. A later change to C.POSId does not reach
     * records already created, and setPOSId overrides it for a single record.
     */
    private String POSId = C.POSId; //交班POS机
    private String StaffId; //交班员工
    private String StaffCode;
    private String StaffName;
    /**
     * The posting staff fields are separate from the handing-over staff and are not touched by
     * setPOS_Staff, so they must be set on their own.
     */
    private String PostingStaffId; //入账员工
    private String PostingStaffName;
    /**
     * All times and the handover date are plain strings; nothing here parses them, checks their
     * format or checks that EndTime follows StartTime.
     */
    private String StartTime;    //开始时间
    /**
     * Counts are int and amounts are double. Each count has a matching amount field further down,
     * and the two are set independently.
     */
    private int TTLSalesTicket; //销售总笔数
    private int TTLReturntTicket; //退货总笔数
    private int TTLVoidTicket; //取消总笔数
    private int TTLRechargeTicket; //充值总笔数
    private String EndTime;  //结束时间
    private String PostingTime;      //入账时间
    private String HandoverDate;  //交班日期
    private double TTLAmt;         //流水总金额
    /**
     * Kept apart from TTLAmt, and this class computes neither, so the two differ only by what
     * callers store. Its accessors follow the field's lower-case spelling (setTtlTurnoverAmt /
     * getTtlTurnoverAmt), unlike the TTL prefix of the other totals.
     */
    private double ttlTurnoverAmt;         //实际营业额
    private double PettyCash;      //备用金
    private double TTLSalesAmt; //销售总金额
    private double TTLCash;  //实际现金
    private double TTLReturntAmt; //退货总金额
    private double TTLRechargeAmt; //充值总金额
    private double TTLFreeAmt; //免单总额
    /**
     * Declared with the other totals, but its accessors come after getLastUpdateBy.
     */
    private double TTLVoidAmt; //取消总额

    /**
     * The charge, repay and reverse totals below form one group; repay has an amount but no
     * matching ticket count.
     */
    private int TTLChargeTicket; //挂单总笔数
    private double TTLChargeAmt; //挂单总金额
    private double TTLRepayAmt; //取单总金额
    private int TTLReverseTicket; //红冲总笔数
    private double TTLReverseAmt; //红冲总金额

    /**
     * Status is a bare int whose values are not defined in this class.
     */
    private int Status;      //状态
    private String CreatedTime;
    private String CreatedBy;
    private String LastUpdateTime;

    public void setHandoverCode(String handoverCode) {
        HandoverCode = handoverCode;
    }

    public String getHandoverCode() {
        return HandoverCode;
    }

    public void setPOSId(String POSId) {
        this.POSId = POSId;
    }

    public String getPOSId() {
        return POSId;
    }

    public void setStaffId(String staffId) {
        this.StaffId = staffId;
    }

    public String getStaffId() {
        return StaffId;
    }

    public void setStaffCode(String staffCode) {
        this.StaffCode = staffCode;
    }

    public String getStaffCode() {
        return StaffCode;
    }

    public void setStaffName(String staffName) {
        this.StaffName = staffName;
    }

    public String getStaffName() {
        return StaffName;
    }

    public void setPostingStaffId(String postingStaffId) {
        this.PostingStaffId = postingStaffId;
    }

    public String getPostingStaffId() {
        return PostingStaffId;
    }

    public void setPostingStaffName(String postingStaffName) {
        this.PostingStaffName = postingStaffName;
    }

    public String getPostingStaffName() {
        return PostingStaffName;
    }

    public void setStartTime(String startTime) {
        this.StartTime = startTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setTTLSalesTicket(int TTLSalesTicket) {
        this.TTLSalesTicket = TTLSalesTicket;
    }

    public int getTTLSalesTicket() {
        return TTLSalesTicket;
    }

    public void setTTLReturntTicket(int TTLReturntTicket) {
        this.TTLReturntTicket = TTLReturntTicket;
    }

    public int getTTLReturntTicket() {
        return TTLReturntTicket;
    }

    public void setTTLVoidTicket(int TTLVoidTicket) {
        this.TTLVoidTicket = TTLVoidTicket;
    }

    public int getTTLVoidTicket() {
        return TTLVoidTicket;
    }

    public void setTTLRechargeTicket(int TTLRechargeTicket) {
        this.TTLRechargeTicket = TTLRechargeTicket;
    }

    public int getTTLRechargeTicket() {
        return TTLRechargeTicket;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setPostingTime(String postingTime) {
        this.PostingTime = postingTime;
    }

    public String getPostingTime() {
        return PostingTime;
    }

    public void setHandoverDate(String HandoverDate) {
        this.HandoverDate = HandoverDate;
    }

    public String getHandoverDate() {
        return HandoverDate;
    }

    public void setTTLAmt(double TTLAmt) {
        this.TTLAmt = TTLAmt;
    }

    public double getTTLAmt() {
        return TTLAmt;
    }

    public void setTtlTurnoverAmt(double ttlTurnoverAmt) {
        this.ttlTurnoverAmt = ttlTurnoverAmt;
    }

    public double getTtlTurnoverAmt() {
        return ttlTurnoverAmt;
    }

    public void setPettyCash(double PettyCash) {
        this.PettyCash = PettyCash;
    }

    public double getPettyCash() {
        return PettyCash;
    }

    public void setTTLSalesAmt(double TTLSalesAmt) {
        this.TTLSalesAmt = TTLSalesAmt;
    }

    public double getTTLSalesAmt() {
        return TTLSalesAmt;
    }

    public void setTTLCash(double TTLCash) {
        this.TTLCash = TTLCash;
    }

    public double getTTLCash() {
        return TTLCash;
    }

    public void setTTLReturntAmt(double TTLReturntAmt) {
        this.TTLReturntAmt = TTLReturntAmt;
    }

    public double getTTLReturntAmt() {
        return TTLReturntAmt;
    }

    public void setTTLRechargeAmt(double TTLRechargeAmt) {
        this.TTLRechargeAmt = TTLRechargeAmt;
    }

    public double getTTLRechargeAmt() {
        return TTLRechargeAmt;
    }

    public void setTTLFreeAmt(double TTLFreeAmt) {
        this.TTLFreeAmt = TTLFreeAmt;
    }

    public double getTTLFreeAmt() {
        return TTLFreeAmt;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public int getStatus() {
        return Status;
    }

    public void setCreatedTime(String CreatedTime) {
        this.CreatedTime = CreatedTime;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setLastUpdateTime(String LastUpdateTime) {
        this.LastUpdateTime = LastUpdateTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    /**
     * Returns the LastUpdateBy field declared in BaseBean. This class adds no setter for it, so
     * the value is set through the base class.
     */
    @Override
    public String getLastUpdateBy() {
        return LastUpdateBy;
    }

    public void setTTLVoidAmt(double TTLVoidAmt) {
        this.TTLVoidAmt = TTLVoidAmt;
    }

    public double getTTLVoidAmt() {
        return TTLVoidAmt;
    }

    public int getTTLChargeTicket() {
        return TTLChargeTicket;
    }

    public void setTTLChargeTicket(int TTLChargeTicket) {
        this.TTLChargeTicket = TTLChargeTicket;
    }

    public double getTTLChargeAmt() {
        return TTLChargeAmt;
    }

    public void setTTLChargeAmt(double TTLChargeAmt) {
        this.TTLChargeAmt = TTLChargeAmt;
    }

    public double getTTLRepayAmt() {
        return TTLRepayAmt;
    }

    public void setTTLRepayAmt(double TTLRepayAmt) {
        this.TTLRepayAmt = TTLRepayAmt;
    }

    public int getTTLReverseTicket() {
        return TTLReverseTicket;
    }

    public void setTTLReverseTicket(int TTLReverseTicket) {
        this.TTLReverseTicket = TTLReverseTicket;
    }

    public double getTTLReverseAmt() {
        return TTLReverseAmt;
    }

    public void setTTLReverseAmt(double TTLReverseAmt) {
        this.TTLReverseAmt = TTLReverseAmt;
    }

    /**
     * Copies staff code, name, store id and staff id from staff and leaves the posting staff and
     * all totals as they were. It returns this so a call such as new
     * POS_HandoverH().setPOS_Staff(staff) can start a chain. A null staff fails at the first
     * getter.
     */
    public POS_HandoverH setPOS_Staff(POS_Staff staff) {
        setStaffCode(staff.getStaffCode());
        setStaffName(staff.getStaffName());
        // setStoreId is inherited, so the store id is stored on the base bean rather than in a
        // field of this class.
        setStoreId(staff.getStoreId());
        setStaffId(staff.getId());
        return this;
    }
}
