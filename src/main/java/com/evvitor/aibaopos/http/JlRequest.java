/*
 * Sends a caller-built JSON string unchanged as the body of a POST to one fixed gateway address,
 * logging it first and enqueuing the call with the caller's Callback.
 */
package com.evvitor.aibaopos.http;

import com.dorbenor.netlibrary.okhttp.CommonOkHttpClient;
import com.dorbenor.netlibrary.okhttp.request.BaseRequest;
import com.orhanobut.logger.Logger;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class JlRequest extends BaseRequest {

    private static final String api_domain = "https://app.jlpay.com:1980/ext/qrcode/trans/gateway/";

    /**
     * The public entry point only supplies the address and delegates to the private overload.
     */
    public static void post(String json, final Callback callback) {
        String api_domain = "https://app.jlpay.com:1980/ext/qrcode/trans/gateway/";
        JlRequest.post(api_domain, json, callback);
    }

    private static void post(String apiDomain, String json, final Callback callback) {
        // The type names no charset, so OkHttp encodes the string as UTF-8.
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, json);
        Logger.i("JL post:" + json);
        Request request = new Request.Builder().url(apiDomain).post(body).build();
        CommonOkHttpClient.enqueue(request, callback);
    }
}
