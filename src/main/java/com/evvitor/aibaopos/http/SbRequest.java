/*
 * Posts pay and query calls to one payment service with a caller-built JSON body. Each public
 * method chooses its full endpoint, and post enqueues the request with the caller's Callback.
 */
package com.evvitor.aibaopos.http;

import com.dorbenor.netlibrary.okhttp.CommonOkHttpClient;
import com.dorbenor.netlibrary.okhttp.request.BaseRequest;
import com.orhanobut.logger.Logger;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class SbRequest extends BaseRequest {



    private static final String api_domain = "https://pay.lcsw.cn/lcsw";//线上地址

    //支付
    public static void pay(final String json, final Callback callback) {
        // Pay and query share a common prefix and differ only in their last path segment.
        String api_domain = "https://pay.lcsw.cn/lcsw/pay/100/barcodepay";
        post(api_domain, json, callback);
    }

    //查询
    public static void query(final String json, final Callback callback) {
        String api_domain = "https://pay.lcsw.cn/lcsw/pay/100/query";
        post(api_domain, json, callback);
    }

    /**
     * The body is sent unchanged, and OkHttp encodes it as UTF-8 because the type names no
     * charset.
     */
    private static void post(String api_domain, String json, final Callback callback) {
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, json);
        Logger.i("SB post:" + json);
        Request.Builder builder = new Request.Builder();
        // charset is sent as a separate header named "charset", not as part of Content-Type.
        builder.url(api_domain)
                .addHeader("charset", "UTF-8")
                .post(body);
        CommonOkHttpClient.enqueue(builder.build(), callback);
    }

}
