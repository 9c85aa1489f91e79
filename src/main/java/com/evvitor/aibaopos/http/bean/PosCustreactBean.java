/*
 * Lists the top-up campaigns a member can join, each as a DataBean with its id, name, amount to
 * pay, bonus amount and a raw JSON string for staged bonuses.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.BaseBean;

import java.util.List;

/**
 * 会员可参加的充值活动：充 rechageValue 送 freeValue，balanceJson 带多期赠送的 periodNum
 */
public class PosCustreactBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String rechangeName;
        /**
         * For example with rechageValue 100 and freeValue 20 the member pays 100 and receives 20
         * extra, possibly spread over the periods in balanceJson; nothing here adds the two
         * together.
         */
        private double rechageValue;
        private double freeValue;
        /**
         * Kept as an unparsed string; callers must parse it themselves to get periodNum, and it
         * may be null.
         */
        private String balanceJson;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRechangeName() {
            return rechangeName;
        }

        public void setRechangeName(String rechangeName) {
            this.rechangeName = rechangeName;
        }

        public double getRechageValue() {
            return rechageValue;
        }

        public void setRechageValue(double rechageValue) {
            this.rechageValue = rechageValue;
        }

        public double getFreeValue() {
            return freeValue;
        }

        public void setFreeValue(double freeValue) {
            this.freeValue = freeValue;
        }

        public String getBalanceJson() {
            return balanceJson;
        }

        public void setBalanceJson(String balanceJson) {
            this.balanceJson = balanceJson;
        }
    }
}
