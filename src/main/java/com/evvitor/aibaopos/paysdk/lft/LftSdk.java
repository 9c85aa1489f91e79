/*
 * Handles payment, refund and member lookup for a channel on top of SimpleSdk, using the appId,
 * signing key and merchant code from the store pay config. Each request map gets a value from
 * StringUtils.getFixLenthString(6), is signed by SignUtil_QuickIn.createSign with the key, and
 * then carries that sign. pay stores a new order number in the inherited client_sn and passes
 * unclear outcomes to query, which repolls every 3000 ms until a final status arrives or isDismiss
 * is set. refund puts a new refund number in client_sn and leads to refundQuery, which polls with
 * a counter and reports through the inherited mListener.
 */
package com.evvitor.aibaopos.paysdk.lft;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.http.LftRequest;
import com.evvitor.aibaopos.paysdk.SimpleSdk;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.util.Decimal;
import com.google.gson.JsonParseException;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LftSdk extends SimpleSdk {
    public static final String TAG = "LftSdk";
    private String APPID;
    /**
     * Used only as the signing key passed to createSign; it is never put into a request map.
     */
    private String PARTER_KEY;
    private String MCH_ID;
    /**
     * Set by each pay call and read by both the pay and query callbacks; when true, a success
     * passes the raw response JSON to paySuccess as an extra argument.
     */
    private boolean includeGoodsDetail;

    public LftSdk(Context context) {
        super(context);
    }

    @Override
    protected void initPayConfig(wp_store_payconfig store_payconfig) {
        if (store_payconfig != null) {
            APPID = store_payconfig.getAppid();
            PARTER_KEY = store_payconfig.getSignKey();
            MCH_ID = store_payconfig.getMchId();
        } else {
            APPID = "";
            PARTER_KEY = "";
            MCH_ID = "";
        }
    }

    /**
     * Public route to the protected initPayConfig, for callers that cannot reach the protected
     * method.
     */
    public void initPayConfig1(wp_store_payconfig store_payconfig) {
        initPayConfig(store_payconfig);
    }

    @Override
    public void setSuccessListener(MySuccessListener listener) {
        super.setListener(listener);
    }

    @Override
    public void pay(Object... o) {
        super.pay(o);
        // o[0] is the amount and o[1] is the auth code; a goods detail is read from o[2] only when
        // exactly three arguments are passed.
        String money = (String) o[0];
        String authCode = (String) o[1];

        if (TextUtils.isEmpty(money) || Double.parseDouble(money) <= 0) {
            payFail("支付金额必须大于0");
            return;
        }
        client_sn = getClient_Sn();
        Map<String, String> param = new HashMap<>();
        param.put("appId", APPID);
        param.put("random", StringUtils.getFixLenthString(6));
        param.put("merchantCode", MCH_ID);
        param.put("outTradeNo", client_sn);
        param.put("totalAmount", Decimal.formatAmtF2Y(money));
        param.put("authCode", authCode);
        param.put("operatorId", "1001");
        param.put("orderSource", "18");
        // Reset first so that a goods detail from an earlier pay cannot change how this order's
        // success is reported.
        includeGoodsDetail = false;
        if (o.length == 3) {
            String goodsDetail = (String) o[2];
            if (!TextUtils.isEmpty(goodsDetail)) {
                param.put("goodsDetail", goodsDetail);
                includeGoodsDetail = true;
            }
        }

        // The sign is computed before it is put, so it is never part of its own input; a field
        // added after this line would go out unsigned.
        String sign = SignUtil_QuickIn.createSign(param, PARTER_KEY);
        param.put("sign", sign);

        LftRequest.pay(param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("LFT Pay:" + e.toString());
                query();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                // A null body ends the callback without a query and without any result.
                if (responseBody == null) {
                    return;
                }
                String json = responseBody.string();
                Logger.i("LFT Pay Response:" + json);
                if (TextUtils.isEmpty(json)) {
                    query();
                    return;
                }
                LftBean payBean = null;
                try {
                    payBean = gson.fromJson(json, LftBean.class);
                } catch (JsonParseException e) {
                    Logger.e("LFT Pay Parse:" + e.toString());
                }
                if (payBean != null) {
                    // The result is final only when both code and orderStatus are SUCCESS. A
                    // FAILED code with sub-code USER_PAYING or SYSTEM_ERROR counts as pending and
                    // is queried; any other reply fails with msg and subMsg.
                    if ("SUCCESS".equals(payBean.getCode()) && "SUCCESS".equals(payBean.getOrderStatus())) {
                        if (includeGoodsDetail) {
                            paySuccess(client_sn, new Object[]{json});
                        } else {
                            paySuccess(client_sn);
                        }
                    } else {
                        if ("FAILED".equals(payBean.getCode()) && ("USER_PAYING".equals(payBean.getSubCode()) || "SYSTEM_ERROR".equals(payBean.getSubCode()))) {
                            query();
                        } else {
                            payFail(payBean.getMsg() + "," + payBean.getSubMsg());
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
        if (TextUtils.isEmpty(client_sn) || isDismiss) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("appId", APPID);
        param.put("random", StringUtils.getFixLenthString(6));
        param.put("merchantCode", MCH_ID);
        param.put("outTradeNo", client_sn);

        String sign = SignUtil_QuickIn.createSign(param, PARTER_KEY);
        param.put("sign", sign);

        LftRequest.query(param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors are retried after 3000 ms and are not logged.
                handler.postDelayed(() -> query(), 3000);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    return;
                }
                String json = responseBody.string();
                Logger.i("LFT Query Response:" + json);

                if (TextUtils.isEmpty(json)) {
                    handler.postDelayed(() -> query(), 3000);
                    return;
                }
                LftBean payBean = null;
                try {
                    payBean = gson.fromJson(json, LftBean.class);
                } catch (JsonParseException e) {
                    Logger.e("LFT Query Parse:" + e.toString());
                }
                if (payBean != null) {
                    if ("SUCCESS".equals(payBean.getCode()) && "SUCCESS".equals(payBean.getOrderStatus())) {
                        if (includeGoodsDetail) {
                            paySuccess(client_sn, new Object[]{json});
                        } else {
                            paySuccess(client_sn);
                        }
                    } else {
                        // Uses the same pending sub-codes as pay, but retries after 3000 ms; the
                        // loop ends only on a final answer, a null body, or isDismiss at the next
                        // call.
                        if ("FAILED".equals(payBean.getCode()) && ("USER_PAYING".equals(payBean.getSubCode()) || "SYSTEM_ERROR".equals(payBean.getSubCode()))) {
                            handler.postDelayed(() -> query(), 3000);
                        } else {
                            payFail(payBean.getMsg() + "," + payBean.getSubMsg());
                        }
                    }
                } else {
                    handler.postDelayed(() -> query(), 3000);
                }
            }
        });
    }

    /**
     * 退款
     */
    @Override
    public void refund(Object... o) {
        // o[0] must be the original order number as a String. o[1] is the refund amount in any
        // type and is sent as String.valueOf gives it, without the Decimal.formatAmtF2Y conversion
        // that pay applies.
        Map<String, String> param = new HashMap<>();
        param.put("appId", APPID);
        param.put("random", StringUtils.getFixLenthString(6));
        param.put("merchantCode", MCH_ID);
        // client_sn now holds the refund number, which refundQuery sends as refundNo, so refund
        // must set it before any refundQuery.
        client_sn = getClient_Sn();
        param.put("refundNo", client_sn);
        param.put("outTradeNo", (String) o[0]);
        param.put("refundAmount", String.valueOf(o[1]));
        String sign = SignUtil_QuickIn.createSign(param, PARTER_KEY);
        param.put("sign", sign);
        // Resets the counter that refundQuery compares against 10.
        refundQueryTimes = 0;

        LftRequest.refund(param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("LFT Refund:%s", e.getMessage());
                refundQuery();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    return;
                }
                String json = responseBody.string();
                Logger.i("LFT refund:%s", json);
                JSONObject refundBean = JSONObject.parseObject(json);
                if (refundBean == null) {
                    refundQuery();
                    return;
                }
                String code = refundBean.getString("code");
                String subCode = refundBean.getString("subCode");
                String msg = refundBean.getString("msg");
                String subMsg = refundBean.getString("subMsg");

                // Only a FAILED code is acted on here; any other code is confirmed through
                // refundQuery rather than reported directly. FAILED with REFUNDING also goes to
                // refundQuery and counts one attempt, while other FAILED replies that have both
                // messages fail at once.
                if ("FAILED".equals(code)) {
                    if ("REFUNDING".equals(subCode)) {
                        refundQuery();
                        refundQueryTimes++;
                    } else {
                        if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(subMsg)) {
                            mListener.fail(msg + subMsg);
                        } else {
                            refundQuery();
                        }
                    }
                } else {
                    refundQuery();
                }
            }
        });
    }

    /**
     * 退款查询
     */
    @Override
    public void refundQuery() {
        // Polls the refund number kept in client_sn; every reply ends in success, failure or a
        // delayed retry, all reported through mListener.
        Map<String, String> param = new HashMap<>();
        param.put("appId", APPID);
        param.put("random", StringUtils.getFixLenthString(6));
        param.put("merchantCode", MCH_ID);
        param.put("refundNo", client_sn);
        String sign = SignUtil_QuickIn.createSign(param, PARTER_KEY);
        param.put("sign", sign);

        LftRequest.refundQuery(param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String message = e.getMessage();
                Logger.e("LFT refundQuery:%s", message);
                // A network error here ends the refund with a failure instead of retrying.
                mListener.fail(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    return;
                }
                String json = responseBody.string();
                Logger.i("LFT refundQuery:%s", json);
                JSONObject refundBean = JSONObject.parseObject(json);
                // A reply with no code cannot be classified, so it is reported as a failed refund
                // query.
                if (refundBean == null || TextUtils.isEmpty(refundBean.getString("code"))) {
                    mListener.fail("退款查询失败");
                    return;
                }
                String code = refundBean.getString("code");
                String subCode = refundBean.getString("subCode");
                String msg = refundBean.getString("msg");
                String subMsg = refundBean.getString("subMsg");

                if ("FAILED".equals(code)) {
                    if ("REFUNDING".equals(subCode)) {
                        // Trace from a counter of 0: each REFUNDING reply at 0 to 10 increments it
                        // and schedules another try in 3000 ms, and the reply that finds it at 11
                        // fails with a timeout, after eleven delayed retries.
                        if (refundQueryTimes > 10) {
                            mListener.fail("退款查询超时");
                            return;
                        }
                        refundQueryTimes++;
                        handler.postDelayed(() -> refundQuery(), 3000);
                    } else {
                        if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(subMsg)) {
                            mListener.fail(msg + subMsg);
                        } else {
                            mListener.fail("退款失败");
                        }
                    }
                } else {
                    // Any non-empty code other than FAILED counts as a finished refund.
                    mListener.success("退款成功");
                }
            }
        });
    }

    /**
     * 会员卡后台
     */
    public void member(String mobile, String memberCardNo, final MySuccessListener listener) {
        // Looks up by mobile number, or by card number only when mobile is empty; with both empty,
        // neither field is sent, and no merchantCode is ever sent. The raw JSON goes to the
        // listener unparsed, and a null or empty body produces no callback.
        Map<String, String> param = new HashMap<>();
        param.put("appId", APPID);
        param.put("random", StringUtils.getFixLenthString(6));

        if (!TextUtils.isEmpty(mobile)) {
            param.put("mobile", mobile);
        } else if (!TextUtils.isEmpty(memberCardNo)) {
            param.put("memberCardNo", memberCardNo);
        }

        String sign = SignUtil_QuickIn.createSign(param, PARTER_KEY);
        param.put("sign", sign);

        LftRequest.member(param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(e.getMessage());
                listener.fail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    return;
                }
                String json = responseBody.string();
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                Logger.i("LFT Member:%s", json);
                listener.success(json);
            }
        });
    }

    @Override
    protected String getPayType() {
        return "LFT";
    }
}
