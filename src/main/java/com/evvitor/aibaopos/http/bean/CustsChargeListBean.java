/*
 * Pages through one member's credit-sale records: PageBean supplies the paging fields and a list
 * of ChargeSerial, and Summary adds the member's credit limit and outstanding total. toString
 * prints only the paging counts and the record count, not the records themselves.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.PageBean;

/**
 * 会员赊账记录的分页查询，summary 为该会员的赊账额度和欠款合计
 */
public class CustsChargeListBean extends PageBean<CustsChargeListBean.ChargeSerial> {

    /**
     * Null when the reply carries no summary, whether or not records are present.
     */
    private Summary summary;

    public Summary getSummary() {
        return summary;
    }

    public void setSummary(Summary summary) {
        this.summary = summary;
    }

    @Override
    public String toString() {
        // Prints the record count instead of the list, giving 0 when records is null, which keeps
        // the output one short line whatever the page size.
        return "CustsChargeListBean{" +
                "current=" + getCurrent() +
                ", pages=" + getPages() +
                ", total=" + getTotal() +
                ", records=" + (getRecords() == null ? 0 : getRecords().size()) +
                '}';
    }

    /**
     * Amounts are doubles, so sums like 0.1 + 0.2 come out as 0.30000000000000004, and comparing
     * the outstanding total with the limit needs rounding or a tolerance.
     */
    public static class Summary {
        private double maxChargeAccount;//可赊账额度，0 为不限
        private double ttlChargeAccount;//赊账欠款合计

        public double getMaxChargeAccount() {
            return maxChargeAccount;
        }

        public void setMaxChargeAccount(double maxChargeAccount) {
            this.maxChargeAccount = maxChargeAccount;
        }

        public double getTtlChargeAccount() {
            return ttlChargeAccount;
        }

        public void setTtlChargeAccount(double ttlChargeAccount) {
            this.ttlChargeAccount = ttlChargeAccount;
        }
    }

    /**
     * 一笔赊账：transStatus 0 未还款，1 已还款，2 已作废，3 部分还款
     */
    public static class ChargeSerial {
        private String storeName;
        private String transId;
        private String transNo;
        private String transDate;
        /**
         * Arrives as a string, so the status codes in the class comment must be compared as text
         * such as "3", not as numbers.
         */
        private String transStatus;
        /**
         * Both dates are kept as raw strings; nothing here parses them, so their format is
         * whatever the reply sends.
         */
        private String lastUpdateTime;
        /**
         * All three amounts default to 0.0 when absent, so a missing field cannot be told apart
         * from a real zero.
         */
        private double ttLAmt;
        private double alreadyPayAmt;
        private double alreadyFreeAmt;

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getTransId() {
            return transId;
        }

        public void setTransId(String transId) {
            this.transId = transId;
        }

        public String getTransNo() {
            return transNo;
        }

        public void setTransNo(String transNo) {
            this.transNo = transNo;
        }

        public String getTransDate() {
            return transDate;
        }

        public void setTransDate(String transDate) {
            this.transDate = transDate;
        }

        public String getTransStatus() {
            return transStatus;
        }

        public void setTransStatus(String transStatus) {
            this.transStatus = transStatus;
        }

        public String getLastUpdateTime() {
            return lastUpdateTime;
        }

        public void setLastUpdateTime(String lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        public double getTtLAmt() {
            return ttLAmt;
        }

        public void setTtLAmt(double ttLAmt) {
            this.ttLAmt = ttLAmt;
        }

        public double getAlreadyPayAmt() {
            return alreadyPayAmt;
        }

        public void setAlreadyPayAmt(double alreadyPayAmt) {
            this.alreadyPayAmt = alreadyPayAmt;
        }

        public double getAlreadyFreeAmt() {
            return alreadyFreeAmt;
        }

        public void setAlreadyFreeAmt(double alreadyFreeAmt) {
            this.alreadyFreeAmt = alreadyFreeAmt;
        }
    }
}
