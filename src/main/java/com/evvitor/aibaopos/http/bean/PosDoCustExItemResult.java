/*
 * Holds a simple result with a success flag, an integer warning type and a string payload, on top
 * of whatever BaseBean supplies, and marks itself Serializable.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.BaseBean;

import java.io.Serializable;

public class PosDoCustExItemResult extends BaseBean implements Serializable {
    private boolean success;
    private int warnMsgType;
    /**
     * The payload is kept as a raw string; nothing here parses it.
     */
    private String data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getWarnMsgType() {
        return warnMsgType;
    }

    public void setWarnMsgType(int warnMsgType) {
        this.warnMsgType = warnMsgType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }


}
