/*
 * Posts form-encoded bodies to a single gateway address for both payment and query. Which
 * operation is requested is carried only in the body the caller builds. Each wrapper forwards to
 * post, which logs the body and enqueues the request, and the response reaches the Callback.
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

public class ZFBRequest extends BaseRequest {

    private static final String ZFB_URL = "https://openapi.alipay.com/gateway.do";
    /**
     * 支付宝支付
     */
    public static void pay(String jsonParam, Callback callback)
            throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException,
            InvalidKeyException, IOException {
        post(ZFB_URL, jsonParam, callback);
    }

    /**
     * 支付宝查询
     */
    public static void query(String jsonParam, Callback callback)
            throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException,
            InvalidKeyException, IOException {
        post(ZFB_URL, jsonParam, callback);
    }
    /**
     * jsonParam is sent unchanged under this form-urlencoded type. OkHttp encodes the string as
     * UTF-8 and does no field encoding of its own.
     */
    private static final MediaType MEDIA_TYPE
            = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    private static void post(String url, String jsonParam, Callback callback)
            throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException,
            InvalidKeyException, IOException {
        Logger.i("ZFBPay-post:%s", jsonParam);
        RequestBody postBody = RequestBody.create(MEDIA_TYPE, jsonParam);
        CommonOkHttpClient.enqueue(new Request.Builder().url(url).post(postBody).build(), callback);

    }

}
