/*
 * Posts form-encoded string bodies to a URL the caller supplies, for payment and query. Both
 * wrappers only forward to post, so the two calls differ solely in the URL and body the caller
 * passes. post logs the body and enqueues the request, and the outcome arrives through the
 * Callback.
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

public class YsRequest extends BaseRequest {
    /**
     * 支付
     */
    public static void pay(String url, String jsonParam, Callback callback)
            throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException,
            InvalidKeyException, IOException {
        post(url, jsonParam, callback);
    }

    /**
     * 查询
     */
    public static void query(String url, String jsonParam, Callback callback)
            throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException,
            InvalidKeyException, IOException {
        post(url, jsonParam, callback);
    }

    /**
     * Despite its name, this is the form-urlencoded type with UTF-8, which OkHttp uses to encode
     * jsonParam.
     */
    private static final MediaType MEDIA_TYPE_JSON
            = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    private static void post(String url, String jsonParam, Callback callback)
            throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException,
            InvalidKeyException, IOException {
        Logger.i("YS请求字符串:" + jsonParam);
        RequestBody postBody = RequestBody.create(MEDIA_TYPE_JSON, jsonParam);
        // The body string is sent as given; no field encoding is done here.
        Request.Builder builder = new Request.Builder().url(url).post(postBody);
        builder.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        CommonOkHttpClient.enqueue(builder.build(), callback);

    }

}
