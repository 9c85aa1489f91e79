/*
 * Posts JSON requests for payment, order state query, login and parameter download to one base
 * address. Each public wrapper picks a path segment and hands it to post. post logs the body,
 * joins base and segment, and enqueues the request so the Callback receives the response. The base
 * ends with a slash and every segment ends with one, so the join is plain concatenation with no
 * separator added.
 */
package com.evvitor.aibaopos.http;

import com.dorbenor.netlibrary.okhttp.CommonOkHttpClient;
import com.dorbenor.netlibrary.okhttp.request.BaseRequest;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class SxxhRequest extends BaseRequest {

    private static final String API_DOMAIN = "https://pos.96262.com/scss/";

    /**
     * 支付
     */
    public static void pay(String jsonParam, Callback callback)
            throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException,
            InvalidKeyException, IOException {
        post(API_DOMAIN, "goodsorder/", jsonParam, callback);
    }

    /**
     * 查询
     */
    public static void query(String jsonParam, Callback callback)
            throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException,
            InvalidKeyException, IOException {
        post(API_DOMAIN, "OrderstateQy/", jsonParam, callback);
    }


    /**
     * 登录
     */
    public static void login(String jsonParam, Callback callback)
            throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException,
            InvalidKeyException, IOException {
        post(API_DOMAIN, "user_login/", jsonParam, callback);
    }

    /**
     * 下载
     */
    public static void download(String jsonParam, Callback callback)
            throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException,
            InvalidKeyException, IOException {
        post(API_DOMAIN, "ParameterDownload/", jsonParam, callback);
    }
    /**
     * The declared UTF-8 charset is also what OkHttp uses to encode the body string.
     */
    private static final MediaType MEDIA_TYPE_JSON
            = MediaType.parse("application/json; charset=UTF-8");

    /**
     * post is public, so other code can call it with a different domain. url is appended to domain
     * as is: API_DOMAIN + "user_login/" gives the base followed by "user_login/", trailing slash
     * kept.
     */
    public static void post(String domain, String url, String jsonParam, Callback callback)
            throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException,
            InvalidKeyException, IOException {
        Logger.i("XH post:%s", jsonParam);
        RequestBody postBody = RequestBody.create(MEDIA_TYPE_JSON, jsonParam);
        CommonOkHttpClient.enqueue(new Request.Builder().url(domain + url).post(postBody).build(), callback);

    }

}
