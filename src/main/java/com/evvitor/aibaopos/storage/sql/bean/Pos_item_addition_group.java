/*
 * Holds one product-specific addition group and, on demand, the addition options that belong to
 * it. The first call to getPos_item_addition fetches the options from the database by this group's
 * id and keeps them in a field marked with the network library's Ignore annotation.
 * setPos_item_addition can supply or replace that list directly, bypassing the query.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.dorbenor.netlibrary.okhttp.request.Ignore;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.dao.read.Pos_item_additionRead;

import java.util.List;

public class Pos_item_addition_group extends BaseBean {
    private String GroupName;
    private String RefSpuId;
    private int TradeType;
    private String storeSysCode;//商户编码
    private String CreatedBy;
    private int LineNo;
    private String CreatedTime;
    private String LastUpdateTime;
    /**
     * Filled lazily by getPos_item_addition or directly by setPos_item_addition.
     */
    @Ignore
    private List<Pos_item_addition> additions;

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setRefSpuId(String refSpuId) {
        RefSpuId = refSpuId;
    }

    public String getRefSpuId() {
        return RefSpuId;
    }

    public void setTradeType(int tradeType) {
        TradeType = tradeType;
    }

    public int getTradeType() {
        return TradeType;
    }

    public void setStoreSysCode(String storeSysCode) {
        this.storeSysCode = storeSysCode;
    }

    public String getStoreSysCode() {
        return storeSysCode;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setLineNo(int lineNo) {
        LineNo = lineNo;
    }

    public int getLineNo() {
        return LineNo;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    /**
     * Returns null while the group has no id, for example before it is saved. Otherwise it queries
     * once and caches the result, so options added to the database afterwards are not seen until
     * the list is reset.
     */
    public List<Pos_item_addition> getPos_item_addition() {
        if (additions == null && getId() != null)
            additions = new Pos_item_additionRead().groupId(getId());
        return additions;
    }

    /**
     * Passing null clears the cache, so the next get reloads from the database.
     */
    public void setPos_item_addition(List<Pos_item_addition> additions) {
        this.additions = additions;
    }
}
