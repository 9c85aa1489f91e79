/*
 * Runs a scan-code payment on top of SimpleSdk. pay checks the amount, stores a new order number
 * in the inherited client_sn, signs the fields and sends them through LfRequest.pay; its callback
 * reports success or failure, or hands an unclear result to query. query polls that same client_sn
 * through LfRequest.query and reschedules itself every 3000 ms through the inherited handler until
 * a final status arrives or the inherited isDismiss flag is set. Both requests are signed by
 * signVerify with a key derived from storeId, so initPayConfig must run first.
 */
package com.evvitor.aibaopos.paysdk.lf;

import android.content.Context;
import android.text.TextUtils;

import com.evvitor.aibaopos.http.LfRequest;
import com.evvitor.aibaopos.paysdk.SimpleSdk;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.aibaopos.utils.Base64;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.MD5Utils;
import com.google.gson.JsonParseException;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class LfSdk extends SimpleSdk {
    public static final String TAG = "LfSdk";
    /**
     * Merchant id from the pay config. It is sent as the store id and is also the seed of the
     * signing key; it is an empty string when initPayConfig got null.
     */
    private String storeId;

    public LfSdk(Context context) {
        super(context);
    }

    @Override
    protected void initPayConfig(wp_store_payconfig store_payconfig) {
        if (store_payconfig != null) {
            storeId = store_payconfig.getMchId();
        } else {
            storeId = "";
        }
    }

    @Override
    public void setSuccessListener(MySuccessListener listener) {

    }

    @Override
    public void pay(Object... o) {
        super.pay(o);
        // Callers must pass at least two Strings, the amount first and the scanned auth code
        // second; fewer arguments throw ArrayIndexOutOfBoundsException and other types throw
        // ClassCastException.
        String money = (String) o[0];
        String authCode = (String) o[1];

        // An empty or non-positive amount fails before an order number is created; a non-numeric
        // string makes Double.parseDouble throw NumberFormatException instead of reaching payFail.
        if (TextUtils.isEmpty(money) || Double.parseDouble(money) <= 0) {
            payFail("支付金额必须大于0");
            return;
        }
        // A fresh order number for each attempt; query reads this same field, so polling follows
        // the most recent pay call.
        client_sn = getClient_Sn();
        Map<String, String> param = new HashMap<>();
        param.put("oauth_code", authCode);
        param.put("total_amount", Decimal.formatAmtF2Y(money));
        param.put("order_no", client_sn);

        // The key is the Base64 of storeId followed by its MD5 digest; query derives it the same
        // way, so both places must change together.
        String s = MD5Utils.encode(storeId);
        String key = storeId + s;
        key = Base64.encode(key.getBytes());
        String sign_verify = signVerify(param, key);

        LfRequest.pay(param, storeId, sign_verify, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("LF Pay:" + e.toString());
                query();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Logger.i("LF Pay Response:" + json);
                if (TextUtils.isEmpty(json)) {
                    query();
                    return;
                }
                // payBean stays null when Gson throws, so an unparsable body goes to query just
                // like an empty one.
                LfBean payBean = null;
                try {
                    payBean = gson.fromJson(json, LfBean.class);
                } catch (JsonParseException e) {
                    Logger.e("LF Pay Parse:" + e.toString());
                }
                if (payBean != null) {
                    // Success needs status 1, a data object and trade_status SUCCESS together;
                    // NOTPAY is still pending and is polled, and anything else fails with the
                    // status and message.
                    if (payBean.getStatus() == 1 && payBean.getData() != null && "SUCCESS".equals(payBean.getData().getTrade_status())) {
                        paySuccess(client_sn);
                    } else {
                        if (payBean.getData() != null && "NOTPAY".equals(payBean.getData().getTrade_status())) {
                            query();
                        } else {
                            payFail(payBean.getStatus() + "," + UnicodeConvertUtils.toGb2312(payBean.getMsg()));
                        }
                    }
                } else {
                    query();
                }
            }
        });
    }

    @Override
    public void query() {
        // Nothing to poll without an order number or after dismissal; this check is what stops the
        // delayed retries below apart from a final status.
        if (TextUtils.isEmpty(client_sn) || isDismiss) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("order_no", client_sn);
        String s = MD5Utils.encode(storeId);
        String key = storeId + s;
        key = Base64.encode(key.getBytes());

        String sign = signVerify(param, key);

        LfRequest.query(param, storeId, sign, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("LF Query:" + e.toString());
                // Unlike pay, query waits 3000 ms before retrying, so a lasting network error
                // polls every three seconds until the order settles or is dismissed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        query();
                    }
                }, 3000);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Logger.i("LF Query Response:" + json);

                if (TextUtils.isEmpty(json)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            query();
                        }
                    }, 3000);
                    return;
                }
                LfBean payBean = null;
                try {
                    payBean = gson.fromJson(json, LfBean.class);
                } catch (JsonParseException e) {
                    Logger.e("LF Query Parse:" + e.toString());
                }
                if (payBean != null) {
                    if (payBean.getStatus() == 1 && payBean.getData() != null && "SUCCESS".equals(payBean.getData().getTrade_status())) {
                        paySuccess(client_sn);
                    } else {
                        if (payBean.getData() != null&& "NOTPAY".equals(payBean.getData().getTrade_status())){
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    query();
                                }
                            }, 3000);
                        }else {
                            payFail(payBean.getStatus() + "," + payBean.getMsg());
                        }
                    }
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            query();
                        }
                    }, 3000);
                }
            }
        });
    }

    @Override
    public void refund(Object... o) {

    }

    @Override
    public void refundQuery() {

    }

    /**
     * Keys are sorted in natural String order, joined as key=value&, then key=<key> is appended,
     * and the MD5 is upper-cased. For {order_no: A1} and key K the hashed text is
     * order_no=A1&key=K; pay's fields come out as oauth_code, order_no, total_amount. A null value
     * is concatenated as the text null.
     */
    public String signVerify(Map<String, String> params, String key) {
        Set<String> setKey = params.keySet();
        List<String> listKey = new ArrayList<>(setKey);
        Collections.sort(listKey);
        String stringA = "";
        for (int i = 0; i < listKey.size(); i++) {
            stringA += listKey.get(i) + "=" + params.get(listKey.get(i)) + "&";
        }
        stringA += "key=" + key;
        //计算stringA的MD5值
        String sign = MD5Utils.encode(stringA);
        return sign.toUpperCase();
    }

    @Override
    protected String getPayType() {
        return "LF";
    }
}
