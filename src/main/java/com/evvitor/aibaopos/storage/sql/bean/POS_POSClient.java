/*
 * Holds one POS device record, and the SerializedName annotations give the posId, posIp, posName,
 * posType and posMac keys when Gson maps the upper-case fields.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.google.gson.annotations.SerializedName;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * POS机
 *
 */
public class POS_POSClient extends BaseBean {
    @SerializedName("posId")
    private String POSId;//POS机ID
    @SerializedName("posIp")
    private String POSIP;
    @SerializedName("posName")
    private String POSName;
    /**
     * New instances start with the type "M" until setPOSType replaces it.
     */
    @SerializedName("posType")
    private String POSType = "M";//POS类型(M:移动收银机,C:传统收银机,P:打印机,D:显示器,SA:自助点餐机,SAP:自助点餐顺序打印机)
    /**
     * Having no SerializedName, this field and the ones that follow use their own capitalised
     * names as Gson keys.
     */
    private String CreatedTime;//创建时间
    private String CreatedBy;//创建人ID
    private String storeSysCode;//后台对应门店ID

    @SerializedName("posMac")
    private String POSMAC;

    /**
     * Kept as the text "0" or "1", not as a boolean, so callers compare it as a string.
     */
    private String AutoMachine;//自助是否出货机,0-否,1-是

    private String CurrentVersion;//当前版本号
    private String LastLoginTime;//上次登录时间

    public void setPOSId(String POSId) {
        this.POSId = POSId;
    }

    public String getPOSId() {
        return POSId;
    }

    public void setPOSIP(String POSIP) {
        this.POSIP = POSIP;
    }

    public String getPOSIP() {
        return POSIP;
    }

    public void setPOSName(String POSName) {
        this.POSName = POSName;
    }

    public String getPOSName() {
        return POSName;
    }

    public void setPOSType(String POSType) {
        this.POSType = POSType;
    }

    public String getPOSType() {
        return POSType;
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

    public void setPOSMAC(String POSMAC) {
        this.POSMAC = POSMAC;
    }

    public String getPOSMAC() {
        return POSMAC;
    }

    public void setAutoMachine(String AutoMachine) {
        this.AutoMachine = AutoMachine;
    }

    public String getAutoMachine() {
        return AutoMachine;
    }

    public void setCurrentVersion(String CurrentVersion) {
        this.CurrentVersion = CurrentVersion;
    }

    public String getCurrentVersion() {
        return CurrentVersion;
    }

    public void setLastLoginTime(String LastLoginTime) {
        this.LastLoginTime = LastLoginTime;
    }

    public String getLastLoginTime() {
        return LastLoginTime;
    }

    public String getStoreSysCode() {
        return storeSysCode;
    }

    public void setStoreSysCode(String storeSysCode) {
        this.storeSysCode = storeSysCode;
    }
}
