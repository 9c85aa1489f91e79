/*
 * Collects one request's parameters in a map, and keeps in static fields the header values that
 * BaseRequest.headers copies into every request.
 */
package com.dorbenor.netlibrary.okhttp.request;

import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求参数；静态字段为每个请求都带上的公共请求头
 */
public class RequestParams {

    /**
     * These static fields are shared by every request and read when each request is built. A null
     * or empty value means the header is not sent.
     */
    public static String sysname;//系统名 AnRetail/MRetail
    public static String channel;//渠道 A/M
    public static String operator;//操作员 账号:工号
    public static String StoreSysCode;//店铺编号

    /**
     * ConcurrentHashMap rejects null keys and values, which is why put filters them out.
     */
    public ConcurrentHashMap<String, Object> urlParams = new ConcurrentHashMap<>();

    public RequestParams() {
    }

    /**
     * key 或 value 为 null 时不加入
     */
    public void put(String key, String value) {
        // Skipping nulls means an absent argument leaves its key out of the request instead of
        // throwing.
        if (key != null && value != null)
            urlParams.put(key, value);
    }

    /**
     * 指定长度的随机数字串
     */
    public static String getFixLenthString(int length) {
        // Each character is a digit from 0 to 9 and a leading zero is possible, e.g. length 4 may
        // give "0371". A length of 0 or less returns an empty string.
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++)
            builder.append(random.nextInt(10));
        return builder.toString();
    }
}
