/*
 * Wraps a server reply that lists item-exchange entries: a success flag, a warning type code and a
 * list of PosCustExItemBean, on top of whatever BaseBean carries. Serializable lets it pass
 * through Java serialization.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class PosCustExItemResult extends BaseBean implements Serializable {
    private boolean success;
    private int warnMsgType;
    private ArrayList<PosCustExItemBean> data;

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

    public ArrayList<PosCustExItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<PosCustExItemBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // data is printed with ArrayList's own toString, so each element's toString appears, and a
        // null list prints as null.
        return "PosCustExItemResult{" +
                "success=" + success +
                ", warnMsgType=" + warnMsgType +
                ", data=" + data +
                '}';
    }
}
