/*
 * Posts payment and refresh calls to one fixed host, sending the caller's string unchanged as a
 * form-encoded UTF-8 body. post is public, so other code can reach any host and path with it. Each
 * request is queued, and the result arrives through the okhttp Callback.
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

public class CjRequest extends BaseRequest {

    private static final String API_DOMAIN = "https://open.jubeer.com";

    /**
     * Despite the constant's name, the type is form-urlencoded, so callers must pass the body
     * already in key=value&key=value form.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    public static void pay(String xmlString, Callback callback) throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException, InvalidKeyException, IOException {
        post(API_DOMAIN,"/micropay", xmlString, callback);
    }

    public static void query(String xmlString, Callback callback) throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException, InvalidKeyException, IOException {
        post(API_DOMAIN,"/refresh", xmlString, callback);
    }

    public static void post(String api_domain,String api, String json, okhttp3.Callback callback) throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException, InvalidKeyException, IOException {
        Logger.i("CJPay-post:%s", json);
        Request.Builder builder = new Request.Builder();
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, json);
        Request request = builder.url(api_domain + api).post(requestBody).build();
        CommonOkHttpClient.enqueue(request, callback);
    }
}
