/*
 * Carries a response envelope with a nested DataBean of store binding details: a store id, two
 * binding status strings, and a token string and a sign string. The envelope keeps success and
 * fail as separate booleans, along with a warning type and a long server time. No method here ties
 * one field to another.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.BaseBean;

public class RefreshWaimaiInfo extends BaseBean {

    private DataBean data;
    private int warnMsgType;
    private long serverTime;
    /**
     * success and fail are stored independently, and nothing keeps them opposite, so both can be
     * true or both false at once.
     */
    private boolean success;
    private boolean fail;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getWarnMsgType() {
        return warnMsgType;
    }

    public void setWarnMsgType(int warnMsgType) {
        this.warnMsgType = warnMsgType;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isFail() {
        return fail;
    }

    public void setFail(boolean fail) {
        this.fail = fail;
    }

    /**
     * A static nested class, so it can be created without a RefreshWaimaiInfo instance.
     */
    public static class DataBean {

        private String storeId;
        /**
         * The binding statuses are plain strings, stored and returned without being checked
         * against any fixed set of values.
         */
        private String eleBindingStatus;
        private String meituanBindingStatus;
        private String waimaiAccessToken;
        private String waimaiDataSign;

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getEleBindingStatus() {
            return eleBindingStatus;
        }

        public void setEleBindingStatus(String eleBindingStatus) {
            this.eleBindingStatus = eleBindingStatus;
        }

        public String getMeituanBindingStatus() {
            return meituanBindingStatus;
        }

        public void setMeituanBindingStatus(String meituanBindingStatus) {
            this.meituanBindingStatus = meituanBindingStatus;
        }

        public String getWaimaiAccessToken() {
            return waimaiAccessToken;
        }

        public void setWaimaiAccessToken(String waimaiAccessToken) {
            this.waimaiAccessToken = waimaiAccessToken;
        }

        public String getWaimaiDataSign() {
            return waimaiDataSign;
        }

        public void setWaimaiDataSign(String waimaiDataSign) {
            this.waimaiDataSign = waimaiDataSign;
        }
    }
}
