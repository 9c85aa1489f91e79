/*
 * Holds one addition group row: its display position, name, trade type and store code, plus
 * creation and update audit fields. All members are plain accessors.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.utils.C;

public class Pos_addition_group extends BaseBean {
    private int LineNo;
    private String GroupName;
    /**
     * Starts at 1 unless setTradeType changes it.
     */
    private int TradeType = 1;
    /**
     * Copied from C.StoreSysCode at construction, so later changes to C do not reach objects that
     * already exist.
     */
    private String StoreSysCode = C.StoreSysCode;
    private String CreatedBy;
    private String CreatedTime;
    private String LastUpdateBy;
    private String LastUpdateTime;

    public void setLineNo(int lineNo) {
        LineNo = lineNo;
    }

    public int getLineNo() {
        return LineNo;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setTradeType(int tradeType) {
        TradeType = tradeType;
    }

    public int getTradeType() {
        return TradeType;
    }

    public void setStoreSysCode(String storeSysCode) {
        StoreSysCode = storeSysCode;
    }

    public String getStoreSysCode() {
        return StoreSysCode;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    /**
     * Overrides BaseBean's accessor pair so this value is stored in this class's own LastUpdateBy
     * field.
     */
    @Override
    public void setLastUpdateBy(String lastUpdateBy) {
        LastUpdateBy = lastUpdateBy;
    }

    @Override
    public String getLastUpdateBy() {
        return LastUpdateBy;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }
}
