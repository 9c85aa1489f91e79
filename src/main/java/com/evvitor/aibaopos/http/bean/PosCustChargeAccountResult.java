/*
 * Reply to putting a member's sale on credit: BaseBean status plus the new record key as a string.
 * toString wraps data in quotes, so a missing key prints as 'null'.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.BaseBean;

/**
 * 会员赊账的返回，成功时 data 为赊账记录的主键
 */
public class PosCustChargeAccountResult extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PosCustChargeAccountResult{" +
                "code=" + getCode() +
                ", msg='" + getMsg() + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
