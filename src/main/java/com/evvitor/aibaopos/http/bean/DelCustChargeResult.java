/*
 * Reply to repaying or voiding a credit sale, adding a boolean data flag to BaseBean; toString
 * prints code, msg and data but leaves out errorCode.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.BaseBean;

/**
 * 赊账还款、作废的返回，data 为 true 表示已处理
 */
public class DelCustChargeResult extends BaseBean {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DelCustChargeResult{" +
                "code=" + getCode() +
                ", msg='" + getMsg() + '\'' +
                ", data=" + data +
                '}';
    }
}
