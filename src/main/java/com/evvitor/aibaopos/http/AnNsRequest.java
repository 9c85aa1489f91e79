/*
 * Sends one payment gateway's sign-in, micro-payment and order-query calls as POSTs to a fixed
 * base address plus a path. post logs the body, wraps the caller's string unchanged as a UTF-8
 * JSON body and hands the request to CommonOkHttpClient.enqueue. The methods return at once, and
 * the reply or failure reaches the supplied okhttp Callback.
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

public class AnNsRequest extends BaseRequest {

    /**
     * The charset in this media type makes okhttp encode the body string as UTF-8.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=UTF-8");

    public static void signIn(String xmlString, Callback callback) throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException, InvalidKeyException, IOException {
        post("https://epos.ahrcu.com:3443/cposp/pay","/signIn/", xmlString, callback);
    }

    public static void pay(String xmlString, Callback callback) throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException, InvalidKeyException, IOException {
        post("https://epos.ahrcu.com:3443/cposp/pay","/microPay", xmlString, callback);
    }

    public static void query(String xmlString, Callback callback) throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException, InvalidKeyException, IOException {
        post("https://epos.ahrcu.com:3443/cposp/pay","/orderQuery", xmlString, callback);
    }

    private static void post(String api_domain,String api, String json, Callback callback) throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException, InvalidKeyException, IOException {
        Logger.i("AnNsPay-post:%s", json);
        Request.Builder builder = new Request.Builder();
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, json);
        // The base and path are joined with plain concatenation, so each path must start with its
        // own slash.
        Request request = builder.url(api_domain + api).post(requestBody).build();
        CommonOkHttpClient.enqueue(request, callback);
    }



}
