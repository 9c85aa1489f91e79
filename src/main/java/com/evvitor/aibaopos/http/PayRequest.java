/*
 * Builds requests for the app's own payment backend and for a second provider's signed scan and
 * query calls, then hands them to BaseRequest's post helpers with a DisposeDataListener. Backend
 * calls go under getURL and name a bean class for the response. Their pay and query calls add a
 * lowercase MD5 sign over the stored service number, token, timestamp and sometimes the amount.
 * Provider calls build a request with orgId, reqId, timestamp and a nested reqData. They sign its
 * ordered content with RSA using RSAUtil.PRIVATE_SXF, add a sign field, and send the whole map as
 * JSON through postAllJson. Service number and token come from Sp; the refund query reads its
 * merchant settings from the stored configuration.
 */
package com.evvitor.aibaopos.http;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.dorbenor.netlibrary.okhttp.request.BaseRequest;
import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.evvitor.aibaopos.http.bean.GetToken;
import com.evvitor.aibaopos.http.bean.GetTradeStatus;
import com.evvitor.aibaopos.http.bean.RegisterBean;
import com.evvitor.aibaopos.http.bean.ScanCode;
import com.evvitor.aibaopos.http.constant.HttpConstant;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_SXFConfig;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SXFConfigRead;
import com.evvitor.aibaopos.utils.RSASignature;
import com.evvitor.aibaopos.utils.RSAUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.MD5Utils;
import com.orhanobut.logger.Logger;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class PayRequest extends BaseRequest {

    /**
     * Appends a fixed segment and then the method path to HttpConstant's root, so every backend
     * call shares that prefix.
     */
    private static String getURL(String method) {
        return HttpConstant.getRootURL().concat("aibaoPay/").concat(method);
    }

    /**
     * Provider paths go directly under the second root with no extra segment.
     */
    private static String getURLSXF(String method) {
        return HttpConstant.getRootURLSXF().concat(method);
    }

    /**
     * 注册
     */
    public static void register(Context context, String sellerName, String mobile, String password,
                                String confirmPassword, String softwareServiceID, String serviceProxyID,
                                DisposeDataListener callback) {
        RequestParams params = new RequestParams();
        params.put("sellerName", sellerName);
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("softwareServiceID", softwareServiceID);
        params.put("confirmPassword", confirmPassword);
        params.put("serviceProxyID", serviceProxyID);
        // RegisterBean.class is passed to post as the type for the response.
        post(context, getURL("system/register"), params, callback, RegisterBean.class);
    }

    /**
     * 获取令牌
     */
    public static void getToken(Context context, String password, String serviceNo, DisposeDataListener callback) {
        RequestParams params = new RequestParams();
        params.put("password", password);
        params.put("serviceNo", serviceNo);
        // Sends the password and service number directly and unsigned, unlike the payment calls
        // that follow.
        post(context, getURL("system/getToken"), params, callback, GetToken.class);
    }

    /**
     * 扫码支付
     */
    public static void scanCode(Context context, boolean WX, double sellAmount, String sellId, String desc, String authCode, DisposeDataListener callback) {
        //serviceNo + serviceToken + timeStamp + sellAmount
        String serviceNo = Sp.getServiceNo();
        String serviceToken = Sp.getServiceToken();
        // The amount is formatted once, and that same string is both signed and sent as
        // sellAmount, so the server can rebuild the sign from the fields it receives.
        String sellAmountG = Decimal.getTwoDecimals(sellAmount);
        String timeStamp = System.currentTimeMillis() + "";
        RequestParams params = new RequestParams();
        params.put("serviceNo", serviceNo);
        // The sign is MD5Utils.getLowercase of serviceNo, token, timestamp and amount joined with
        // no separator. The token is used only here and is never sent.
        params.put("sign", MD5Utils.getLowercase(serviceNo + serviceToken + timeStamp + sellAmountG));
        params.put("timeStamp", timeStamp);
        params.put("sellAmount", sellAmountG);
        params.put("sellId", sellId);
        params.put("desc", desc);
        params.put("authCode", authCode);
        // WX true selects the wechatPayService path and false the aliPayService path; parameters
        // and response bean stay the same.
        if (WX) {
            post(context, getURL("wechatPayService/scanCode"), params, callback, ScanCode.class);
        } else {
            post(context, getURL("aliPayService/scanCode"), params, callback, ScanCode.class);
        }
    }

    /**
     * 查询交易状态
     */
    public static void getTradeStatus(Context context, String sellId, DisposeDataListener callback) {
        String serviceNo = Sp.getServiceNo();
        String serviceToken = Sp.getServiceToken();
        String timeStamp = System.currentTimeMillis() + "";
        RequestParams params = new RequestParams();
        params.put("serviceNo", serviceNo);
        // Same signing scheme as scanCode but without an amount, since this call sends none.
        params.put("sign", MD5Utils.getLowercase(serviceNo + serviceToken + timeStamp));
        params.put("timeStamp", timeStamp);
        params.put("sellId", sellId);
        // Sent through postNo rather than post, with GetTradeStatus as the response type.
        postNo(context, getURL("system/getTradeStatus"), params, callback, GetTradeStatus.class);
    }

    /**
     * 扫码支付
     */
    public static void scanCodeSXF(Context context, double sellAmount, String authCode, String payType, String sellId, String orgId, String mno, DisposeDataListener callback) {
        // Any exception while formatting, parsing, signing or posting is only logged, and this
        // method then does not call the listener itself.
        try {
            String PRIVATE = RSAUtil.PRIVATE_SXF;
            String PUBLIC = RSAUtil.PUBLIC_SXF;
            String timeStamp = System.currentTimeMillis() + "";
            // Values are spliced into this text without JSON escaping, so no argument may contain
            // a double quote or backslash.
            String reqData = "{" +
                    "\"orgId\":\"%s\"," +
                    "\"reqData\":{" +
                    "\"ordNo\":\"%s\"," +    //订单号
                    "\"authCode\":\"%s\"," +    //授权码
                    "\"payType\":\"%s\"," +    //交易类型
                    "\"subject\":\"%s\"," +    //订单名称
                    "\"amt\":%.2f," +    //交易金额，单位：元
                    "\"notifyUrl\":\"https://www.nify.com/nofy.htm\"," +    //webhook
                    "\"mno\":\"%s\"" +    //商户号
                    "}," +
                    "\"reqId\":\"%s\"," +    //请求号
                    "\"signType\":\"RSA\"," +    //签名方式
                    "\"timestamp\":\"%s\"," +    //时间戳
                    "\"version\":\"1.0\"" +    //版本号
                    "}";
            // Locale.US makes %.2f use a dot, so 12.5 gives amt 12.50. The subject uses the
            // double's own text instead, giving 支付12.5元. One timestamp fills both reqId and
            // timestamp.
            String content = String.format(Locale.US, reqData, orgId, sellId, authCode, payType, "支付" + sellAmount + "元", sellAmount, mno, timeStamp, timeStamp);
            Logger.i("req:" + content);
            //解析成json
            ConcurrentHashMap paramsMap = JSON.parseObject(content, ConcurrentHashMap.class, Feature.OrderedField);
            String orderContent = RSASignature.getOrderContent(paramsMap);
            Logger.i("拼接后的参数：" + orderContent);
            // The sign covers every field except sign itself, because sign is added only after it
            // is computed.
            String sign = RSASignature.encryptBASE64(RSASignature.sign(orderContent, PRIVATE));
            Logger.i("Sign:" + sign);
            paramsMap.put("sign", sign);
            Logger.i("请求参数:" + JSON.toJSONString(paramsMap));
            RequestParams params = new RequestParams();
            // The signed map becomes the request parameters, which postAllJson posts to the
            // reverse-scan path.
            params.urlParams = paramsMap;
            postAllJson(context, getURLSXF("qr/reverseScan"), params, callback, null, false);
        } catch (Exception e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 扫码支付 新版接口
     */
    public static void scanCodeSXF2(Context context, double sellAmount, String authCode, String payType, String sellId, String orgId, String mno, DisposeDataListener callback) {
        // Builds the same kind of request as scanCodeSXF with JSONObject puts, so values need no
        // manual escaping. amt keeps the raw double, e.g. 12.5 stays 12.5, and notifyUrl is not
        // sent.
        JSONObject jsonReq = new JSONObject();
        jsonReq.put("signType", "RSA");
        jsonReq.put("version", "1.0");
        jsonReq.put("orgId", orgId);// 机构号
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // One timestamp string serves as both the request id and the timestamp.
        jsonReq.put("reqId", timeStamp);// 请求ID
        jsonReq.put("timestamp", timeStamp);// 时间戳
        JSONObject reqData = new JSONObject();
        reqData.put("mno", mno);
        reqData.put("ordNo", sellId);
        reqData.put("authCode", authCode);
        reqData.put("amt", sellAmount);
        reqData.put("payType", payType);
        reqData.put("subject", "支付" + sellAmount + "元");
        // Fixed tradeSource and trmIp values that the older scan request does not include.
        reqData.put("tradeSource", "02");
        reqData.put("trmIp", "127.0.0.0");
        jsonReq.put("reqData", reqData);
        // 加签
        String orderContent = RSASignature.getOrderContent(jsonReq);
        String sign = RSASignature.encryptBASE64(RSASignature.sign(orderContent, RSAUtil.PRIVATE_SXF));
        jsonReq.put("sign", sign);

        Logger.i("SXFNew pay request:" + JSONObject.toJSONString(jsonReq));
        RequestParams params = new RequestParams();
        // Round-trips through JSON text to turn the JSONObject into the ordered ConcurrentHashMap
        // form that urlParams takes in the other provider calls.
        params.urlParams = JSON.parseObject(JSONObject.toJSONString(jsonReq), ConcurrentHashMap.class, Feature.OrderedField);
        // This newer call posts to order/reverseScan, while scanCodeSXF uses qr/reverseScan.
        postAllJson(context, getURLSXF("order/reverseScan"), params, callback, null, false);
    }


    /**
     * 查询交易状态
     */
    public static void getTradeStatusSXF(Context context, String sellId, String orgId, String mno, DisposeDataListener callback) {
        // No Locale is given, but the template has only %s fields, so the default locale cannot
        // change the output.
        String timeStamp = System.currentTimeMillis() + "";
        // Arguments are spliced in without escaping, and uuid is sent as an empty string.
        String reqData = "{" +
                "\"orgId\":\"%s\"," +
                "\"reqData\":{" +
                "\"ordNo\":\"%s\"," +    //订单号
                "\"mno\":\"%s\", " +
                "\"uuid\":\"\"" +
                "}," +
                "\"reqId\":\"%s\"," +    //请求号
                "\"signType\":\"RSA\"," +    //签名方式
                "\"timestamp\":\"%s\"," +    //时间戳
                "\"version\":\"1.0\"" +    //版本号
                "}";
        String content = String.format(reqData, orgId, sellId, mno, timeStamp, timeStamp);
        Logger.i("req:" + content);
        //解析成json
        ConcurrentHashMap paramsMap = JSON.parseObject(content, ConcurrentHashMap.class, Feature.OrderedField);
        String orderContent = RSASignature.getOrderContent(paramsMap);
        Logger.i("拼接后的参数：" + orderContent);
        String sign = RSASignature.encryptBASE64(RSASignature.sign(orderContent, RSAUtil.PRIVATE_SXF));
        Logger.i("sign:" + sign);
        // The sign is added only after the content was signed.
        paramsMap.put("sign", sign);
        Logger.i("请求参数:" + JSON.toJSONString(paramsMap));
        RequestParams params = new RequestParams();
        params.urlParams = paramsMap;
        // Posts to qr/query; getTradeStatusSXF2 uses query/tradeQuery.
        postAllJson(context, getURLSXF("qr/query"), params, callback, null, false);
    }

    /**
     * 查询交易状态  新版
     */
    public static void getTradeStatusSXF2(Context context, String sellId, String orgId, String mno, DisposeDataListener callback) {
        // One timestamp is shared by reqId and timestamp, and reqData carries only ordNo and mno,
        // with no uuid.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        JSONObject jsonReq = new JSONObject();
        jsonReq.put("signType", "RSA");
        jsonReq.put("version", "1.0");
        jsonReq.put("orgId", orgId);// 机构号
        jsonReq.put("reqId", timeStamp);// 请求ID
        jsonReq.put("timestamp", timeStamp);// 时间戳
        JSONObject reqData = new JSONObject();
        reqData.put("ordNo", sellId);
        reqData.put("mno", mno);
        jsonReq.put("reqData", reqData);
        // 加签
        String orderContent = RSASignature.getOrderContent(jsonReq);
        Logger.i("SXFNew query 拼接后的参数:" + orderContent);
        String sign = RSASignature.encryptBASE64(RSASignature.sign(orderContent, RSAUtil.PRIVATE_SXF));
        Logger.i("SXFNew query sign:" + sign);
        // The sign is added after signing, and the same object is then converted for sending.
        jsonReq.put("sign", sign);
        Logger.i("SXFNew query 请求参数:" + JSON.toJSONString(jsonReq));
        RequestParams params = new RequestParams();
        // Converted to the same ordered map form used by the other provider requests before
        // posting.
        params.urlParams = JSON.parseObject(JSONObject.toJSONString(jsonReq), ConcurrentHashMap.class, Feature.OrderedField);
        postAllJson(context, getURLSXF("query/tradeQuery"), params, callback, null, false);
    }

    /**
     * 退款单号查询
     */
    public static void queryRefundQuery(Context context,  String orderNum, final DisposeDataListener listener) {
        // Merchant number and organization id come from the stored config rather than from
        // parameters. getItem must return a row, since its getters are called directly. The + ""
        // turns orgId into text, so a null becomes "null".
        POS_SXFConfig item = new POS_SXFConfigRead().getItem();
        String mno = item.getAibaoSxfMno();
        String orgId = item.getAibaoSxfOrgid() + "";
        String privateKey = RSAUtil.PRIVATE_SXF;

        JSONObject jsonReq = new JSONObject();
        jsonReq.put("signType", "RSA");
        jsonReq.put("version", "1.0");
        jsonReq.put("orgId", orgId);// 机构号
        // reqId and timestamp come from two separate clock reads, so they can differ by a
        // millisecond.
        jsonReq.put("reqId", System.currentTimeMillis() + "");// 请求ID
        jsonReq.put("timestamp", System.currentTimeMillis() + "");// 时间戳
        JSONObject reqData = new JSONObject();
        reqData.put("mno", mno);
        reqData.put("ordNo", orderNum);
        // Like getTradeStatusSXF, this sends uuid as an empty string.
        reqData.put("uuid", "");
        jsonReq.put("reqData", reqData);
        // 加签
        String orderContent = RSASignature.getOrderContent(jsonReq);
        String sign = RSASignature.encryptBASE64(RSASignature.sign(orderContent, privateKey));
        jsonReq.put("sign", sign);
        // Logs the final signed request at error level through android.util.Log instead of Logger.
        Log.e("SXFQueryNew", JSONObject.toJSONString(jsonReq));
        RequestParams params = new RequestParams();
        params.urlParams = JSON.parseObject(JSONObject.toJSONString(jsonReq), ConcurrentHashMap.class, Feature.OrderedField);
        // Posts to a fixed absolute address instead of going through getURLSXF.
        postAllJson(context, "https://openapi.tianquetech.com/query/refundQuery", params, listener, null, false);

    }
}
