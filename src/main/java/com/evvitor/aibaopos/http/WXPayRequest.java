/*
 * Sends XML bodies to one payment API. micropay, order query and refund query go under WX_URL,
 * while refund goes under WX_REFUND_URL. Each wrapper picks a path that starts with a slash and
 * hands it to post. post logs the body, joins base and path, and enqueues the request so the
 * Callback receives the response.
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

public class WXPayRequest extends BaseRequest {

    private static final String WX_URL = "https://api.mch.weixin.qq.com/pay";
    /**
     * Only refund uses this base. Neither base ends with a slash, so every path must begin with
     * "/".
     */
    private static final String WX_REFUND_URL = "https://api.mch.weixin.qq.com/secapi/pay";

    /**
     * 微信支付
     */
    public static void pay(String jsonParam, Callback callback)
            throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException,
            InvalidKeyException, IOException {
        String url = "/micropay";
        post(WX_URL, url, jsonParam, callback);
    }

    /**
     * 微信查询
     */
    public static void query(String jsonParam, Callback callback)
            throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException,
            InvalidKeyException, IOException {
        String url = "/orderquery";
        post(WX_URL, url, jsonParam, callback);
    }

    /**
     * 微信  退款
     */
    public static void refund(String jsonParam, Callback callback)
            throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException,
            InvalidKeyException, IOException {
        String url = "/refund";
        post(WX_REFUND_URL, url, jsonParam, callback);
    }

    /***
     * 查询 退款
     */
    public static void refundQuery(String jsonParam, Callback callback)
            throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException,
            InvalidKeyException, IOException {
        String url = "/refundquery";
        post(WX_URL, url, jsonParam, callback);
    }

    /**
     * Although the parameter is named jsonParam, the body is labelled application/xml. The UTF-8
     * charset here is also what OkHttp uses to encode the string.
     */
    private static final MediaType MEDIA_TYPE
            = MediaType.parse("application/xml; charset=UTF-8");

    private static void post(String domain, String url, String jsonParam, Callback callback)
            throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException,
            InvalidKeyException, IOException {
        Logger.i("WXPay-post:%s", jsonParam);
        RequestBody postBody = RequestBody.create(MEDIA_TYPE, jsonParam);
        // The URL is base plus path. For example, the refund call gives WX_REFUND_URL followed by
        // "/refund".
        CommonOkHttpClient.enqueue(new Request.Builder().url(domain + url).post(postBody).build(), callback);

    }

}
