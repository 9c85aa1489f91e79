/*
 * Reply to a member top-up or stored-value charge: BaseBean status plus a DataBean whose only
 * field is the recharge number.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.BaseBean;

/**
 * 会员充值、储值卡扣费的返回，成功时 data 带充值单号
 */
public class PosCustfeeRechargeBean extends BaseBean {

    /**
     * Null when the reply has no data, so check the status fields before calling getRechargeNo.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String rechargeNo;

        public String getRechargeNo() {
            return rechargeNo;
        }

        public void setRechargeNo(String rechargeNo) {
            this.rechargeNo = rechargeNo;
        }
    }
}
