/*
 * Payment channel opening config: unlike the BaseBean replies it declares its own errorCode and
 * msg with no code field, and nests the merchant number, organisation id and three key strings
 * inside Data.
 */
package com.evvitor.aibaopos.http.bean;

/**
 * 随行付开通配置（VersionRequest.getSXFConfig）；errorCode 0 成功
 */
public class SXFconfig {
    /**
     * Defaults to 0 when absent, which matches the success value, so a reply missing errorCode
     * reads as success; data should be null-checked as well.
     */
    private int errorCode;
    private String msg;
    private Data data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Every Data field is a plain string; nothing here validates them, so callers get them
         * exactly as received.
         */
        private String mno;
        private String aibaoSxfOrgid;
        private String aibaoSxfPrikey;
        private String aibaoSxfPublicKey;
        private String sxfPublicKey;

        public String getMno() {
            return mno;
        }

        public void setMno(String mno) {
            this.mno = mno;
        }

        public String getAibaoSxfOrgid() {
            return aibaoSxfOrgid;
        }

        public void setAibaoSxfOrgid(String aibaoSxfOrgid) {
            this.aibaoSxfOrgid = aibaoSxfOrgid;
        }

        public String getAibaoSxfPrikey() {
            return aibaoSxfPrikey;
        }

        public void setAibaoSxfPrikey(String aibaoSxfPrikey) {
            this.aibaoSxfPrikey = aibaoSxfPrikey;
        }

        public String getAibaoSxfPublicKey() {
            return aibaoSxfPublicKey;
        }

        public void setAibaoSxfPublicKey(String aibaoSxfPublicKey) {
            this.aibaoSxfPublicKey = aibaoSxfPublicKey;
        }

        public String getSxfPublicKey() {
            return sxfPublicKey;
        }

        public void setSxfPublicKey(String sxfPublicKey) {
            this.sxfPublicKey = sxfPublicKey;
        }
    }
}
