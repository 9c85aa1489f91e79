package com.evvitor.aibaopos.http.bean;

/**
 * 随行付开通配置（VersionRequest.getSXFConfig）；errorCode 0 成功
 */
public class SXFconfig {
    private int errorCode;
    private String msg;
    private Data data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String mno;
        private String aibaoSxfOrgid;
        private String aibaoSxfPrikey;
        private String aibaoSxfPublicKey;
        private String sxfPublicKey;

        public String getMno() {
            return mno;
        }

        public String getAibaoSxfOrgid() {
            return aibaoSxfOrgid;
        }

        public String getAibaoSxfPrikey() {
            return aibaoSxfPrikey;
        }

        public String getAibaoSxfPublicKey() {
            return aibaoSxfPublicKey;
        }

        public String getSxfPublicKey() {
            return sxfPublicKey;
        }
    }
}
