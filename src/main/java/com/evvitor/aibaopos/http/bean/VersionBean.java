/*
 * Wraps a version-check reply: the base type carries the status code, and the nested DataBean
 * carries the version number, its description and the installer download address.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.BaseBean;

/**
 * 版本检查的返回，versionNum 为最新版本号（与 versionCode 比较），没有发布版本时为空
 */
public class VersionBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Held as text, so any numeric comparison needs a parse, and the caller must handle the
         * empty case first.
         */
        private String versionNum;
        private String verDesc;
        private String downloadUrl;//安装包下载地址

        public String getVersionNum() {
            return versionNum;
        }

        public void setVersionNum(String versionNum) {
            this.versionNum = versionNum;
        }

        public String getVerDesc() {
            return verDesc;
        }

        public void setVerDesc(String verDesc) {
            this.verDesc = verDesc;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
