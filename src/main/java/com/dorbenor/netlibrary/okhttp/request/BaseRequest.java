/*
 * Turns a URL and RequestParams into an OkHttp request and hands it to CommonOkHttpClient.enqueue,
 * together with the callback that parses the reply. Every builder passes through headers, which
 * copies the static header values of RequestParams at build time. The takeout calls then add the
 * stored access token. In the form and query builders, a null params adds no fields.
 */
package com.dorbenor.netlibrary.okhttp.request;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dorbenor.netlibrary.okhttp.CommonOkHttpClient;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataHandle;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.dorbenor.netlibrary.okhttp.response.AllJsonCallback;
import com.dorbenor.netlibrary.okhttp.response.CommonJsonCallback;
import com.evvitor.baselibrary.util.SPUtils;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 请求的基类：按参数生成 OkHttp 请求，交给对应的回调处理返回
 * （post/postNo：表单，CommonJsonCallback，retcode 为 0 成功；postAllJson：JSON 请求体，AllJsonCallback；
 * getTakeout/posTakeout：外卖服务的 GET/表单 POST，AllJsonCallback）
 */
public class BaseRequest {

    /**
     * Content type of every JSON body built here and in subclasses.
     */
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 表单 POST，显示进度框
     */
    public static void post(Context context, String url, RequestParams params, DisposeDataListener listener, Class<?> clazz) {
        // true lets CommonJsonCallback show its progress dialog. postNo below differs only in
        // passing false.
        CommonOkHttpClient.enqueue(createPostRequest(url, params),
                new CommonJsonCallback(context, new DisposeDataHandle(listener, clazz), true));
    }

    /**
     * 表单 POST，不显示进度框
     */
    public static void postNo(Context context, String url, RequestParams params, DisposeDataListener listener, Class<?> clazz) {
        CommonOkHttpClient.enqueue(createPostRequest(url, params),
                new CommonJsonCallback(context, new DisposeDataHandle(listener, clazz), false));
    }

    /**
     * 参数作为 JSON 请求体 POST
     */
    public static void postAllJson(Context context, String url, RequestParams params, DisposeDataListener listener, Class<?> clazz, boolean isProgress) {
        // The map is serialised, not the RequestParams object, so the body is a flat JSON object
        // of the params' keys. A null params serialises a null map.
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, JSON.toJSONString(params == null ? null : params.urlParams));
        Request request = headers(new Request.Builder()).url(url).post(body).build();
        CommonOkHttpClient.enqueue(request, new AllJsonCallback(context, new DisposeDataHandle(listener, clazz), isProgress));
    }

    /**
     * 外卖服务 GET，参数拼在 URL 上
     */
    public static void getTakeout(Context context, String url, RequestParams params, DisposeDataListener listener, Class<?> clazz, boolean isProgress) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url, on the caller's thread
        // and before anything is enqueued.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            // Each value is turned to text with String.valueOf and encoded by the builder, e.g. an
            // Integer 3 becomes the pair key=3. Parameter order follows the map's iteration order,
            // not the order of insertion.
            for (Map.Entry<String, Object> entry : params.urlParams.entrySet())
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // The common headers are set first, then the access token.
        Request request = takeoutHeaders(headers(new Request.Builder())).url(urlBuilder.build()).get().build();
        CommonOkHttpClient.enqueue(request, new AllJsonCallback(context, new DisposeDataHandle(listener, clazz), isProgress));
    }

    /**
     * 外卖服务表单 POST
     */
    public static void posTakeout(Context context, String url, RequestParams params, DisposeDataListener listener, Class<?> clazz, boolean isProgress) {
        // Rebuilds the form request from createPostRequest with the token header added, so the
        // body and common headers stay the same.
        Request request = takeoutHeaders(createPostRequest(url, params).newBuilder()).build();
        CommonOkHttpClient.enqueue(request, new AllJsonCallback(context, new DisposeDataHandle(listener, clazz), isProgress));
    }

    protected static Request createPostRequest(String url, RequestParams params) {
        // FormBody encodes the fields as a URL-encoded form. As with the query string, they follow
        // the map's iteration order.
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.urlParams.entrySet())
                body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return headers(new Request.Builder()).url(url).post(body.build()).build();
    }

    /**
     * 公共请求头：系统名、渠道、操作员、店铺编号（有值时）
     */
    protected static Request.Builder headers(Request.Builder builder) {
        // The static values are read each time a request is built, so changing
        // RequestParams.sysname or the others affects only requests built afterwards.
        header(builder, "sysname", RequestParams.sysname);
        header(builder, "channel", RequestParams.channel);
        header(builder, "operator", RequestParams.operator);
        header(builder, "StoreSysCode", RequestParams.StoreSysCode);
        return builder;
    }

    /**
     * 外卖服务的访问令牌（登录云端后取得）
     */
    private static Request.Builder takeoutHeaders(Request.Builder builder) {
        // Read from SPUtils on each call, so a token stored after login is used by the next
        // takeout request.
        header(builder, "accessToken", SPUtils.getWaimaiAccessToken());
        return builder;
    }

    private static void header(Request.Builder builder, String name, String value) {
        // Null and empty values are both skipped, so a header is either sent with text or not sent
        // at all. builder.header replaces any earlier value of the same name.
        if (!TextUtils.isEmpty(value))
            builder.header(name, value);
    }
}
