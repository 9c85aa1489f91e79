/*
 * Calls one payment service's open API with GET requests that carry their parameters in the query
 * string. Each public method appends its path constant to the shared base address and passes the
 * parameter map to post. post builds the full URL and enqueues the request with the caller's
 * Callback. All five operations use this same path: pay, query, refund, refund query and member
 * lookup.
 */
package com.evvitor.aibaopos.http;

import com.dorbenor.netlibrary.okhttp.CommonOkHttpClient;
import com.dorbenor.netlibrary.okhttp.request.BaseRequest;
import com.orhanobut.logger.Logger;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.Request;

public class LftRequest extends BaseRequest {

    /**
     * Path suffixes appended to api_domain; for example, QUERY yields the base followed by
     * "pay/query".
     */
    private static final String PAY = "pay";
    private static final String QUERY = "pay/query";
    private static final String REFUND = "refund";//退款
    private static final String REFUND_QUERY = "refund/query";//退款查询
    private static final String MEMBER = "member/get";//获取会员信息


    private static final String api_domain = "https://api.liantuofu.com/open/";//线上地址

    //支付
    public static void pay(Map<String, String> params, final Callback callback) {
        String api_domain = LftRequest.api_domain + PAY;
        LftRequest.post(api_domain, params, callback);
    }

    //查询
    public static void query(Map<String, String> params, final Callback callback) {
        String api_domain = LftRequest.api_domain + QUERY;
        LftRequest.post(api_domain, params, callback);
    }

    //退款
    public static void refund(Map<String, String> params, final Callback callback) {
        String api_domain = LftRequest.api_domain + REFUND;
        LftRequest.post(api_domain, params, callback);
    }

    //退款查询
    public static void refundQuery(Map<String, String> params, final Callback callback) {
        String api_domain = LftRequest.api_domain + REFUND_QUERY;
        LftRequest.post(api_domain, params, callback);
    }

    //获取会员信息
    public static void member(Map<String, String> params, final Callback callback) {
        String api_domain = LftRequest.api_domain + MEMBER;
        LftRequest.post(api_domain, params, callback);
    }

    private static void post(String api_domain, Map<String, String> params, final Callback callback) {
        // The buffer starts with the full endpoint and a "?", so what it builds is the request
        // URL, not a body.
        StringBuilder queryBuffer = new StringBuilder(api_domain);
        queryBuffer.append("?");
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Values are not URL-encoded, so they must already be valid query-string text.
                queryBuffer.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        // Drops the last character. When parameters exist this is the trailing "&", e.g. {a=1,
        // b=2} gives the base plus pay?a=1&b=2. When the map is null or empty it is the bare "?".
        String json = queryBuffer.substring(0, queryBuffer.length() - 1);
        Logger.i("LFT post:" + json);
        Request.Builder builder = new Request.Builder();
        // A GET carries no body, so the parameters travel only in the URL.
        builder.url(json).get();
        CommonOkHttpClient.enqueue(builder.build(), callback);
    }
}
