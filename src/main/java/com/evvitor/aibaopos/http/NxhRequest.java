/*
 * Posts pay, login and order-status calls to one service, appending an action name to a fixed base
 * address. Each public method passes its action and the caller's pre-built body string to post.
 * post sends the string unchanged and enqueues the request with the caller's Callback. The
 * declared security and IO exceptions are only passed up to the caller.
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

public class NxhRequest extends BaseRequest {

    /**
     * Whatever the string holds, the body is labelled form-urlencoded in UTF-8.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    private static final String API_DOMAIN = "https://www.educvip.com/handordering/ctoPayController/";


    //支付
    public static void pay(String json, final Callback callback) throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException, InvalidKeyException, IOException {
        String api_domain = "https://www.educvip.com/handordering/ctoPayController/";//线上地址
        // The action name becomes the last URL segment, e.g. the base followed by "scanPay".
        post(api_domain, "scanPay", json, callback);
    }

    //登录
    public static void login(String json, final Callback callback) throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException, InvalidKeyException, IOException {
        String api_domain = "https://www.educvip.com/handordering/ctoPayController/";//线上地址
        // Login uses the same base and body handling as pay and differs only in the action
        // segment.
        post(api_domain, "login", json, callback);
    }

    //查询
    public static void query(String json, final Callback callback) throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException, InvalidKeyException, IOException {
        String api_domain = "https://www.educvip.com/handordering/ctoPayController/";//线上地址
        post(api_domain, "findOrderWaterStatus", json, callback);
    }

    /**
     * This post is public, so a caller can pair any base address with any action name.
     */
    public static void post(String apiDomain, String params, String json, final Callback callback) throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException, InvalidKeyException, IOException {
        String url = apiDomain + params;
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);
        Request request = new Request.Builder().url(url).post(body).build();
        // Logger.i fills the %s placeholders, logging the URL and the body as separate values.
        Logger.i("NXH post:%s %s", url, json);
        CommonOkHttpClient.enqueue(request, callback);
    }
}
