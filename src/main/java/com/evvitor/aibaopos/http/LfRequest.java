/*
 * Posts pay and query calls for one payment service as form bodies that carry two store headers.
 * pay and query choose their endpoint and pass the parameters, store id and store signature to
 * post. post builds the body, adds the Store-Id and Store-Sign headers, and enqueues the request
 * with the caller's Callback.
 */
package com.evvitor.aibaopos.http;

import com.dorbenor.netlibrary.okhttp.CommonOkHttpClient;
import com.dorbenor.netlibrary.okhttp.request.BaseRequest;
import com.orhanobut.logger.Logger;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class LfRequest extends BaseRequest {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    private static final String api_domain = "https://isv.hczypay.com/api/device";//线上地址

    //支付
    public static void pay(Map<String, String> param, String storeId, String storeSign, final Callback callback) {
        String api_domain = "https://isv.hczypay.com/api/device/web/scanpay";
        LfRequest.post(api_domain, param, storeId, storeSign, callback);
    }

    //查询
    public static void query(Map<String, String> param, String storeId, String storeSign, final Callback callback) {
        String api_domain = "https://isv.hczypay.com/api/device/web/payquery";
        LfRequest.post(api_domain, param, storeId, storeSign, callback);
    }

    /**
     * storeId and storeSign must be non-null, since OkHttp's addHeader rejects null names and
     * values.
     */
    private static void post(String api_domain, Map<String, String> param, String storeId, String storeSign, final Callback callback) {
        StringBuilder queryBuffer = new StringBuilder();
        if (param != null) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                // Keys and values are joined as given with no URL encoding, so a value containing
                // & or = would split into extra fields.
                queryBuffer.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        // Removes the final "&", so {a=1, b=2} gives a=1&b=2. With a null or empty map the buffer
        // is empty and substring(0, -1) throws.
        String json = queryBuffer.substring(0, queryBuffer.length() - 1);
        Logger.i("LF post:" + json);
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);
        Request request = new Request.Builder()
                .addHeader("Store-Id", storeId)
                .addHeader("Store-Sign", storeSign)
                .url(api_domain)
                .post(body)
                .build();

        CommonOkHttpClient.enqueue(request, callback);
    }
}
