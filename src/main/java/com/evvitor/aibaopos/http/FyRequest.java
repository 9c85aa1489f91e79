/*
 * Builds a signed GBK form request for one payment host. pay and query only choose the path. post
 * copies the caller's parameters, adds a sign field computed over them, turns the map into
 * single-line XML, URL-encodes it and sends it as the only form field, req. The request is queued,
 * and the reply reaches the okhttp Callback.
 */
package com.evvitor.aibaopos.http;

import com.dorbenor.netlibrary.okhttp.CommonOkHttpClient;
import com.dorbenor.netlibrary.okhttp.request.BaseRequest;
import com.evvitor.aibaopos.paysdk.fy.Const;
import com.evvitor.aibaopos.paysdk.fy.Utils;
import com.evvitor.aibaopos.utils.XmlUtil;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class FyRequest extends BaseRequest {

    private static final String api_domain = "https://spay-xs.fuioupay.com";

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/x-www-form-urlencoded; charset=GBK");

    public static void pay(Map<String, String> params, Callback callback) throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException, InvalidKeyException, IOException {
        post(api_domain + "/micropay ", params, callback);
    }

    public static void query(Map<String, String> params, Callback callback) throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException, InvalidKeyException, IOException {
        post(api_domain + "/commonQuery ", params, callback);
    }

    public static void post(String api, Map<String, String> form, Callback callback) throws InvalidKeySpecException, SignatureException, NoSuchAlgorithmException, InvalidKeyException, IOException {

        // Working on a copy leaves the caller's map without the added sign entry.
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> response = new HashMap<String, String>();
        params.putAll(form);

        // 签名
        params.put("sign", Utils.getSign(params));
        String req = null;

        try {

            req = XmlUtil.mapToXml(params, Const.charset);
            // Line breaks are removed so the XML is one line before encoding: CRLF pairs go first,
            // then any remaining LF.
            req = req.replace("\r\n", "");
            req = req.replace("\n", "");

        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("==============================待编码字符串==============================\r\n" + req);

        // First encoding pass, using Const.charset.
        req = URLEncoder.encode(req, Const.charset);

        System.out.println("==============================编码后字符串==============================\r\n" + req);

        response.put("req", req);

        // The req value is URL-encoded again here with GBK, so the XML is encoded twice. A space
        // becomes "+" in the first pass and "%2B" in the second.
        StringBuilder postData = new StringBuilder();
        for (Map.Entry<String, String> param : response.entrySet()) {
            postData.append(param.getKey()).append("=");
            postData.append(URLEncoder.encode(param.getValue(), "GBK"));
            postData.append("&");
        }
        // Cuts the trailing "&". The map only ever holds req, so the body is "req=" followed by
        // the doubly encoded XML.
        String mCustomParams = postData.substring(0, postData.length() - 1);
        Logger.i("Fy post:"+mCustomParams);
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, mCustomParams);

        Request request = new Request.Builder().url(api).post(body).build();


        CommonOkHttpClient.enqueue(request, callback);
    }
}
