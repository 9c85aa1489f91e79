/*
 * Posts pay and query calls for one payment service as URL-encoded form bodies. pay and query each
 * choose a full endpoint address and hand the parameter map to post. post joins the map into
 * key=value pairs and enqueues the request with the caller's Callback.
 */
package com.evvitor.aibaopos.http;

import com.dorbenor.netlibrary.okhttp.CommonOkHttpClient;
import com.dorbenor.netlibrary.okhttp.request.BaseRequest;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HmqRequest extends BaseRequest {
    /**
     * Declares the body as form-urlencoded in UTF-8, which matches the text post builds.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    private static final String api_domain = "https://pay.sc.189.cn/haipay";

    //支付
    public static void pay(Map<String, String> param, final Callback callback) throws UnsupportedEncodingException
    {
        String api_domain = "https://pay.sc.189.cn/haipay/micropay";
        post(api_domain, param, callback);
    }

    //查询
    public static void query(Map<String, String> param, final Callback callback) throws UnsupportedEncodingException
    {
        String api_domain = "https://pay.sc.189.cn/haipay/refresh";
        post(api_domain, param, callback);
    }

    private static void post(String api_domain,Map<String, String> param, final Callback callback) throws UnsupportedEncodingException
    {
        // Pairs follow the map's own iteration order. Only the values are URL-encoded; keys are
        // appended exactly as given.
        StringBuilder queryBuffer = new StringBuilder();
        if (param != null) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                queryBuffer.append(entry.getKey()).append("=");
                queryBuffer.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                queryBuffer.append("&");
            }
        }
        // Drops the trailing "&", so {a=1, b=x y} becomes a=1&b=x+y. The map needs at least one
        // entry, because an empty buffer gives substring(0, -1), which throws.
        String json = queryBuffer.substring(0, queryBuffer.length()-1);
        Logger.d("HMQ post:" + json);
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);
        Request request = new Request.Builder()
                .url(api_domain)
                .post(body)
                .build();

        // The response reaches the caller only through the Callback.
        CommonOkHttpClient.enqueue(request, callback);
    }
}
