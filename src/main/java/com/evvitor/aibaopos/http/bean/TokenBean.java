/*
 * Holds one parsed response as two plain mutable objects: the outer TokenBean carries the status
 * fields, and the nested DataBean carries the payload as strings plus two int values. No method
 * computes anything. Each setter writes one field and each getter reads it back, so an object
 * holds only what was put into it. No call order is required: a getter called before its setter
 * yields null, 0 or false. DataBean is a static nested class, so it can be built on its own and
 * then attached with setData. No field is static, so instances share no state.
 */
package com.evvitor.aibaopos.http.bean;

/**
 * Response envelope: status fields sit beside the payload in data. Unset primitives stay 0 or
 * false, and unset references stay null.
 */
public class TokenBean {

    /**
     * A primitive int defaults to 0, so getCode cannot tell a response with no code apart from one
     * whose code was explicitly 0.
     */
    private int code;
    /**
     * Stays null until set. Callers of getData() must handle a response that carries no payload.
     */
    private DataBean data;
    /**
     * Like code, this reads 0 when unset. It is not tied to success or code, so callers decide for
     * themselves which one to check.
     */
    private int errorCode;
    /**
     * Holds any text as given, including an empty string. It stays null when no message was set.
     */
    private String msg;
    /**
     * success, code and errorCode are stored independently. No field is derived from another here.
     */
    private boolean success;
    /**
     * Defaults to 0 when unset. Nothing in this class gives meaning to particular values.
     */
    private int warnMsgType;

    /**
     * All accessors store and return values as given, with no validation, trimming or null
     * handling.
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored reference itself, so changes made through the returned DataBean show up
     * on this TokenBean.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Stores the reference as passed. Passing null clears the payload, and later getData calls
     * then return null.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getWarnMsgType() {
        return warnMsgType;
    }

    public void setWarnMsgType(int warnMsgType) {
        this.warnMsgType = warnMsgType;
    }

    /**
     * Because the getter is named isSuccess, not getSuccess, JavaBeans-style introspection reports
     * the property as success.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    /**
     * Payload fields keep their names exactly as spelled, mixing underscore and camel case.
     */
    public static class DataBean {

        /**
         * This field starts with an uppercase letter while its accessors are getStoreSysCode and
         * setStoreSysCode. Getter-based and field-based mapping therefore see different property
         * names.
         */
        private String StoreSysCode;
        /**
         * The accessors repeat each field name after get or set, as in getAccess_token.
         * Getter-based and field-based mapping agree on these names only while the field and
         * accessor spellings stay matched.
         */
        private String access_token;
        private String apos_aibaopay_domain;
        private String apos_alipayapply_index;
        private String apos_api_domain;
        private String apos_image_download;
        private String apos_image_upload;
        private String apos_imagepkg_download;
        private String apos_waimai_domain;
        private String apos_webmgr_home;
        private String apos_webmgr_login;
        private String apos_wechat_doamin;
        private String apos_ws_url;
        private String apos_wxpayapply_index;
        /**
         * expires_in is an int, but expiretionTime and serverTime are strings. Nothing here
         * converts between them; callers parse the strings themselves.
         */
        private int expires_in;
        /**
         * This field is stored independently of expires_in. For example, setExpires_in(7200)
         * leaves expiretionTime and serverTime exactly as they were, so no derived value can go
         * stale here.
         */
        private String expiretionTime;
        /**
         * isCheckBindedHeadGrade, storeCheckFlag and upgradeStatus are strings, not booleans. They
         * must be compared by value.
         */
        private String isCheckBindedHeadGrade;
        private String jti;
        private String license;
        /**
         * parentStoreId and storeId are strings, while userId is an int that reads 0 when never
         * set.
         */
        private String parentStoreId;
        private String parentStoreVersionType;
        private String posStore;
        /**
         * This field is separate from access_token. Setting one never clears or replaces the
         * other, so a caller updating both must call both setters.
         */
        private String refresh_token;
        private String scope;
        private String serverTime;
        private String storeCheckFlag;
        private String storeId;
        private String storeVersionType;
        private String token_type;
        private String upgradeStatus;
        /**
         * Being a primitive, setUserId cannot take null. An absent value reads back as 0.
         */
        private int userId;
        private String username;

        public String getApos_wxpayapply_index() {
            return apos_wxpayapply_index;
        }

        public void setApos_wxpayapply_index(String apos_wxpayapply_index) {
            this.apos_wxpayapply_index = apos_wxpayapply_index;
        }

        public String getToken_type() {
            return token_type;
        }

        public void setToken_type(String token_type) {
            this.token_type = token_type;
        }

        public String getApos_waimai_domain() {
            return apos_waimai_domain;
        }

        public void setApos_waimai_domain(String apos_waimai_domain) {
            this.apos_waimai_domain = apos_waimai_domain;
        }

        public String getUpgradeStatus() {
            return upgradeStatus;
        }

        public void setUpgradeStatus(String upgradeStatus) {
            this.upgradeStatus = upgradeStatus;
        }

        public String getApos_image_download() {
            return apos_image_download;
        }

        public void setApos_image_download(String apos_image_download) {
            this.apos_image_download = apos_image_download;
        }

        public String getScope() {
            return scope;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public String getApos_alipayapply_index() {
            return apos_alipayapply_index;
        }

        public void setApos_alipayapply_index(String apos_alipayapply_index) {
            this.apos_alipayapply_index = apos_alipayapply_index;
        }

        public String getApos_webmgr_login() {
            return apos_webmgr_login;
        }

        public void setApos_webmgr_login(String apos_webmgr_login) {
            this.apos_webmgr_login = apos_webmgr_login;
        }

        public String getStoreVersionType() {
            return storeVersionType;
        }

        public void setStoreVersionType(String storeVersionType) {
            this.storeVersionType = storeVersionType;
        }

        public String getServerTime() {
            return serverTime;
        }

        public void setServerTime(String serverTime) {
            this.serverTime = serverTime;
        }

        public String getExpiretionTime() {
            return expiretionTime;
        }

        public void setExpiretionTime(String expiretionTime) {
            this.expiretionTime = expiretionTime;
        }

        public String getApos_aibaopay_domain() {
            return apos_aibaopay_domain;
        }

        public void setApos_aibaopay_domain(String apos_aibaopay_domain) {
            this.apos_aibaopay_domain = apos_aibaopay_domain;
        }

        /**
         * Returns 0 when the field was never set, which looks the same as an explicit 0. Callers
         * that care must check for it before using the value.
         */
        public int getExpires_in() {
            return expires_in;
        }

        public void setExpires_in(int expires_in) {
            this.expires_in = expires_in;
        }

        public String getParentStoreId() {
            return parentStoreId;
        }

        public void setParentStoreId(String parentStoreId) {
            this.parentStoreId = parentStoreId;
        }

        public String getJti() {
            return jti;
        }

        public void setJti(String jti) {
            this.jti = jti;
        }

        public String getApos_api_domain() {
            return apos_api_domain;
        }

        public void setApos_api_domain(String apos_api_domain) {
            this.apos_api_domain = apos_api_domain;
        }

        public String getApos_ws_url() {
            return apos_ws_url;
        }

        public void setApos_ws_url(String apos_ws_url) {
            this.apos_ws_url = apos_ws_url;
        }

        public String getApos_wechat_doamin() {
            return apos_wechat_doamin;
        }

        public void setApos_wechat_doamin(String apos_wechat_doamin) {
            this.apos_wechat_doamin = apos_wechat_doamin;
        }

        public String getApos_image_upload() {
            return apos_image_upload;
        }

        public void setApos_image_upload(String apos_image_upload) {
            this.apos_image_upload = apos_image_upload;
        }

        public String getApos_imagepkg_download() {
            return apos_imagepkg_download;
        }

        public void setApos_imagepkg_download(String apos_imagepkg_download) {
            this.apos_imagepkg_download = apos_imagepkg_download;
        }

        public String getApos_webmgr_home() {
            return apos_webmgr_home;
        }

        public void setApos_webmgr_home(String apos_webmgr_home) {
            this.apos_webmgr_home = apos_webmgr_home;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        /**
         * Returns 0 when unset. Callers cannot use this getter alone to tell a missing user from a
         * real 0.
         */
        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        /**
         * The accessor name keeps the field's "is" prefix after "get" because the field is a
         * String. Introspection therefore names the property isCheckBindedHeadGrade, matching the
         * field.
         */
        public String getIsCheckBindedHeadGrade() {
            return isCheckBindedHeadGrade;
        }

        public void setIsCheckBindedHeadGrade(String isCheckBindedHeadGrade) {
            this.isCheckBindedHeadGrade = isCheckBindedHeadGrade;
        }

        public String getParentStoreVersionType() {
            return parentStoreVersionType;
        }

        public void setParentStoreVersionType(String parentStoreVersionType) {
            this.parentStoreVersionType = parentStoreVersionType;
        }

        /**
         * Reads the field spelled with an uppercase S. Introspection derives the property name
         * storeSysCode from this getter, while the field itself is StoreSysCode.
         */
        public String getStoreSysCode() {
            return StoreSysCode;
        }

        /**
         * The parameter differs from the field only in case, so the assignment reaches the field
         * without this.
         */
        public void setStoreSysCode(String storeSysCode) {
            StoreSysCode = storeSysCode;
        }

        /**
         * Returns only the token text. token_type is held in its own field, and nothing here
         * combines the two, so a caller that needs both reads both.
         */
        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        /**
         * Replaces the stored value with no check, and null is accepted. The previous value is
         * lost.
         */
        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }

        public String getLicense() {
            return license;
        }

        public void setLicense(String license) {
            this.license = license;
        }

        public String getPosStore() {
            return posStore;
        }

        public void setPosStore(String posStore) {
            this.posStore = posStore;
        }

        /**
         * Returns the string as stored, so a comparison must match its exact text, including case.
         */
        public String getStoreCheckFlag() {
            return storeCheckFlag;
        }

        public void setStoreCheckFlag(String storeCheckFlag) {
            this.storeCheckFlag = storeCheckFlag;
        }

        /**
         * Returns the stored username, or null if it was never set.
         */
        public String getUsername() {
            return username;
        }

        /**
         * Stores the name as given, with no trimming. An empty string stays empty and is not
         * turned into null.
         */
        public void setUsername(String username) {
            this.username = username;
        }
    }
}
