/*
 * Sends every request of the network library through one shared OkHttp client, asynchronously,
 * with 30-second connect, read and write timeouts. Before each enqueue, redirect reads a system
 * property. When that property holds a URL that parses, redirect moves requests for other hosts
 * onto that URL's scheme, host and port.
 */
package com.dorbenor.netlibrary.okhttp;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 共用的 OkHttpClient，所有请求都从 enqueue 发出（回调在 OkHttp 的工作线程）
 */
public class CommonOkHttpClient {

    /**
     * In seconds. The same limit applies to connecting, reading and writing.
     */
    private static final int TIME_OUT = 30;

    /**
     * 请求改道的设置（系统属性，正常使用时不设置）：值为 http://127.0.0.1:端口 时，
     * 发往其它主机的请求都改发到这里，路径和参数不变，原主机名放在请求头 X-Original-Host 中。
     * 运行和测试用它把支付、云端等主机指向本机的替身服务。
     */
    public static final String REDIRECT_PROPERTY = "aibaopos.http.redirect";
    public static final String ORIGINAL_HOST_HEADER = "X-Original-Host";

    private static final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .build();

    /**
     * 异步发送请求
     */
    public static void enqueue(Request request, Callback callback) {
        // The redirect check runs for every call, so setting or clearing the property takes effect
        // with the next request.
        mOkHttpClient.newCall(redirect(request)).enqueue(callback);
    }

    // ---- 改道：唯一读取 REDIRECT_PROPERTY 的地方 ----
    static Request redirect(Request request) {
        String target = System.getProperty(REDIRECT_PROPERTY);
        if (target == null || target.isEmpty())
            return request;
        HttpUrl to = HttpUrl.parse(target);
        HttpUrl url = request.url();
        if (to == null || url.host().equals("127.0.0.1") || url.host().equals("localhost"))
            return request;
        HttpUrl newUrl = url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
        return request.newBuilder().url(newUrl).header(ORIGINAL_HOST_HEADER, url.host()).build();
    }
}
