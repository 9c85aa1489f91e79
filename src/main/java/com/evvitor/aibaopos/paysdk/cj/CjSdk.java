/*
 * Runs a scanned-code payment against the CJ gateway and settles it by polling. pay() stores a new
 * outTradeNo, sends a micropay body built by Utils, and hands any unsettled or unreadable answer
 * to query(). query() asks for the order status again every 3 seconds through the inherited
 * handler until it reads a success or failure state, or isDismiss is set. initPayConfig() writes
 * the static Const fields that Utils reads when signing, so it must run before pay(). Both paths
 * report through the inherited paySuccess/payFail.
 */
package com.evvitor.aibaopos.paysdk.cj;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.http.CjRequest;
import com.evvitor.aibaopos.paysdk.SimpleSdk;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CjSdk extends SimpleSdk {
    public static final String TAG = "CjSdk";
    /**
     * Order number of the attempt in progress. pay() sets it and every query() retry reads it, so
     * a new pay() also changes which order any pending retry looks up.
     */
    private String outTradeNo;

    public CjSdk(Context context) {
        super(context);
    }

    @Override
    protected void initPayConfig(wp_store_payconfig payConfig) {
        // A null config leaves the earlier Const values in place. Because the fields are static,
        // the last configured instance's credentials apply to every CjSdk and to every Utils
        // request.
        if (payConfig != null) {
            Const.APP_ID = payConfig.getAppid();
            Const.MCH_NO = payConfig.getMchId();
            Const.APP_SECRET = payConfig.getSignKey();
        }
    }

    @Override
    public void pay(Object... args) {
        super.pay(args);
        // args[0] is the amount text and args[1] the scanned auth code; both must be Strings or
        // the casts throw.
        String money = (String) args[0];
        String authCode = (String) args[1];
        // Empty or non-positive amounts fail before an order number is taken, e.g. "0" stops here
        // while "0.01" goes on.
        if (TextUtils.isEmpty(money) || Double.parseDouble(money) <= 0) {
            payFail("支付金额必须大于0");
            return;
        }

        outTradeNo = getClient_Sn();
        Logger.i(" CJ pay-outTradeNo:" + outTradeNo);
        // Signing and I/O exceptions thrown by CjRequest.pay are caught below; each ends the
        // attempt with payFail(e.toString()) and no polling.
        try {
            CjRequest.pay(Utils.buildReqMicroPay(authCode, outTradeNo, money), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A transport failure leaves the charge outcome unknown, so the order is
                    // looked up with query() rather than failed.
                    Logger.e("CJ Pay:" + e.getMessage());
                    query();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String res = response.body().string();
                    Logger.i("CJ Pay Response:" + res);
                    // Empty bodies and text that parseJson() returns null for both fall through to
                    // query(), since they say nothing about the charge.
                    if (!TextUtils.isEmpty(res)) {
                        JSONObject jsonObject = parseJson(res);
                        if (jsonObject != null) {
                            // Code 0 means trade_state decides: 0 (unpaid) is polled, 1 settles
                            // the order, and any other state fails with its label from
                            // getTradeState().
                            String code = jsonObject.getString("code");
                            if ("0".equals(code)) {
                                String tradeState = jsonObject.getString("trade_state");
                                if ("0".equals(tradeState)) {//未支付
                                    query();
                                } else if ("1".equals(tradeState)) {//支付成功
                                    paySuccess(outTradeNo);
                                } else {
                                    payFail(getTradeState(tradeState));
                                }
                            } else if ("303".equals(code)) {
                                query();
                            } else {
                                // Any other code fails with the code followed directly by err_msg
                                // when present, e.g. code 12 with err_msg "bad" gives
                                // "错误代码:12bad".
                                String resultMsg = "错误代码:" + code;
                                if (jsonObject.getString("err_msg") != null) {
                                    resultMsg += jsonObject.getString("err_msg");
                                }
                                Logger.e(resultMsg);
                                payFail(resultMsg);
                            }
                        } else {
                            query();
                        }
                    } else {
                        query();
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
        }

    }


    @Override
    public void query() {
        Logger.i("CJ query-outTradeNo:" + outTradeNo);
        // With no order number there is nothing to look up, so the loop stops. Each scheduled
        // retry also checks the inherited isDismiss flag again before sending.
        if (TextUtils.isEmpty(outTradeNo)) return;
        if (isDismiss) {
            return;
        }
        try {
            // Only out_trade_no goes into the refresh body; the refund number argument is null.
            CjRequest.query(Utils.buildReqRefresh(outTradeNo, null), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.e("CJ Query" + e.toString());
                    // Network errors retry after 3 s on the inherited handler with no attempt
                    // limit, until a response settles the order or a guard above stops the loop.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            query();
                        }
                    }, 3000);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String res = response.body().string();
                    Logger.i("CJ Query Response:" + res);
                    if (!TextUtils.isEmpty(res)) {
                        JSONObject jsonObject = parseJson(res);
                        if (jsonObject != null) {
                            String code = jsonObject.getString("code");
                            if ("0".equals(code)) {
                                String tradeState = jsonObject.getString("trade_state");
                                // Unpaid orders are re-checked every 3 s, e.g. a payment completed
                                // about 20 s later is seen on roughly the seventh retry.
                                if ("0".equals(tradeState)) {//未支付
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            query();
                                        }
                                    }, 3000);
                                } else if ("1".equals(tradeState)) {//支付成功
                                    paySuccess(outTradeNo);
                                } else {
                                    payFail(getTradeState(tradeState));
                                }
                            } else if ("303".equals(code)) {
                                // Code 303 is retried like an unpaid order.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        query();
                                    }
                                }, 3000);
                            } else {
                                // Other codes stop polling and fail with the code plus err_msg.
                                String resultMsg = "错误代码:" + code;
                                if (jsonObject.getString("err_msg") != null) {
                                    resultMsg += jsonObject.getString("err_msg");
                                }
                                Logger.e(resultMsg);
                                payFail(resultMsg);
                            }
                        } else {
                            // Unreadable or empty query responses retry instead of failing.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    query();
                                }
                            }, 3000);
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
        }

    }

    /**
     * Turns a trade_state code into the label shown on failure. Codes 0 to 6 have labels, e.g. "6"
     * gives 已关闭, while null or any other value gives 未知状态. Only codes other than 0 and 1 reach it
     * from pay() and query().
     */
    private String  getTradeState(String state) {
        if ("0".equals(state)) {
            return "未支付";
        } else if ("1".equals(state)) {
            return "支付成功";
        } else if ("2".equals(state)) {
            return "支付失败";
        } else if ("3".equals(state)) {
            return "已退款";
        } else if ("4".equals(state)) {
            return "已撤销";
        } else if ("5".equals(state)) {
            return "部分退款";
        } else if ("6".equals(state)) {
            return "已关闭";
        }
        return "未知状态";
    }

    @Override
    protected String getPayType() {
        return "CJ";
    }

    @Override
    public void refund(Object... args) {

    }

    @Override
    public void refundQuery() {

    }

    @Override
    public void setSuccessListener(MySuccessListener listener) {
    }
}
