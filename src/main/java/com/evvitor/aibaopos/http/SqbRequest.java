/*
 * Sends payment and query calls to one gateway. Each call posts a JSON body with an Authorization
 * header, and the outcome arrives asynchronously through the OkHttp Callback the caller supplies.
 */
package com.evvitor.aibaopos.http;

import com.dorbenor.netlibrary.okhttp.CommonOkHttpClient;
import com.dorbenor.netlibrary.okhttp.request.BaseRequest;
import com.orhanobut.logger.Logger;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class SqbRequest extends BaseRequest {

    private final static String api_domain = "https://api.shouqianba.com";
    /**
     * 收钱吧支付
     */
    public static void pay(String jsonParam, String sign, Callback callback) {
        post(api_domain + "/upay/v2/pay", jsonParam, sign, callback);
    }

    /**
     * 收钱吧查询
     */
    public static void query(String jsonParam, String sign, Callback callback) {
        post(api_domain + "/upay/v2/query", jsonParam, sign, callback);
    }

    private static void post(String url, String jsonParam, String sign, Callback callback) {
        // The media type has no charset, so OkHttp encodes the string as UTF-8 and appends that
        // charset to the content type.
        RequestBody postBody = RequestBody.create(MediaType.parse("application/json"), jsonParam);
        Logger.i("SQB post:" + jsonParam);
        Request.Builder builder = new Request.Builder();
        // The sign is placed in the header exactly as passed; nothing here computes or checks it
        // against jsonParam.
        builder.url(url).addHeader("Authorization", sign).post(postBody);
        CommonOkHttpClient.enqueue(builder.build(), callback);
    }

}
