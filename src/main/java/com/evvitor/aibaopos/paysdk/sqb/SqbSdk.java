/*
 * Runs a scanned-code payment against a second backend and then polls for its outcome. pay
 * validates the amount, builds a JSON command with a new client_sn and a payway taken from the
 * code's prefix, signs it as terminal_sn plus the MD5 of the JSON and terminal_key, and sends it
 * through SqbRequest. The reply goes to paySuccess, payFail or query. query looks the order up by
 * terminal_sn and client_sn and reschedules itself on the shared handler every 3000 ms until the
 * order is PAID or PAY_CANCELED, client_sn is empty, or isDismiss is set. Refund, refund query and
 * the success listener do nothing.
 */
package com.evvitor.aibaopos.paysdk.sqb;

import android.content.Context;
import android.text.TextUtils;

import com.evvitor.aibaopos.http.SqbRequest;
import com.evvitor.aibaopos.paysdk.SimpleSdk;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.util.MD5Utils;
import com.google.gson.JsonParseException;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class SqbSdk extends SimpleSdk {
    public static final String TAG = "SqbSdk";
    private String terminal_sn;
    private String terminal_key;

    public SqbSdk(Context context) {
        super(context);
    }

    @Override
    protected void initPayConfig(wp_store_payconfig config) {
        if (config != null) {
            // The terminal serial and key are read from the config's remark3 and remark4 fields;
            // with no config both become empty strings.
            terminal_sn = config.getRemark3();
            terminal_key = config.getRemark4();
        } else {
            terminal_sn = "";
            terminal_key = "";
        }
    }

    @Override
    public void pay(Object... objects) {
        super.pay(objects);
        String money = (String) objects[0];
        String dynamicId = (String) objects[1];
        // An empty or non-positive amount fails locally and sends no request.
        if (TextUtils.isEmpty(money) || Double.parseDouble(money) <= 0) {
            payFail("支付金额必须大于0");
            return;
        }
        client_sn = getClient_Sn();
        String json = null;
        String sign = null;
        JSONObject cmdMap = new JSONObject();
        try {
            cmdMap.put("terminal_sn", terminal_sn);
            cmdMap.put("client_sn", client_sn);
            cmdMap.put("total_amount", money);//单位:分
            // getPayway runs inside the try block, so a code that is null, shorter than two
            // characters or not numeric at the start ends in the catch below and fails the
            // payment.
            cmdMap.put("payway", getPayway(dynamicId));
            cmdMap.put("dynamic_id", dynamicId);
            cmdMap.put("subject", "goods");
            cmdMap.put("operator", "aibao");
            json = cmdMap.toString();
            // The signature is terminal_sn, a space, and the digest of the JSON text followed by
            // the key; for example serial "T1" gives "T1 " plus MD5(json + key).
            sign = terminal_sn + " " +
                    MD5Utils.encode(json + terminal_key);
        } catch (Exception e) {
            Logger.e("SQB Pay:" + e.getMessage());
            e.printStackTrace();
            // Unlike the lookup, a failure while building the command fails the payment at once
            // instead of sending a partial request.
            payFail("支付失败");
            return;
        }
        // The object is serialized again for the body; it has not changed since it was signed, so
        // the body matches the signed text.
        SqbRequest.pay(cmdMap.toString(), sign, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("SQB Pay:" + e.toString());
                // A transport error leaves the outcome unknown, so a lookup follows at once.
                query();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Logger.i("SQB Pay Response:" + result);
                if (TextUtils.isEmpty(result)) {
                    query();
                    return;
                }
                SqbBean sqbBean;
                try {
                    sqbBean = gson.fromJson(result, SqbBean.class);
                } catch (JsonParseException e) {
                    Logger.e("SQB Pay:" + e.toString());
                    query();
                    return;
                }
                // "200" only means the request was accepted; biz_response decides the rest.
                // IN_PROGRESS looks the order up now; PAY_FAIL and FAIL fail with its
                // error_message; PAY_SUCCESS succeeds. Otherwise order_status PAID succeeds and
                // PAY_CANCELED fails, and anything else looks the order up.
                if (sqbBean != null && "200".equals(sqbBean.getResult_code())) {
                    if (sqbBean.getBiz_response() != null && "IN_PROGRESS".equals(sqbBean.getBiz_response().getResult_code())) {
                        query();
                    } else if (sqbBean.getBiz_response() != null && "PAY_FAIL".equals(sqbBean.getBiz_response().getResult_code())) {
                        payFail(sqbBean.getBiz_response().getError_message());
                    } else if (sqbBean.getBiz_response() != null && "FAIL".equals(sqbBean.getBiz_response().getResult_code())) {
                        payFail(sqbBean.getBiz_response().getError_message());
                    } else if (sqbBean.getBiz_response() != null && "PAY_SUCCESS".equals(sqbBean.getBiz_response().getResult_code())) {
                        // The backend order number from data.sn is handed to paySuccess, or ""
                        // when data is absent.
                        paySuccess(sqbBean.getBiz_response() != null && sqbBean.getBiz_response().getData() != null ? sqbBean.getBiz_response().getData().getSn() : "");
                    } else if (sqbBean.getBiz_response() != null && sqbBean.getBiz_response().getData() != null && "PAID".equals(sqbBean.getBiz_response().getData().getOrder_status())) {
                        paySuccess(sqbBean.getBiz_response() != null && sqbBean.getBiz_response().getData() != null ? sqbBean.getBiz_response().getData().getSn() : "");
                    } else if (sqbBean.getBiz_response() != null && sqbBean.getBiz_response().getData() != null && "PAY_CANCELED".equals(sqbBean.getBiz_response().getData().getOrder_status())) {
                        // Falls back to the default failure text when biz_response has no error
                        // message.
                        payFail(sqbBean.getBiz_response() != null && !TextUtils.isEmpty(sqbBean.getBiz_response().getError_message()) ? sqbBean.getBiz_response().getError_message() : "支付失败");
                    } else {
                        query();
                    }
                } else {
                    // A null bean or an outer code other than "200" fails the payment, using the
                    // top-level error_message when there is one.
                    payFail(sqbBean != null && sqbBean.getError_message() != null ? sqbBean.getError_message() : "支付失败");
                }
            }
        });
    }

    @Override
    public void refund(Object... objects) {

    }

    @Override
    public void refundQuery() {

    }

    @Override
    public void query() {
        // Ends the polling chain; this is the only exit besides reaching PAID or PAY_CANCELED.
        if (TextUtils.isEmpty(client_sn) || isDismiss) return;
        String json = null;
        String sign = null;
        JSONObject cmdMap = new JSONObject();
        try {
            cmdMap.put("terminal_sn", terminal_sn);
            // sn is sent empty, so the lookup is keyed on client_sn alone.
            cmdMap.put("sn", "");
            cmdMap.put("client_sn", client_sn);
            json = cmdMap.toString();
            // Same signing scheme as pay, applied to the lookup JSON.
            sign = terminal_sn + " " +
                    MD5Utils.encode(json + terminal_key);
        } catch (Exception e) {
            Logger.e("SQB Query:" + e.toString());
            e.printStackTrace();
        }
        SqbRequest.query(cmdMap.toString(), sign, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures are retried after 3000 ms without being logged.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        query();
                    }
                }, 3000);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Logger.i("SQB Query Response:" + result);
                // An empty body is retried after 3000 ms.
                if (TextUtils.isEmpty(result)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            query();
                        }
                    }, 3000);
                    return;
                }
                // A parse failure leaves this null, which falls through to the 3000 ms retry at
                // the end.
                SqbBean sqbBean = null;
                try {
                    sqbBean = gson.fromJson(result, SqbBean.class);
                } catch (JsonParseException e) {
                    Logger.e("SQB Query:" + e.toString());
                }
                // Unlike pay, biz result codes such as PAY_FAIL or FAIL are not final here; only
                // order_status PAID or PAY_CANCELED ends the polling, and any other state waits
                // 3000 ms.
                if (sqbBean != null && "200".equals(sqbBean.getResult_code())) {
                    if (sqbBean.getBiz_response() != null && "IN_PROGRESS".equals(sqbBean.getBiz_response().getResult_code())) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                query();
                            }
                        }, 3000);
                    } else if (sqbBean.getBiz_response() != null && sqbBean.getBiz_response().getData() != null && "PAID".equals(sqbBean.getBiz_response().getData().getOrder_status())) {
                        paySuccess(sqbBean.getBiz_response() != null && sqbBean.getBiz_response().getData() != null ? sqbBean.getBiz_response().getData().getSn() : "");
                    } else if (sqbBean.getBiz_response() != null && sqbBean.getBiz_response().getData() != null && "PAY_CANCELED".equals(sqbBean.getBiz_response().getData().getOrder_status())) {
                        payFail(sqbBean.getBiz_response() != null && !TextUtils.isEmpty(sqbBean.getBiz_response().getError_message()) ? sqbBean.getBiz_response().getError_message() : "支付失败");
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                query();
                            }
                        }, 3000);
                    }
                } else {
                    // A non-"200" or unparsed lookup reply is retried, where pay would fail on the
                    // same reply.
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
    public void setSuccessListener(MySuccessListener mySuccessListener) {
    }

    /**
     * Maps the numeric value of the code's first two characters to a payway, using the ranges the
     * inline comments label. For example "13…" gives 13 and "3", "28…" gives 28 and "1", and "62…"
     * matches neither range and gives "".
     */
    private String getPayway(String code) {
        String payType = "";
        double i = Double.parseDouble(code.substring(0, 2));
        if (10 <= i && i <= 15)//微信
            payType = "3";
        else if (25 <= i && i <= 30)//支付宝
            payType = "1";
        return payType;
    }

    @Override
    protected String getPayType() {
        // Type identifier this SDK reports to SimpleSdk.
        return "SQB";
    }
}
