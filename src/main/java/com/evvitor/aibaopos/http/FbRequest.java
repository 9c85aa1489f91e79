/*
 * Serialises a sorted parameter map to JSON with fastjson and posts it to one fixed gateway
 * address. The request is queued, so the method returns at once and the reply reaches the okhttp
 * Callback.
 */
package com.evvitor.aibaopos.http;

import com.alibaba.fastjson.JSONObject;
import com.dorbenor.netlibrary.okhttp.CommonOkHttpClient;
import com.dorbenor.netlibrary.okhttp.request.BaseRequest;
import com.orhanobut.logger.Logger;

import java.util.TreeMap;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class FbRequest extends BaseRequest {

    private static final String URL = "https://shq-api.51fubei.com/gateway/agent";

    private static final MediaType MEDIA_TYPE = MediaType
            .parse("application/json; charset=utf-8");

    /**
     * A TreeMap keeps its keys in ascending order, so the JSON fields come out sorted; for
     * example, keys b and a serialise as {"a":…,"b":…}.
     */
    public static void post(TreeMap<String, Object> params, Callback callback) {

        String json = JSONObject.toJSONString(params);
        Logger.i("FB 请求字符串:" + json);

        RequestBody body = RequestBody.create(MEDIA_TYPE, json);

        Request request = new Request.Builder()
                .url(URL)
                .addHeader("Content-Type", "application/json; charset=UTF-8")// 请求的参数格式一般有这两种（原生的请求），json，x-www-form-urlencode，就是普通的表单
                .post(body)// 参数是RequestBody类型
                .build();

        CommonOkHttpClient.enqueue(request, callback);
    }
}
