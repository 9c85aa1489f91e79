/*
 * Takes payment from a scanned auth code through the HMQ gateway, then polls for the result.
 * initPayConfig loads the app id, merchant number and key from the store's pay config. pay checks
 * the amount, takes a new client_sn, signs a parameter map with createSign and posts it through
 * HmqRequest. A pending answer, or a failed or unreadable call, leads to query, which signs a
 * smaller map for the same client_sn and calls itself again every 3000 ms on handler while the
 * order stays open. Both paths end in paySuccess with the gateway trade id, or in payFail with the
 * code, state and error text.
 */
package com.evvitor.aibaopos.paysdk.hmq;

import android.content.Context;
import android.text.TextUtils;

import com.evvitor.aibaopos.http.HmqRequest;
import com.evvitor.aibaopos.paysdk.SimpleSdk;
import com.evvitor.aibaopos.paysdk.aibao.HmqBean;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.util.MD5Utils;
import com.google.gson.JsonParseException;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HmqSdk extends SimpleSdk {

    public static final String TAG = "HmqSdk";

    /**
     * PARTER_KEY is never put into a request map; createSign only appends it to the string being
     * hashed.
     */
    private String APPID;
    private String MCH_ID;// 商户号
    private String PARTER_KEY;// 商户密钥

    public HmqSdk(Context context) {
        super(context);
    }

    @Override
    protected void initPayConfig(wp_store_payconfig payConfig) {
        // With no config every credential becomes an empty string, so createSign leaves appid and
        // openid out of the signature instead of meeting null.
        if (payConfig != null) {
            APPID = payConfig.getAppid();
            PARTER_KEY = payConfig.getSignKey();
            MCH_ID = payConfig.getMchId();
        } else {
            APPID = "";
            PARTER_KEY = "";
            MCH_ID = "";
        }
    }

    @Override
    public void pay(Object... sources) {
        super.pay(sources);
        // sources holds the amount string first and the scanned auth code second; a value of
        // another type fails the cast.
        final String amount = (String) sources[0];
        final String authCode = (String) sources[1];
        // The amount is parsed only for this check and is sent as the original text: "12.50"
        // passes and goes out as total_amount=12.50, while "0" or "-1" is refused before any
        // request is made. A non-numeric string throws NumberFormatException here.
        if (TextUtils.isEmpty(amount) || Double.parseDouble(amount) <= 0){
            payFail("支付金额必须大于0");
            return;
        }
        // The new client_sn is kept in the shared field because query reads it later to ask about
        // this same order.
        client_sn = getClient_Sn();
        Map<String, String> map = new HashMap<>();
        map.put("appid", APPID);
        map.put("total_amount", amount);
        map.put("auth_code", authCode);
        map.put("nonce_str", SqlUtils.getUUID());
        map.put("out_trade_no", client_sn);
        map.put("version", "V1.0");
        map.put("openid", MCH_ID);
        // The signature is computed before the sign entry exists, over the other entries;
        // nonce_str changes on each call, so each request signs a different string.
        map.put("sign", createSign(map, PARTER_KEY));
        try {
            HmqRequest.pay(map, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.e("HMQ Pay:" + e.toString());
                    // A transport error does not show whether the charge went through, so the
                    // order is queried at once instead of being failed.
                    query();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String content = response.body().string();
                    Logger.i("HMQ Pay Response:" + content);
                    if (TextUtils.isEmpty(content)) {
                        query();
                        return;
                    }
                    // 解析响应包
                    HmqBean bean = null;
                    try {
                        bean = gson.fromJson(content, HmqBean.class);
                    } catch (JsonParseException e) {
                        Logger.e("HMQ Pay Parse:" + e.toString());
                    }
                    if (bean == null) {
                        query();
                        return;
                    }
                    // query uses the same rule. Code "0" with trade_state "1" is success; code
                    // "303" or trade_state "0" means still pending; anything else fails. For
                    // example, code "0" with trade_state "0" fails the first test and matches the
                    // second, so it is treated as pending.
                    if ("0".equals(bean.getCode()) && "1".equals(bean.getTrade_state())) {
                        paySuccess(bean.getTrade_id());
                        return;
                    }
                    if ("303".equals(bean.getCode()) || "0".equals(bean.getTrade_state())) {
                        query();
                        return;
                    }
                    payFail(bean.getCode() + "," + bean.getTrade_state() + "," + bean.getErr_msg());
                }
            });
        } catch (UnsupportedEncodingException e) {
            Logger.e("HMQ Pay" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        }
    }

    @Override
    public void query() {
        // Apart from a final answer, this guard is the only exit from the polling loop: it stops
        // once client_sn is empty or isDismiss is set.
        if (TextUtils.isEmpty(client_sn) || isDismiss) {
            return;
        }
        // The query map holds no amount or auth code. The order is identified by out_trade_no
        // alone and signed with the same key.
        Map<String, String> map = new HashMap<>();
        map.put("appid", APPID);
        map.put("out_trade_no", client_sn);
        map.put("nonce_str", SqlUtils.getUUID());
        map.put("version", "V1.0");
        map.put("sign", createSign(map, PARTER_KEY));
        try {
            HmqRequest.query(map, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.e("HMQ Query:" + e.toString());
                    // Unlike pay, query waits 3000 ms on handler before each retry, so an open
                    // order is polled about every three seconds. Each retry builds a fresh
                    // nonce_str and signature.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            query();
                        }
                    }, 3000);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String content = response.body().string();
                    Logger.i("HMQ Query Response:" + content);
                    if (TextUtils.isEmpty(content)) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                query();
                            }
                        }, 3000);
                        return;
                    }
                    // 解析响应包
                    HmqBean bean = null;
                    try {
                        bean = gson.fromJson(content, HmqBean.class);
                    } catch (JsonParseException e) {
                        Logger.e("HMQ Query Parse:" + e.toString());
                    }
                    if (bean == null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                query();
                            }
                        }, 3000);
                        return;
                    }
                    if ("0".equals(bean.getCode()) && "1".equals(bean.getTrade_state())) {
                        paySuccess(bean.getTrade_id());
                        return;
                    }
                    // Still pending: poll again after the same delay.
                    if ("303".equals(bean.getCode()) || "0".equals(bean.getTrade_state())) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                query();
                            }
                        }, 3000);
                        return;
                    }
                    // Any other code or state ends polling through payFail.
                    payFail(bean.getCode() + "," + bean.getTrade_state() + "," + bean.getErr_msg());
                }
            });
        } catch (UnsupportedEncodingException e) {
            Logger.e("HMQ Query Response:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        }
    }

    @Override
    public void refund(Object... sources) {

    }

    @Override
    public void refundQuery() {

    }

    /**
     * 创建MD5摘要,规则是:按参数名称a-z排序,遇到空值的参数不参加签名。
     *
     * @param map
     * @param key
     * @return
     */
    public static String createSign(Map<String, String> map, String key) {
        // Copying into a TreeMap orders the keys by String natural order. An entry is also dropped
        // when its key is sign or appsecret, so signing a map that already carries a sign gives
        // the same result.
        SortedMap<String, String> packageParams = new TreeMap<String, String>();
        packageParams.putAll(map);
        StringBuffer sb = new StringBuffer();
        Set es = packageParams.entrySet();
        Iterator it = es.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String k = (String) entry.getKey();
            String v = (String) entry.getValue();
            if (v != null && !"".equals(v)
                    && !"sign".equals(k) && !"appsecret".equals(k)) {
                sb.append(k + "=" + v + "&");
            }
        }
        // The trailing & is replaced by &appsecret= plus the key before hashing with MD5 and
        // upper-casing the result. For example, appid=A, version=V1.0 and nonce_str="" with key K
        // hash "appid=A&version=V1.0&appsecret=K". If no entry qualifies, the string is empty, the
        // pattern finds no &, and the key is not appended.
        String sign = MD5Utils.encode(sb.toString().replaceAll("&$", "&appsecret=" + key)).toUpperCase();
        return sign;
    }

    @Override
    protected String getPayType() {
        return "HMQ";
    }

    @Override
    public void setSuccessListener(MySuccessListener successListener) {

    }
}
