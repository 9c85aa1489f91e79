/*
 * Takes payment from a scanned auth code through the JL gateway using signed JSON bodies, then
 * polls for the result. initPayConfig loads the merchant number, org code and our private key from
 * the store's pay config. pay checks the amount, takes a new client_sn, builds a
 * MicroPayAsynRequest, signs it with sign and posts it through JlRequest. Pending, empty,
 * unreadable or failed answers lead to query, which signs an OrderChnQueryRequest for the same
 * client_sn and calls itself again every 3000 ms on handler while the order stays open. The flow
 * ends in paySuccess with the transaction id, or in payFail with the return code and status.
 */
package com.evvitor.aibaopos.paysdk.jl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelronex.printer.utils.NetWorkUtils;
import com.evvitor.aibaopos.http.JlRequest;
import com.evvitor.aibaopos.paysdk.SimpleSdk;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.google.gson.JsonParseException;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class JlSdk extends SimpleSdk {

    public static final String TAG = "JlSdk";

    private String APPID;
    private String MCH_ID;// 商户号
    /**
     * sysPriKey is read from the config's remark2 and signs every request; jlPubKey is read from
     * remark1.
     */
    public String sysPriKey;// 我方私钥
    public String jlPubKey;// JL公钥

    private static final String SIGN_KEY = "sign";

    public JlSdk(Context context) {
        super(context);
    }

    @Override
    protected void initPayConfig(wp_store_payconfig payConfig) {
        // Without a config all four values become empty strings.
        if (payConfig != null) {
            APPID = payConfig.getAppid();
            MCH_ID = payConfig.getMchId();
            sysPriKey = payConfig.getRemark2();// 我方私钥
            jlPubKey = payConfig.getRemark1();// JL公钥
        } else {
            APPID = "";
            MCH_ID = "";
            sysPriKey = "";
            jlPubKey = "";
        }
    }

    @Override
    public void pay(Object... sources) {
        super.pay(sources);
        final String amount = (String) sources[0];
        final String authCode = (String) sources[1];
        // The amount string is compared as a number against 10.0 and then sent unchanged as the
        // total fee. So "10" passes, while "9.99" is refused before any request is made. A
        // non-numeric string throws NumberFormatException here.
        if (TextUtils.isEmpty(amount) || Double.parseDouble(amount) < 10.0) {
            payFail("支付金额不能小于0.1");
            return;
        }
        // client_sn must be set before componentRequestData runs, because the request copies it as
        // out_trade_no and query reuses it.
        client_sn = getClient_Sn();
        // 签名
        String signMap = sign(componentRequestData(amount, authCode), sysPriKey);
        // pay and query both post through JlRequest.post; only the signed request object differs.
        JlRequest.post(signMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("JL Pay:" + e.toString());
                // A transport error leaves the outcome unknown, so the order is queried at once.
                query();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String content = response.body().string();
                Logger.i("JL Pay Response:" + content);
                if (TextUtils.isEmpty(content)) {
                    query();
                    return;
                }
                JlBean bean = null;
                try {
                    bean = gson.fromJson(content, JlBean.class);
                } catch (JsonParseException e) {
                    Logger.e("JL Pay Parse:" + e.toString());
                }
                if (bean == null) {
                    query();
                    return;
                }
                // ret_code "00" with status "2" is success. Status "1" means pending whatever
                // ret_code says. Anything else fails, for example ret_code "00" with status "3".
                if ("00".equals(bean.getRet_code()) && "2".equals(bean.getStatus())) {
                    paySuccess(bean.getTransaction_id());
                    return;
                }
                if ("1".equals(bean.getStatus())) {
                    query();
                    return;
                }
                payFail(bean.getRet_code() + "," + bean.getStatus() + ",支付失败");
            }
        });
    }

    @Override
    public void query() {
        // Apart from a final answer, this guard is the only exit from polling: it stops once
        // client_sn is empty or isDismiss is set.
        if (TextUtils.isEmpty(client_sn) || isDismiss) {
            return;
        }
        // 签名
        String signMap = sign(componentRequestData(), sysPriKey);
        // Each poll builds a new nonce and signature for the same client_sn.
        JlRequest.post(signMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("JL Query:" + e.toString());
                // Query retries wait 3000 ms on handler, unlike pay, which hands off to query
                // immediately.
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
                Logger.i("JL Query Response:" + content);
                if (TextUtils.isEmpty(content)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            query();
                        }
                    }, 3000);
                    return;
                }
                JlBean bean = null;
                try {
                    bean = gson.fromJson(content, JlBean.class);
                } catch (JsonParseException e) {
                    Logger.e("JL Query Parse:" + e.toString());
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
                if ("00".equals(bean.getRet_code()) && "2".equals(bean.getStatus())) {
                    paySuccess(bean.getTransaction_id());
                    return;
                }
                if ("1".equals(bean.getStatus())) {
                    // Still pending: poll again after the same delay.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            query();
                        }
                    }, 3000);
                    return;
                }
                // Any other answer ends polling through payFail.
                payFail(bean.getRet_code() + "," + bean.getStatus() + ",支付失败");
            }
        });
    }

    @Override
    public void refund(Object... sources) {

    }

    @Override
    public void refundQuery() {

    }

    /**
     * 封装扫码支付请求
     *
     * @param totalFee
     * @return
     */
    private MicroPayAsynRequest componentRequestData(String totalFee, String authCode) {
        MicroPayAsynRequest request = new MicroPayAsynRequest();
        // MCH_ID is sent as the merchant id and APPID as the org code.
        request.setMchId(MCH_ID);
        request.setOrgCode(APPID);
        request.setNonceStr(SqlUtils.getUUID());
        request.setOutTradeNo(client_sn);
        request.setTotalFee(totalFee);
        request.setBody("商品");
        String phoneIp = NetWorkUtils.getLocalIpAddress();
        if (TextUtils.isEmpty(phoneIp) || phoneIp.equals("0.0.0.0")) {
            phoneIp = NetWorkUtils.getWifiIpAddress(mContext);
        }
        request.setMchCreateIp(TextUtils.isEmpty(phoneIp) || phoneIp.equals("0.0.0.0") ? NetWorkUtils.getMobileIpAddress() : phoneIp);
        request.setAuthCode(authCode);
        request.setAttach("商品购买");
        return request;
    }

    /**
     * 封装查询请求
     *
     * @return
     */
    private OrderChnQueryRequest componentRequestData() {
        // The query carries only merchant, org code, a fresh nonce and out_trade_no.
        OrderChnQueryRequest request = new OrderChnQueryRequest();
        request.setMchId(MCH_ID);
        request.setOrgCode(APPID);
        request.setNonceStr(SqlUtils.getUUID());
        request.setOutTradeNo(client_sn);
        return request;
    }

    /**
     * 签名
     *
     * @param billItem
     * @param privateKey
     * @return
     */
    public static String sign(TransBaseRequest billItem, String privateKey) {
        // fastjson serializes the bean and parses it back into a JSONObject, giving a key-value
        // view of its fields to sort and sign.
        JSONObject param = JSON.parseObject(JSON.toJSONString(billItem));
        String context = getSignContext(param);
        String sign = RSA256Utils.sign256(context, privateKey);
        // sign is added after signing, so it is never part of its own input; an existing sign
        // entry is overwritten. The returned text is the whole request body.
        param.put(SIGN_KEY, sign);
        return JSON.toJSONString(param);
    }

    /**
     * 拼接排序待签名字符串
     *
     * @param param
     */
    private static String getSignContext(JSONObject param) {
        // The sorted keys are copied into a TreeMap, which keeps natural key order, with sign left
        // out. The signed text is therefore the JSON of the fields in key order: fields b="2",
        // a="1" and sign="x" give {"a":"1","b":"2"}.
        List<String> keys = new ArrayList<>(param.keySet());
        Collections.sort(keys);
        //按照TreeMap排序
        Map<String, Object> map = new TreeMap<>();
        for (String key : keys) {
            if (SIGN_KEY.equals(key)) {
                continue;
            }
            map.put(key, param.get(key));
        }
        return JSON.toJSONString(map);
    }

    @Override
    protected String getPayType() {
        return "JL";
    }


    @Override
    public void setSuccessListener(MySuccessListener successListener) {

    }
}
