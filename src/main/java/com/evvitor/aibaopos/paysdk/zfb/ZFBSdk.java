/*
 * Runs a barcode payment through the alipay.trade.pay and alipay.trade.query methods and reports
 * the result through the inherited paySuccess and payFail. The constructor or hasPayConfig picks a
 * stored pay config. It copies the app id, provider id and private key into static fields that
 * every instance shares and that signing reads. pay sets client_sn and sends a signed request,
 * then hands any unsure result to query. query polls with the same client_sn as out_trade_no until
 * it reaches a final result or fails. Requests are built from sorted TreeMaps, signed before
 * URL-encoding, then joined as key=value pairs.
 */
package com.evvitor.aibaopos.paysdk.zfb;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.http.ZFBRequest;
import com.evvitor.aibaopos.paysdk.SimpleSdk;
import com.evvitor.aibaopos.paysdk.jl.RSA256Utils;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.aibaopos.storage.sql.dao.read.wp_store_payconfigRead;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ZFBSdk extends SimpleSdk {

    private static final String PAY_METHOD = "alipay.trade.pay";
    private static final String QUERY_METHOD = "alipay.trade.query";

    //AppID
    private static String APP_ID;
    //商户私钥
    private static String PAY_PRIVATE_KEY;
    //系统商PID
    private static String SYS_SERVICE_PROVIDER_ID;

    // 成功
    private static final String CODE_SUCCESS = "10000";
    // 正在支付
    private static final String CODE_PAYING = "10003";
    // 未知原因
    private static final String CODE_UNKNOWN = "20000";
    //失败
    private static final String CODE_FAIL = "40004";

    /**
     * Uses the ABZFB config when it exists with status "1"; when it is missing or has any other
     * status, the ZFB config is used instead, which may itself be null.
     */
    public ZFBSdk(Context context) {
        super(context);
        wp_store_payconfig = new wp_store_payconfigRead().getPayConfig("ABZFB");
        if (wp_store_payconfig == null) {
            wp_store_payconfig = new wp_store_payconfigRead().getPayConfig("ZFB");
        } else {
            if (!wp_store_payconfig.getStatus().equals("1")) {
                wp_store_payconfig = new wp_store_payconfigRead().getPayConfig("ZFB");
            }
        }
        initPayConfig(wp_store_payconfig);
    }

    /**
     * Repeats the constructor's lookup so a config saved later is picked up and the static keys
     * are reloaded. It returns false when the ZFB fallback is needed and no ZFB config exists.
     */
    @Override
    public boolean hasPayConfig() {

        wp_store_payconfig = new wp_store_payconfigRead().getPayConfig("ABZFB");
        if (wp_store_payconfig == null) {
            wp_store_payconfig = new wp_store_payconfigRead().getPayConfig("ZFB");
        } else {
            if (!wp_store_payconfig.getStatus().equals("1")) {
                wp_store_payconfig = new wp_store_payconfigRead().getPayConfig("ZFB");
            }
        }
        initPayConfig(wp_store_payconfig);
        return wp_store_payconfig != null;
    }

    /**
     * A null config leaves the static fields from any earlier load untouched; the getRemark2 value
     * becomes the key getSign signs with.
     */
    @Override
    protected void initPayConfig(wp_store_payconfig payConfig) {
        if (payConfig != null) {
            APP_ID=payConfig.getAppid();
            SYS_SERVICE_PROVIDER_ID=payConfig.getSysServiceProviderId();
            PAY_PRIVATE_KEY=payConfig.getRemark2();
        }
    }

    /**
     * Expects objects[0] as an amount string that getPayRequestString divides by 100 and
     * objects[1] as the scanned auth code.
     */
    @Override
    public void pay(Object... objects) {
        Logger.i("自建通道支付宝支付");
        super.pay(objects);
        String money = (String) objects[0];
        final String authCode = (String) objects[1];

        // A non-numeric amount makes parseDouble throw here, outside the try block, so no request
        // is sent and payFail is not called.
        if (TextUtils.isEmpty(authCode) || Double.parseDouble(money) <= 0) {
            payFail("支付金额必须大于0");
            return;
        }

        // Must be set before the request is built: it becomes out_trade_no, and query reuses it to
        // find this same trade.
        client_sn = getClient_Sn();

        // Any exception while building or signing the request, including the missing-signature
        // Exception, ends in payFail rather than query.
        try {
            //支付请求,拿到结果,支付成功或者失败在此判断,如果正在支付或结果未知,则需要轮询查询订单支付状态
            ZFBRequest.pay(getPayRequestString(money, authCode), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The request may have reached the server, so the trade state is unknown and
                    // the code queries instead of failing.
                    String errorMessage = e.getMessage();
                    Logger.e("ZFBSdk pay onFailure:%s", errorMessage);
                    //结果未知,开始查询
                    query();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String string = response.body().string();
                    Logger.e("ZFBSdk pay onResponse:%s", string);
                    // A null parse result means an unreadable body, and it is handled like a lost
                    // response.
                    JSONObject obj = parseJson(string);
                    if (obj == null) {
                        //结果未知,开始查询
                        query();
                        return;
                    }
                    obj = obj.getJSONObject("alipay_trade_pay_response");
                    String code = obj.getString("code");
                    String msg = obj.getString("sub_msg");

                    if (code.equals(CODE_SUCCESS)) {//支付成功
                        paySuccess(client_sn);
                    } else if (code.equals(CODE_PAYING) || code.equals(CODE_UNKNOWN)) {//正在支付或者未知错误,开始查询
                        query();
                    } else {//支付失败
                        payFail(msg);
                    }
                }
            });
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            payFail(e.toString());
        } catch (SignatureException e) {
            e.printStackTrace();
            payFail(e.toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            payFail(e.toString());
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            payFail(e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            payFail(e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            payFail(e.getMessage());
        }

    }

    @Override
    protected String getPayType() {
        return "ZFB";
    }

    @Override
    public void setSuccessListener(MySuccessListener listener) {

    }

    @Override
    public void refund(Object... objects) {

    }

    /**
     * Unlike pay, a transport failure here ends in payFail at once. An unreadable body or a paying
     * or unknown result schedules another call on the inherited handler 3 seconds later, and that
     * call rebuilds and re-signs the request with a fresh timestamp.
     */
    @Override
    public void query() {
        try {
            //查询,正在支付或结果未知时3秒后继续查询
            ZFBRequest.query(getQueryRequestString(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    payFail(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String string = response.body().string();
                    Logger.e("ZFBSDK-Query:%s", string);
                    JSONObject obj = parseJson(string);
                    if (obj == null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                query();
                            }
                        }, 3 * 1000);
                        return;
                    }
                    JSONObject queryRoot = obj.getJSONObject("alipay_trade_query_response");

                    String code = queryRoot.getString("code");
                    String msg = queryRoot.getString("msg");
                    // 10000 only means the query succeeded; trade_status tells whether the trade is paid
                    String tradeStatus = queryRoot.getString("trade_status");
                    // Example: 10000 with WAIT_BUYER_PAY becomes 10003 and is polled again; 10000
                    // with TRADE_CLOSED becomes 40004 and fails with 支付失败:TRADE_CLOSED; 10000 with
                    // TRADE_SUCCESS or TRADE_FINISHED stays 10000 and succeeds.
                    if (code.equals(CODE_SUCCESS) && "WAIT_BUYER_PAY".equals(tradeStatus)) {
                        code = CODE_PAYING;
                    } else if (code.equals(CODE_SUCCESS) && !"TRADE_SUCCESS".equals(tradeStatus) && !"TRADE_FINISHED".equals(tradeStatus)) {
                        code = CODE_FAIL;
                        msg = "支付失败:" + tradeStatus;
                    }
                    if (code.equals(CODE_SUCCESS)) {//支付成功
                        paySuccess(client_sn);
                    } else if (code.equals(CODE_PAYING) || code.equals(CODE_UNKNOWN)) {//正在支付或者未知错误,继续查询
                        // Polling repeats every 3 seconds with no count limit. It stops only on
                        // code 10000 with a trade_status other than WAIT_BUYER_PAY, a code other
                        // than 10003/20000, a request failure or an exception while building the
                        // request.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                query();
                            }
                        }, 3 * 1000);
                    } else {//支付失败
                        payFail(msg);
                    }
                }

            });
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            payFail(e.toString());
        } catch (SignatureException e) {
            e.printStackTrace();
            payFail(e.toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            payFail(e.toString());
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            payFail(e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            payFail(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            payFail(e.getMessage());
        }

    }

    @Override
    public void refundQuery() {

    }

    //获取支付请求字符串
    private String getPayRequestString(String money, String authCode) throws Exception {
        // TreeMap keeps keys in ascending order, so getSign and buildString walk the parameters in
        // the same order.
        TreeMap<String, Object> params = getCommParams("PAY");
        //组装业务参数data
        TreeMap<String, Object> data = new TreeMap<>();
        data.put("out_trade_no", client_sn);
        data.put("scene", "bar_code");
        data.put("auth_code", authCode);
        // Locale.US keeps the decimal separator a dot; "1234" gives 12.34 and is sent as "12.34",
        // and "5" is sent as "0.05".
        data.put("total_amount", String.format(Locale.US, "%.2f", Double.parseDouble(money) / 100));
        data.put("subject", client_sn + "");
        String jsonString = JSON.toJSONString(data);
        params.put("biz_content", jsonString);

        // The signature covers every parameter added so far, with biz_content as raw JSON. sign is
        // added afterwards, so it is never part of the signed text, and only sign and biz_content
        // are URL-encoded.
        String sign = getSign(params);
        if (sign != null) {
            params.put("sign", URLEncoder.encode(sign, "utf-8"));
            params.put("biz_content", URLEncoder.encode(jsonString, "utf-8"));
        } else {
            throw new Exception("签名异常");
        }

        return buildString(params);
    }

    //获取查询请求字符串
    private String getQueryRequestString() throws Exception {
        // Follows the same build, sign and encode order as getPayRequestString, with out_trade_no
        // as the only business field.
        TreeMap<String, Object> params = getCommParams("QUERY");
        //组装业务参数data
        TreeMap<String, Object> data = new TreeMap<>();
        data.put("out_trade_no", client_sn);
        String jsonString = JSON.toJSONString(data);
        params.put("biz_content", jsonString);

        String sign = getSign(params);
        if (sign != null) {
            params.put("sign", URLEncoder.encode(sign, "utf-8"));
            params.put("biz_content", URLEncoder.encode(jsonString, "utf-8"));
        } else {
            throw new Exception("签名异常");
        }

        return buildString(params);
    }

    //map转string
    private String buildString(TreeMap<String, Object> params) {
        // Joins the sorted entries as key=value& and drops the final &, so {app_id=A,
        // charset=utf-8} gives "app_id=A&charset=utf-8". The map always holds at least the five
        // keys from getCommParams, so it is never empty here.
        StringBuffer content = new StringBuffer();
        Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            String key = entry.getKey();

            content = content.append(key).append("=").append(entry.getValue()).append("&");
        }
        int length = content.length();
        return content.substring(0, length - 1);
    }

    //签名
    private String getSign(StringBuffer content) {
        //去掉末尾的&后签名
        int length = content.length();
        // Drops the trailing & left by getSign(TreeMap), so the signed text is the joined form of
        // the unencoded parameters.
        String substring = content.substring(0, length - 1);
        String data = substring;
        // Signs with the static key from the last non-null initPayConfig; a null return makes both
        // request builders throw.
        String sign = RSA256Utils.sign256(data, PAY_PRIVATE_KEY);
        return sign;
    }

    //参数拼接成key=value&的形式后签名
    private String getSign(TreeMap<String, Object> params) {
        StringBuffer content = new StringBuffer();
        //按照key的ascii排序
        Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            String key = entry.getKey();
            content = content.append(key).append("=").append(entry.getValue()).append("&");
        }

        return getSign(content);

    }

    //获取公共参数
    private TreeMap<String, Object> getCommParams(String methodName) {
        // methodName must be "PAY" or "QUERY"; any other value leaves method out of the map. The
        // timestamp is the current time, taken anew at each build.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("app_id", APP_ID);
        if (methodName.equals("PAY")) {
            params.put("method", PAY_METHOD);
        } else if (methodName.equals("QUERY")) {
            params.put("method", QUERY_METHOD);
        }
        params.put("charset", "utf-8");
        params.put("sign_type", "RSA2");//RSA2 签名
        params.put("timestamp", DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
        params.put("version", "1.0");
        return params;
    }
}
