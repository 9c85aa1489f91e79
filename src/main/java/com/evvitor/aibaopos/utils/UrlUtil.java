/*
 * Copies the token response into SPUtils. The access token is saved with a "Bearer " prefix, so
 * "abc" becomes "Bearer abc", and the five service addresses are saved as given.
 */
package com.evvitor.aibaopos.utils;

import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.baselibrary.util.SPUtils;

/**
 * 保存登录令牌带回的授权和各个服务地址，之后的云端请求、图片下载、长连接和后台管理都用这些地址
 */
public class UrlUtil {

    public static void initAibaoUrl(TokenBean tokenBean) {
        TokenBean.DataBean data = tokenBean.getData();
        SPUtils.setAuthorization("Bearer " + data.getAccess_token());
        SPUtils.setApos_api_domain(data.getApos_api_domain());
        SPUtils.setApos_webmgr_home(data.getApos_webmgr_home());
        SPUtils.setApos_ws_url(data.getApos_ws_url());
        SPUtils.setApos_imagepkg_download(data.getApos_imagepkg_download());
        SPUtils.setApos_image_download(data.getApos_image_download());
    }
}
