/*
 * Runs a barcode payment through an HTTP service that answers in JSON. initPayConfig copies the
 * store config into the static fields of Const, which Utils reads to build and sign each request,
 * so all instances share the last config loaded. pay stores a new order number in outTradeNo and
 * sends it through HdRequest.pay. It reports success on resultCode "1", hands "2" to query, and
 * fails on anything else. query looks up the same order and, while the order is still in progress,
 * schedules itself on the inherited handler every 3 seconds until a final status arrives or
 * isDismiss is set.
 */
package com.evvitor.aibaopos.paysdk.hd;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.http.HdRequest;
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

public class HdSdk extends SimpleSdk {

    public static final String TAG = "HdSdk";

    /**
     * Order number shared by pay and query. pay sets it and query reads it on every retry, so a
     * new pay points any polling still pending at the new order.
     */
    private String outTradeNo;

    public HdSdk(Context context) {
        super(context);
    }

    @Override
    protected void initPayConfig(wp_store_payconfig config) {
        // A null config leaves the values Const already holds. signKey becomes APP_SECRET, which
        // Utils.getSignCode places around the string it signs.
        if (config != null) {
            Const.APP_ID = config.getAppid();
            Const.APP_MCHT_NO = config.getMchId();
            Const.APP_SECRET = config.getSignKey();
            Const.APP_STORE_NO = config.getSysServiceProviderId();
        }
    }

    @Override
    public void setSuccessListener(MySuccessListener successListener) {

    }

    @Override
    public void pay(Object... params) {
        super.pay(params);
        // params must hold the amount string at index 0 and the auth code at index 1; a
        // non-numeric amount throws NumberFormatException at the check below.
        final String amount = (String) params[0];
        String auth_code = (String) params[1];

        if (TextUtils.isEmpty(amount) || Double.parseDouble(amount) <= 0.0) {
            payFail("支付金额必须大于0");
            return;
        }

        // The order number must be at least four characters long, because Utils.buildPayRequest
        // uses its first four as confirmCode.
        outTradeNo = getClient_Sn();
        Logger.i(" Hd pay-outTradeNo:" + outTradeNo);

        try {
            // The checked exceptions caught below come from the HdRequest.pay call itself and fail
            // the payment at once; failures after the request is sent reach onFailure instead.
            HdRequest.pay(Utils.buildPayRequest(auth_code, outTradeNo, amount), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure leaves the outcome unknown, so the order is checked with
                    // query instead of being failed.
                    Logger.e("Hd Pay:" + e.getMessage());
                        query();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // A reply with no body, empty text, unparsable JSON or no resultCode fails the
                    // payment at once, using the raw body as the message where there is one.
                    if (response.body() != null) {
                        String body = response.body().string();
                        Logger.i("Hd Pay:" + body);
                        if(!TextUtils.isEmpty(body)){
                            JSONObject jsonObject = parseJson(body);
                            if (jsonObject == null) {
                                payFail(body);
                                return;
                            }
                            String resultCode = jsonObject.getString("resultCode");
                            if(resultCode == null){
                                payFail(body);
                                return;
                            }
                            // resultCode "1" means paid, and "2" means not yet decided and is
                            // resolved by query. Any other value fails with the reply's errorDesc.
                            if (resultCode.equals("1")) {
                                paySuccess(outTradeNo);
                            } else if (resultCode.equals("2")) {
                                query();
                            } else {
                                payFail(jsonObject.getString("errorDesc"));
                            }
                        }else {
                            Logger.i("Hd Pay 返回对象内容为空");
                            payFail("Hd Pay 返回对象内容为空");
                        }
                    }else {
                        Logger.i("Hd Pay 返回对象body为空");
                        payFail("Hd Pay 返回对象body为空");
                    }
                }
            });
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
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            payFail(e.toString());
        }
    }

    @Override
    public void refund(Object... params) {

    }

    @Override
    public void refundQuery() {

    }

    @Override
    public void query() {
        Logger.i("HD query-outTradeNo:" + outTradeNo);
        // Polling stops when there is no order number yet or once isDismiss is set; each scheduled
        // retry passes through this check again.
        if (TextUtils.isEmpty(outTradeNo) || isDismiss) {
            return;
        }
        try {
            // Only the merchant number and outTradeNo go into the query map.
            HdRequest.query(Utils.buildQueryRequest(outTradeNo, null), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failures retry after 3 seconds instead of failing.
                    Logger.e("Hd Query" + e.getMessage());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            query();
                        }
                    }, 3 * 1000);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {


                    // A missing body, empty text, unparsable JSON or missing resultCode ends the
                    // payment with payFail rather than another try.
                    if (response.body() != null) {
                        String body = response.body().string();
                        Logger.i("Hd Query:" + body);
                        if(!TextUtils.isEmpty(body)){
                            JSONObject jsonObject = parseJson(body);
                            if (jsonObject == null) {
                                payFail(body);
                                return;
                            }
                            String resultCode = jsonObject.getString("resultCode");
                            String tradeStatus = jsonObject.getString("tradeStatus");
                            if(resultCode == null){
                                payFail(body);
                                return;
                            }
                            // With resultCode "1", tradeStatus gives the order state. "1" is still
                            // in progress and polls again after 3 seconds, and "2" is paid. "0"
                            // and "3" to "7" fail with a fixed message: not paid, partly refunded,
                            // refunded, closed, cancelled and payment failed. For example,
                            // statuses "1", "1", "2" give two waits and then paySuccess.
                            if (resultCode.equals("1")) {
                                if (tradeStatus.equals("0")) {
                                    payFail("订单未支付");
                                } else if (tradeStatus.equals("1")) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            query();
                                        }
                                    }, 3 * 1000);
                                } else if (tradeStatus.equals("2")) {
                                    paySuccess(outTradeNo);
                                } else if (tradeStatus.equals("3")) {
                                    payFail("订单已部分退款");
                                } else if (tradeStatus.equals("4")) {
                                    payFail("订单已退款");
                                } else if (tradeStatus.equals("5")) {
                                    payFail("订单已关闭");
                                } else if (tradeStatus.equals("6")) {
                                    payFail("订单已撤销");
                                } else if (tradeStatus.equals("7")) {
                                    payFail("支付失败");
                                }
                            } else if (resultCode.equals("2")) {
                                // resultCode "2" is also treated as pending and retried after 3
                                // seconds, while any other code fails with errorDesc.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        query();
                                    }
                                }, 3 * 1000);
                            } else {
                                payFail(jsonObject.getString("errorDesc"));
                            }
                        }else {
                            Logger.i("Hd Query 返回对象内容为空");
                            payFail("Hd Query 返回对象内容为空");
                        }
                    }else {
                        Logger.i("Hd Query 返回对象body为空");
                        payFail("Hd Query 返回对象body为空");
                    }
                }
            });
        } catch (InvalidKeySpecException e) {
            // Exceptions thrown by the HdRequest.query call itself end the payment instead of
            // scheduling another try.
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
    protected String getPayType() {
        return "HD";
    }
}
