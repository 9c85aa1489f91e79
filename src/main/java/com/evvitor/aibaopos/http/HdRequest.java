/*
 * Sends pay and status-query calls for one payment gateway as signed JSON POST requests through
 * OkHttp. Each public method passes a fixed path to post. post asks Utils.getSignCode for a map of
 * signing headers and copies five of them onto the request. It then merges three of those values
 * with the caller's content into a key-sorted body and enqueues the call, so the Callback receives
 * the outcome. The caller's content map is only read, never changed.
 */
package com.evvitor.aibaopos.http;

import com.alibaba.fastjson.JSON;
import com.dorbenor.netlibrary.okhttp.CommonOkHttpClient;
import com.dorbenor.netlibrary.okhttp.request.BaseRequest;
import com.evvitor.aibaopos.paysdk.hd.Utils;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HdRequest extends BaseRequest {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=UTF-8");

    //支付
    public static void pay(TreeMap<String, String> content, final Callback callback) throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException, InvalidKeyException, IOException {
        // Same base address as query; only the path appended after it differs.
        String api_domain = "https://openapi.iboxpay.com/api";//线上地址
        post(api_domain, "/hzg/open/unitedTrade/pay.json", content, callback);
    }

    //查询
    public static void query(TreeMap<String, String> content, final Callback callback) throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException, InvalidKeyException, IOException {
        String api_domain = "https://openapi.iboxpay.com/api";//线上地址
        post(api_domain, "/hzg/open/unitedTrade/queryStatus.json", content, callback);
    }

    /**
     * The signing helper runs first, so its checked exceptions propagate before any request is
     * built or enqueued.
     */
    private static void post(String apiDomain, String path, TreeMap<String, String> content, final Callback callback) throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException, InvalidKeyException, IOException {
        // Every header value below is read from this map; any key it lacks comes back as null.
        TreeMap<String, String> header = Utils.getSignCode(content);
        Request.Builder builder = new Request.Builder();
        builder.addHeader("Content-Type", "application/json;charset=UTF-8");
        builder.addHeader("X-Up-AppId", header.get("X-Up-AppId"));
        builder.addHeader("X-Timestamp", header.get("X-Timestamp"));
        builder.addHeader("X-Sign-Type", header.get("X-Sign-Type"));
        builder.addHeader("X-Sign", header.get("X-Sign"));
        builder.addHeader("X-Sdk-Version", header.get("X-Sdk-Version"));
        // A TreeMap makes fastjson write the body keys in sorted order. X-Sign and X-Sdk-Version
        // go only into the headers and never into the body.
        TreeMap<String, String> treeMap2 = new TreeMap<>();
        treeMap2.put("X-Up-AppId", header.get("X-Up-AppId"));
        treeMap2.put("X-Timestamp", header.get("X-Timestamp"));
        treeMap2.put("X-Sign-Type", header.get("X-Sign-Type"));

        // Content is copied after the three header fields, so a content key with the same name
        // overwrites that value in the body. A null value throws a NullPointerException from
        // toString.
        for (Map.Entry<String, String> entry : content.entrySet()) {
            treeMap2.put(entry.getKey(), entry.getValue().toString());
        }
        String json = JSON.toJSONString(treeMap2);
        Logger.i("HDPay-post:" + json);
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);
        Request request = builder
                .url(apiDomain + path)
                .post(body)
                .build();

        // The result is delivered only through the Callback; this method returns nothing.
        CommonOkHttpClient.enqueue(request, callback);
    }
}
