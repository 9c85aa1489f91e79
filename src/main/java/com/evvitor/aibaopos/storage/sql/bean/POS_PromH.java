/*
 * Holds one promotion header: its type, date and time window, weekday switches, status, amount
 * rules and audit fields. Its promotion items are loaded on first request by this header's id and
 * cached. The start and end dates are stored as full date-time strings, and the "S" getters
 * reformat them to the date alone. Status is stored as the ordinal of a PromStatus constant and
 * the item type as a constant name, while the weekday switches are ints read as booleans when
 * equal to 1. getStaff queries the creator's staff record on every call.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.storage.sql.enums.PromStatus;
import com.evvitor.aibaopos.storage.sql.enums.PromType;
import com.evvitor.aibaopos.storage.sql.enums.ReductItemType;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.List;

/**
 * 促销信息
 *
 */
public class POS_PromH extends BaseBean {
    private String PromCode;//促销编码
    private String PromName;//促销名称
    private PromType PromType;//促销类型(00:特价,01:限时折扣,10:组合打折,11:组合特价,03:满减，04:第N件折,02:买赠-赠送)
    private String PromStartDate;//促销开始日期
    private String PromEndDate;//促销结束日期
    private String PromStartTime;//促销开始时间
    private String PromEndTime;//促销结束时间
    private String PromRemark;//促销描述
    private int EFMon;//促销周一状态(0:不生效,1:生效)
    private int EFTue;//促销周二状态(0:不生效,1:生效)
    private int EFWed;//促销周三状态(0:不生效,1:生效)
    private int EFThu;//促销周四状态(0:不生效,1:生效)
    private int EFFri;//促销周五状态(0:不生效,1:生效)
    private int EFSat;//促销周六状态(0:不生效,1:生效)
    private int EFSun;//促销周日状态(0:不生效,1:生效)
    //促销状态
    private int Status;
    private String AprrovedBy;//审批人
    private String AprrovedByAccount;//审批人账号，同步后台使用
    private String AprrovedTime;//审批时间
    private String CreatedByAccount;//创建人账号，同步后台使用
    private String CreatedTime;//创建时间
    private String CreatedBy;//创建人ID
    private String LastUpdateTime;//更新时间
    private double FullAmount;//满足条件基准金额值
    private double ReduceAmount;//立减金额
    private int ReduceMultiple;//第N件折
    /**
     * Stores the enum constant's name; getReductItemType parses it back, and it starts as SKU.
     */
    private String reductItemType = ReductItemType.SKU.name();//是否给优惠项目

    private String Define1;//备注1
    private String Define2;//备注2
    private String Define3;//备注3
    private String Define4;//备注4
    /**
     * Starts as the text "NONE" rather than null.
     */
    private String PromGradeId = "NONE";
    /**
     * Cache for getPOS_PromItem; it stays null until the first load.
     */
    private List<POS_PromItem> pos_promItems;

    @Override
    public String toString() {
        return "POS_PromH{" +
                "Id='" + Id + '\'' +
                ", StoreId='" + StoreId + '\'' +
                ", PromCode='" + PromCode + '\'' +
                ", PromName='" + PromName + '\'' +
                ", PromType=" + PromType +
                ", PromStartDate=" + PromStartDate +
                ", PromEndDate=" + PromEndDate +
                ", PromStartTime='" + PromStartTime + '\'' +
                ", PromEndTime='" + PromEndTime + '\'' +
                ", PromRemark='" + PromRemark + '\'' +
                ", EFMon=" + EFMon +
                ", EFTue=" + EFTue +
                ", EFWed=" + EFWed +
                ", EFThu=" + EFThu +
                ", EFFri=" + EFFri +
                ", EFSat=" + EFSat +
                ", EFSun=" + EFSun +
                ", Status=" + Status +
                ", IsDelete=" + IsDelete +
                ", IsUpload=" + IsUpload +
                ", AprrovedBy='" + AprrovedBy + '\'' +
                ", AprrovedTime=" + AprrovedTime +
                ", CreatedTime=" + CreatedTime +
                ", CreatedBy='" + CreatedBy + '\'' +
                ", LastUpdateTime=" + LastUpdateTime +
                ", LastUpdateBy='" + LastUpdateBy + '\'' +
                ", FullAmount=" + FullAmount +
                ", ReduceAmount=" + ReduceAmount +
                ", ReduceMultiple=" + ReduceMultiple +
                ", reductItemType=" + reductItemType +
                ", Define1='" + Define1 + '\'' +
                ", Define2='" + Define2 + '\'' +
                ", Define3='" + Define3 + '\'' +
                ", Define4='" + Define4 + '\'' +
                ", PromGradeId='" + PromGradeId + '\'' +
                '}';
    }

    /**
     * Synchronized so only one thread at a time runs the check and load, which keeps concurrent
     * first callers from each running the query. If the read returns null, the next call queries
     * again.
     */
    public synchronized List<POS_PromItem> getPOS_PromItem() {
        if (pos_promItems == null) {
            return pos_promItems = new POS_PromItemRead().getPromId(this.getId());
        }
        return pos_promItems;
    }

    public void setPromCode(String PromCode) {
        this.PromCode = PromCode;
    }

    public String getPromCode() {
        return this.PromCode;
    }

    public void setPromName(String PromName) {
        this.PromName = PromName;
    }

    public String getPromName() {
        return this.PromName;
    }

    public void setPromType(PromType type) {
        this.PromType = type;
    }

    public PromType getPromType() {
        return this.PromType;
    }

    public void setPromStartDate(String PromStartDate) {
        this.PromStartDate = PromStartDate;
    }

    public String getPromStartDate() {
        return this.PromStartDate;
    }

    /**
     * Parses the stored value with the pattern yyyy-MM-dd HH:mm:ss and formats it back as
     * yyyy-MM-dd, dropping the time part; a null date gives "".
     */
    public String getPromStartDateS() {
        if (getPromStartDate() != null) {
            return DateUtil.parseDateToStr(DateUtil.parseStrToDate(getPromStartDate(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
        }
        return "";
    }

    public void setPromEndDate(String PromEndDate) {
        this.PromEndDate = PromEndDate;
    }

    public String getPromEndDate() {
        return this.PromEndDate;
    }

    /**
     * Same reformatting as getPromStartDateS, applied to the end date.
     */
    public String getPromEndDateS() {
        if (getPromEndDate() != null) {
            return DateUtil.parseDateToStr(DateUtil.parseStrToDate(getPromEndDate(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
        }
        return "";
    }

    public void setPromStartTime(String PromStartTime) {
        this.PromStartTime = PromStartTime;
    }

    public String getPromStartTime() {
        return this.PromStartTime;
    }

    public void setPromEndTime(String PromEndTime) {
        this.PromEndTime = PromEndTime;
    }

    public String getPromEndTime() {
        return this.PromEndTime;
    }

    public void setPromRemark(String PromRemark) {
        this.PromRemark = PromRemark;
    }

    public String getPromRemark() {
        return this.PromRemark;
    }

    /**
     * Each weekday setter stores 1 or 0, and its getter reads only 1 as true.
     */
    public void setEFMon(boolean EFMon) {
        this.EFMon = EFMon ? 1 : 0;
    }

    public boolean getEFMon() {
        return this.EFMon == 1;
    }

    public void setEFTue(boolean EFTue) {
        this.EFTue = EFTue ? 1 : 0;
    }

    public boolean getEFTue() {
        return this.EFTue == 1;
    }

    public void setEFWed(boolean EFWed) {
        this.EFWed = EFWed ? 1 : 0;
    }

    public boolean getEFWed() {
        return this.EFWed == 1;
    }

    public void setEFThu(boolean EFThu) {
        this.EFThu = EFThu ? 1 : 0;
    }

    public boolean getEFThu() {
        return this.EFThu == 1;
    }

    public void setEFFri(boolean EFFri) {
        this.EFFri = EFFri ? 1 : 0;
    }

    public boolean getEFFri() {
        return this.EFFri == 1;
    }

    public void setEFSat(boolean EFSat) {
        this.EFSat = EFSat ? 1 : 0;
    }

    public boolean getEFSat() {
        return this.EFSat == 1;
    }

    public void setEFSun(boolean EFSun) {
        this.EFSun = EFSun ? 1 : 0;
    }

    public boolean getEFSun() {
        return this.EFSun == 1;
    }

    /**
     * Calls ordinal() on the argument, so a null status fails here.
     */
    public void setStatus(PromStatus status) {
        this.Status = status.ordinal();
    }

    /**
     * Indexes values() with the stored int, so the value must lie between 0 and one less than the
     * number of constants.
     */
    public PromStatus getStatus() {
        return PromStatus.values()[this.Status];
    }

    public void setAprrovedBy(String AprrovedBy) {
        this.AprrovedBy = AprrovedBy;
    }

    public String getAprrovedBy() {
        return this.AprrovedBy;
    }

    public void setAprrovedTime(String AprrovedTime) {
        this.AprrovedTime = AprrovedTime;
    }

    public String getAprrovedTime() {
        return this.AprrovedTime;

    }

    public void setCreatedTime(String CreatedTime) {
        this.CreatedTime = CreatedTime;
    }

    public String getCreatedTime() {
        return this.CreatedTime;
    }

    /**
     * Returns the stored text unchanged, unlike the date "S" getters, which reformat their values.
     */
    public String getCreatedTimeS() {
        return getCreatedTime();
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public String getCreatedBy() {
        return this.CreatedBy;
    }

    /**
     * Returns null when CreatedBy is null or empty; otherwise it reads the staff record by that id
     * on every call, with no caching.
     */
    public POS_Staff getStaff() {
        if (TextUtils.isEmpty(getCreatedBy())) {
            return null;
        } else {
            return new POS_StaffRead().id(getCreatedBy());
        }
    }

    public void setLastUpdateTime(String LastUpdateTime) {
        this.LastUpdateTime = LastUpdateTime;
    }

    public String getLastUpdateTime() {
        return this.LastUpdateTime;
    }

    public void setFullAmount(double fullAmount) {
        this.FullAmount = fullAmount;
    }

    public double getFullAmount() {
        return FullAmount;
    }

    public void setReduceAmount(double reduceAmount) {
        ReduceAmount = reduceAmount;
    }

    public double getReduceAmount() {
        return ReduceAmount;
    }

    public void setReduceMultiple(int reduceMultiple) {
        ReduceMultiple = reduceMultiple;
    }

    public int getReduceMultiple() {
        return ReduceMultiple;
    }

    public void setReductItemType(ReductItemType reductItemType) {
        this.reductItemType = reductItemType.name();
    }

    /**
     * Parses the stored name with valueOf; the setter and the SKU default only ever write valid
     * names.
     */
    public ReductItemType getReductItemType() {
        return ReductItemType.valueOf(reductItemType);
    }

    public void setDefine1(String Define1) {
        this.Define1 = Define1;
    }

    public String getDefine1() {
        return this.Define1;
    }

    public void setDefine2(String Define2) {
        this.Define2 = Define2;
    }

    public String getDefine2() {
        return this.Define2;
    }

    public void setDefine3(String Define3) {
        this.Define3 = Define3;
    }

    public String getDefine3() {
        return this.Define3;
    }

    public void setDefine4(String Define4) {
        this.Define4 = Define4;
    }

    public String getDefine4() {
        return this.Define4;
    }

    public void setPromGradeId(String PromGradeId) {
        this.PromGradeId = PromGradeId;
    }

    public String getPromGradeId() {
        return this.PromGradeId;
    }

    public String getCreatedByAccount() {
        return CreatedByAccount;
    }

    public void setCreatedByAccount(String createdByAccount) {
        CreatedByAccount = createdByAccount;
    }

    public String getAprrovedByAccount() {
        return AprrovedByAccount;
    }

    public void setAprrovedByAccount(String aprrovedByAccount) {
        AprrovedByAccount = aprrovedByAccount;
    }
}
