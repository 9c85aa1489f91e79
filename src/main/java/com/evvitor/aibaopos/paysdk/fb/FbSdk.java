/*
 * Runs FB scanned-code payments and refunds through FbRequest as signed requests, polled until
 * they settle. Each call builds common parameters with getCommParams(), adds biz_content as a JSON
 * string, then signs the sorted map with getSign() before posting. pay() stores the order number
 * in the inherited client_sn, and query() polls that order every 3 s. refund() overwrites
 * client_sn with a new refund number that refundQuery() polls, giving up after about ten pending
 * answers. Payment results go through paySuccess/payFail; refund results go straight to mListener,
 * which setSuccessListener() installs.
 */
package com.evvitor.aibaopos.paysdk.fb;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.http.FbRequest;
import com.evvitor.aibaopos.paysdk.SimpleSdk;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.util.MD5Utils;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * FB支付
 */
public class FbSdk extends SimpleSdk {
    public static final String TAG = "FbSdk";
    private static final String PAY_METHOD = "fbpay.order.pay"; // 刷卡支付
    private static final String REFUND_METHOD = "fbpay.order.refund"; // 退款
    private static final String QUERY_METHOD = "fbpay.order.query"; // 查询订单状态
    private static final String REFUND_QUERY_METHOD = "fbpay.order.refund.query"; // 查询退款状态

    /**
     * Credentials copied from the store pay config. They stay empty until initPayConfig() receives
     * a non-null config, and APP_SECRET enters only the signature, never the parameters.
     */
    private String APP_ID = "";
    private String APP_SECRET = "";
    private String STORE_ID = "";

    public FbSdk(Context mContext) {
        super(mContext);
    }

    @Override
    protected void initPayConfig(wp_store_payconfig payConfig) {
        if (payConfig != null) {
            APP_ID = payConfig.getAppid();
            APP_SECRET = payConfig.getSignKey();
            // The store number is read from the config's remark1 column and sent as store_id with
            // each payment.
            STORE_ID = payConfig.getRemark1();
        }
    }

    @Override
    public void setSuccessListener(MySuccessListener listener) {
        super.setListener(listener);
    }

    /**
     * 刷卡支付，等待支付中时转为查询订单
     */
    @Override
    public void pay(Object... args) {
        super.pay(args);
        // args[0] is the amount in cents as text and args[1] the scanned auth code.
        String money = (String) args[0];
        String authCode = (String) args[1];
        if (TextUtils.isEmpty(money) || Double.parseDouble(money) <= 0) {
            payFail("支付金额必须大于0");
            return;
        }

        client_sn = getClient_Sn();
        TreeMap<String, Object> commParams = getCommParams(PAY_METHOD);
        TreeMap<String, Object> bizContent = new TreeMap<>();
        // The amount arrives in cents and is sent in yuan: "1250" becomes 12.5 before
        // MyDecimal.getMoney() is applied.
        bizContent.put("merchant_order_sn", client_sn);
        bizContent.put("auth_code", authCode);
        // 金额单位：元
        bizContent.put("total_amount", MyDecimal.getMoney(Double.parseDouble(money) / 100));
        // 门店号
        bizContent.put("store_id", STORE_ID);
        // biz_content and all common fields must be in the map before getSign(), since the sign
        // covers every entry present. sign is added last so it is not part of its own input.
        commParams.put("biz_content", JSONObject.toJSONString(bizContent));
        commParams.put("sign", getSign(commParams));

        FbRequest.post(commParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure may hide a completed charge, so the order is queried instead
                // of failed.
                Logger.e("FB Pay:%s", e.getMessage());
                query();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body == null) return;
                JSONObject result = parseJson(body.string());
                if (result == null) {
                    query();
                    return;
                }
                // Only success true together with result_code 200 reaches the order status; any
                // other combination fails with result_message.
                boolean success = result.getBoolean("success");
                int resultCode = result.getInteger("result_code");
                String result_message = result.getString("result_message");
                if (success) {
                    if (resultCode == 200) {
                        JSONObject data = result.getJSONObject("data");
                        String order_status = data.getString("order_status");
                        // Only SUCCESS is settled here. Other statuses go to query(), which handles
                        // the wider set of statuses.
                        if (order_status.equals("USERPAYING")) {//USERPAYING	等待支付中  查询
                            query();
                        } else if (order_status.equals("SUCCESS")) {//SUCCESS 支付成功
                            paySuccess(client_sn);
                        } else {
                            query();
                        }
                    } else {
                        payFail(result_message);
                    }
                } else {
                    payFail(result_message);
                }
            }
        });
    }

    /**
     * 查询订单是否完成
     */
    @Override
    public void query() {
        // Looks up the order by client_sn, so pay() must have set it first; a refund() in between
        // changes which number is sent.
        TreeMap<String, Object> commParams = getCommParams(QUERY_METHOD);
        TreeMap<String, Object> bizContent = new TreeMap<>();
        bizContent.put("merchant_order_sn", client_sn);
        commParams.put("biz_content", JSONObject.toJSONString(bizContent));
        commParams.put("sign", getSign(commParams));
        FbRequest.post(commParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("FB query:%s", e.getMessage());
                // Network errors retry after 3 s on the inherited handler, with no limit on
                // attempts.
                handler.postDelayed(() -> FbSdk.this.query(), 3000);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body == null) return;
                JSONObject result = parseJson(body.string());
                if (result == null) {
                    handler.postDelayed(() -> FbSdk.this.query(), 3000);
                    return;
                }
                boolean success = result.getBoolean("success");
                int resultCode = result.getInteger("result_code");
                String result_message = result.getString("result_message");
                if (success) {
                    if (resultCode == 200) {
                        JSONObject data = result.getJSONObject("data");
                        String order_status = data.getString("order_status");
                        // USERPAYING and REVOKING are re-checked in 3 s, REVOKED and CLOSED end in
                        // failure, and any status not listed is also retried.
                        if (order_status.equals("USERPAYING")
                                || order_status.equals("REVOKING")) {//USERPAYING	等待支付中  查询
                            handler.postDelayed(() -> FbSdk.this.query(), 3000);
                        } else if (order_status.equals("SUCCESS")) {//SUCCESS 支付成功
                            paySuccess(client_sn);
                        } else if (order_status.equals("REVOKED")
                                || order_status.equals("CLOSED")) {
                            // The failure text is the response's result_message, not the order
                            // status.
                            payFail(result.getString("result_message"));
                        } else {
                            handler.postDelayed(() -> FbSdk.this.query(), 3000);
                        }

                    } else {
                        payFail(result_message);
                    }
                } else {
                    payFail(result_message);
                }
            }
        });
    }

    @Override
    public void refund(Object... args) {
        TreeMap<String, Object> commParams = getCommParams(REFUND_METHOD);
        TreeMap<String, Object> bizContent = new TreeMap<>();
        // args[0] is the paid order number and args[1] the refund amount; String.valueOf turns a
        // null into the text "null".
        String order_sn = String.valueOf(args[0]);
        String refund_amount = String.valueOf(args[1]);

        bizContent.put("merchant_order_sn", order_sn);
        // A new refund number replaces client_sn. refundQuery() reads it from there, and it also
        // changes the number any pending query() would send.
        client_sn = getClient_Sn();
        bizContent.put("merchant_refund_sn", client_sn);
        bizContent.put("refund_amount", refund_amount);
        commParams.put("biz_content", JSONObject.toJSONString(bizContent));
        commParams.put("sign", getSign(commParams));
        // Resets the pending-answer counter that refundQuery() compares against 10.
        refundQueryTimes = 0;

        FbRequest.post(commParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("FB refund:%s", e.getMessage());
                // A lost response is checked with refundQuery() rather than failed, since the
                // refund may have been accepted.
                refundQuery();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body == null) return;
                String responseStr = body.string();
                Logger.i("FB refund response:%s", responseStr);
                JSONObject responseBody = parseJson(responseStr);
                if (responseBody == null) {
                    refundQuery();
                    return;
                }
                boolean success = responseBody.getBooleanValue("success");
                int result_code = responseBody.getIntValue("result_code");
                if (success && result_code == 200) {
                    // Polling starts and the counter goes to 1, usually before the first answer
                    // arrives. Refund results on this path go to mListener, not
                    // paySuccess/payFail.
                    refundQuery();
                    refundQueryTimes++;
                } else {
                    mListener.fail(responseBody.getString("result_message"));
                }
            }
        });
    }

    @Override
    public void refundQuery() {
        TreeMap<String, Object> commParams = getCommParams(REFUND_QUERY_METHOD);
        TreeMap<String, Object> bizContent = new TreeMap<>();
        // Looks up the refund by the refund number that refund() stored in client_sn.
        bizContent.put("merchant_refund_sn", client_sn);
        commParams.put("biz_content", JSONObject.toJSONString(bizContent));
        commParams.put("sign", getSign(commParams));
        FbRequest.post(commParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String msg = e.getMessage();
                Logger.e("FB refundQuery:%s", msg);
                // Unlike query(), a network error here ends the refund as failed without retrying.
                mListener.fail(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body == null) return;
                String responseStr = body.string();
                Logger.i("FB refundQuery:%s", responseStr);
                JSONObject responseBody = parseJson(responseStr);
                if (responseBody == null) {
                    mListener.fail("退款查询失败");
                    return;
                }
                boolean success = responseBody.getBooleanValue("success");
                int result_code = responseBody.getIntValue("result_code");
                if (success && result_code == 200) {
                    JSONObject data = responseBody.getJSONObject("data");
                    String refund_status = data.getString("refund_status");
                    // String.valueOf turns a missing refund_status into "null", which reaches the
                    // default case instead of throwing in the switch.
                    switch (String.valueOf(refund_status)) {
                        case "REFUND_SUCCESS":
                            // 退款成功
                            mListener.success("退款成功");
                            break;
                        case "REFUND_FAIL": // 退款失败
                            mListener.fail("退款失败");
                            break;
                        case "REFUND_PROCESSING": // 退款处理中
                            // Pending refunds retry every 3 s until the counter passes 10.
                            // Starting from 1 after refund(), answers at 1 through 10 each
                            // schedule a retry, so typically the 11th pending answer, about 30 s
                            // in, fails with 退款查询超时.
                            if (refundQueryTimes > 10) {
                                mListener.fail("退款查询超时");
                                break;
                            }
                            refundQueryTimes++;
                            handler.postDelayed(() -> FbSdk.this.refundQuery(), 3000);
                            break;
                        default:
                            mListener.fail("退款失败");
                            break;
                    }
                } else {
                    mListener.fail(responseBody.getString("result_message"));
                }
            }
        });
    }

    /**
     * 获取FB公共参数,不同的接口可以设置不同的公共参数，在这里统一处理。
     */
    private TreeMap<String, Object> getCommParams(String method) {
        // Every FB method shares these fields and only method differs. nonce is the current time
        // in whole seconds (milliseconds / 1000), so two calls in the same second share it.
        TreeMap<String, Object> commParams = new TreeMap<>();
        commParams.put("app_id", APP_ID);
        commParams.put("method", method);
        commParams.put("format", "json");
        commParams.put("sign_method", "md5");
        commParams.put("nonce", System.currentTimeMillis() / 1000);
        commParams.put("version", "1.0");
        return commParams;
    }

    private String getSign(TreeMap<String, Object> commParams) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : commParams.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }

        // Drops the trailing & and appends the secret with no separator, e.g.
        // "app_id=A&...&version=1.0" followed directly by S. The uppercase MD5 of that text is the
        // sign.
        String src_sign = sb.substring(0, sb.length() - 1);
        src_sign += APP_SECRET; // 秘钥一定是放在参数的最后一个
        String sign = MD5Utils.getUppercase(src_sign);
        Logger.i("FB src sign:%s", sign);
        return sign;
    }

    @Override
    protected String getPayType() {
        return "FB";
    }
}
