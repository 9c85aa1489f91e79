/*
 * Sends three face-payment calls as text/xml POSTs, one fixed endpoint per method, after logging
 * the XML. The XML string is sent exactly as given, with no signing or building done here. The
 * call is queued, and the reply goes to the okhttp Callback.
 */
package com.evvitor.aibaopos.http;

import com.dorbenor.netlibrary.okhttp.CommonOkHttpClient;
import com.dorbenor.netlibrary.okhttp.request.BaseRequest;
import com.orhanobut.logger.Logger;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class FaceRequest extends BaseRequest {

    public static void getWxpayFaceAuthInfo(String xmlString, Callback callback) {
        post("https://payapp.weixin.qq.com/face/get_wxpayface_authinfo", xmlString, callback);
    }

    public static void facePay(String xmlString, Callback callback){
        post("https://api.mch.weixin.qq.com/pay/facepay", xmlString, callback);
    }

    public static void facepayquery(String xmlString, Callback callback){
        post("https://api.mch.weixin.qq.com/pay/facepayquery ", xmlString, callback);
    }

    private static void post(String url, String xmlString, Callback callback){

        // This media type has no charset, so okhttp encodes the string as UTF-8.
        MediaType media_type_json = MediaType.parse("text/xml");
        RequestBody body = RequestBody.create(media_type_json, xmlString);

        Logger.i("Facepay post:");
        Logger.i(xmlString);

        Request request = new Request.Builder().url(url).post(body).build();
        CommonOkHttpClient.enqueue(request, callback);
    }



}
