/*
 * Pays through the Anhui rural-commercial bank's micro-pay channel. initPayConfig copies the
 * merchant number, sign key and terminal number into static Const fields, which Utils reads when
 * it builds and signs each request. While the SPUtils first-order flag is set, pay first signs in
 * to get a batch number and stores it in Const.BatchNo, and only then submits the payment; later
 * payments submit straight away. The submit response either ends the payment or hands over to
 * query, which polls with the same outTradeNo every 5 seconds until a final order status arrives
 * or isDismiss is set. Each successful payment increments Const.TransNo, which becomes the trace
 * number of the next request.
 */
package com.evvitor.aibaopos.paysdk.anns;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.http.AnNsRequest;
import com.evvitor.aibaopos.paysdk.SimpleSdk;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.util.SPUtils;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AnNsSdk extends SimpleSdk {
    public static final String TAG = "AnNsSdk";
    /**
     * Order number of the current payment. pay sets it and every query reuses it; query does
     * nothing while it is empty.
     */
    private String outTradeNo;

    @Override
    protected void initPayConfig(wp_store_payconfig config) {
        // SimpleSdk.hasPayConfig passes null when the channel has no config
        if (config == null) return;
        // These are static fields shared by every instance and read by Utils for each request, so
        // they must be set before pay builds a request.
        Const.MerchantNo = config.getAppid();
        // The terminal number comes from preferences, not from the config, and pay rejects the
        // payment while it is empty.
        Const.TerminalNo = SPUtils.getANNSTerminalNo();
        Const.SIGNKEY = config.getSignKey();

    }

    @Override
    protected String getPayType() {
        return "NS";
    }


    public AnNsSdk(Context context) {
        super(context);

    }


    @Override
    public void pay(Object... objects) {
        super.pay(objects);
        // The appid is read through a static call on the config class; an empty value means the
        // channel has not been opened, and the payment fails before any request.
        if (TextUtils.isEmpty(wp_store_payconfig.getAppid())) {
            payFail("请先开通该渠道");
            return;
        }
        if (TextUtils.isEmpty(SPUtils.getANNSTerminalNo())) {
            payFail("请先设置终端号");
            return;
        }

        String transAmount = (String) objects[0];
        String auth = (String) objects[1];
        // The amount is checked to be a positive number but is then sent as the original string,
        // with no conversion.
        if (TextUtils.isEmpty(transAmount) || Double.parseDouble(transAmount) <= 0) {
            payFail("请输入正确的支付金额");
            return;
        }
        // A new order number is made for each attempt and logged so that server records can be
        // matched to it.
        outTradeNo = getClient_Sn();
        Logger.i("ANNS pay-outTradeNo:%s", outTradeNo);
        try {
            // The first-order flag is cleared only after a batch number has been received, so a
            // failed sign-in makes the next payment sign in again.
            if (SPUtils.getANNSIsFirstOrder()) {
                // The sign-in body carries only the merchant and terminal numbers plus the
                // signature.
                AnNsRequest.signIn(Utils.buildSignIn(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Logger.e("ANNS pay:%s", e.getMessage());
                        payFail("安徽农商银行签到失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A response without a body returns here without reporting success or
                        // failure.
                        if (response.body() == null) return;
                        String body = response.body().string();
                        Logger.i("ANNS Pay Response:%s", body);
                        // An HTTP 500 status is treated as a server error.
                        if (response.code() == 500) {
                            payFail("访问支付服务出错");
                            return;
                        }
                        JSONObject json = parseJson(body);
                        // A body that does not parse gives a null json, and that case and a
                        // missing batchNo both end the payment as failed.
                        String batchNo = json == null ? null : json.getString("batchNo");
                        if (TextUtils.isEmpty(batchNo)) {
                            Logger.e("获取本日批次号失败");
                            payFail("获取本日批次号失败");
                        } else {
                            // The batch number is stored before the payment is built, because
                            // buildMicroPay reads Const.BatchNo.
                            Const.BatchNo = batchNo;
                            SPUtils.setANNSIsFirstOrder(false);
                            try {
                                AnNsRequest.pay(Utils.buildMicroPay(outTradeNo, transAmount, auth), new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        Logger.e("ANNS pay:%s", e.getMessage());
                                        // A failed payment request hands over to query, which
                                        // looks the order up by outTradeNo.
                                        query();
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        if (response.body() == null) return;
                                        JSONObject json = parseJson(response.body().string());
                                        String resultCode = json == null ? null : json.getString("resultCode");
                                        // Code 03 is a final failure that carries the server's
                                        // message. Only 00 goes on to read the order status, and
                                        // any other code or an unparsed body is queried.
                                        if ("03".equals(resultCode)) {
                                            payFail(json.getString("resultMessage"));
                                        } else if ("00".equals(resultCode)) {
                                            // The three order ids are kept in Const so that the
                                            // next query request can send them back.
                                            Const.CposOrderId = json.getString("cposOrderId");
                                            Const.ReferNo = json.getString("referNo");
                                            Const.ItpOrderId = json.getString("itpOrderId");
                                            // Status 1 and 2 (pending or paying) start polling, 3
                                            // is success, and 4 and 5 are failures. Any other
                                            // status is queried.
                                            switch (json.getString("orderStatus")) {
                                                case "1":
                                                case "2":
                                                    query();
                                                    break;
                                                case "3":
                                                    paySuccess(outTradeNo);
                                                    // TransNo rises only after a success, so the next
                                                    // request gets a new trace number; for example, 1
                                                    // gives "000001" and the next payment uses "000002".
                                                    Const.TransNo++;
                                                    break;
                                                case "4":
                                                    payFail("交易失败");
                                                    break;
                                                case "5":
                                                    payFail("交易关闭");
                                                    break;
                                                default:
                                                    query();
                                                    break;
                                            }
                                        } else {
                                            query();
                                        }

                                    }
                                });

                            } catch (InvalidKeySpecException e) {
                                // Signing errors raised while building this nested payment request
                                // are only printed here; the outer catch blocks do not see them.
                                e.printStackTrace();
                            } catch (SignatureException e) {
                                e.printStackTrace();
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            } catch (InvalidKeyException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

            } else {
                // Later payments skip sign-in and reuse the batch number already held in
                // Const.BatchNo.
                AnNsRequest.pay(Utils.buildMicroPay(outTradeNo, transAmount, auth), new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Logger.e("ANNS Pay:%S", e.getMessage());
                        query();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.body() == null) return;
                        String body1 = response.body().string();
                        Logger.i("ANNS Pay:%s", body1);
                        JSONObject json = parseJson(body1);
                        String resultCode = json == null ? null : json.getString("resultCode");
                        // The resultCode and orderStatus rules match those of the sign-in path
                        // above.
                        if ("03".equals(resultCode)) {
                            payFail(json.getString("resultMessage"));
                        } else if ("00".equals(resultCode)) {
                            Const.CposOrderId = json.getString("cposOrderId");
                            Const.ReferNo = json.getString("referNo");
                            Const.ItpOrderId = json.getString("itpOrderId");
                            switch (json.getString("orderStatus")) {
                                case "1":
                                case "2":
                                    query();
                                    break;
                                case "3":
                                    paySuccess(outTradeNo);
                                    Const.TransNo++;
                                    break;
                                case "4":
                                    payFail("交易失败");
                                    break;
                                case "5":
                                    payFail("交易关闭");
                                    break;
                                default:
                                    query();
                                    break;
                            }
                        } else {
                            query();
                        }

                    }
                });

            }
        } catch (InvalidKeySpecException e) {
            // The outer catch blocks cover signing errors from building the sign-in or payment
            // request and I/O errors from sending it, and each ends the payment with the exception
            // text.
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
        // Same guard as the first step of pay's polling: no order number, or isDismiss set, stops
        // the loop.
        if (TextUtils.isEmpty(outTradeNo) || isDismiss) return;
        try {
            AnNsRequest.query(Utils.buildOrderQuery(outTradeNo), new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.e("ANNS Query:%s", e.getMessage());
                    // A network failure retries the query after 5000 ms, with no limit on
                    // attempts.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            query();
                        }
                    }, 5000);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.body() == null) return;
                    String body1 = response.body().string();
                    Logger.i("ANNS Query Response:%s", body1);
                    JSONObject json = parseJson(body1);
                    if (json == null) {
                        // A body that cannot be parsed is treated like a network failure and
                        // queried again after 5 seconds.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                query();
                            }
                        }, 5000);
                        return;
                    }
                    String resultCode = json.getString("resultCode");
                    // Result codes C4, C0 and 2021 end the payment with the server's message, and
                    // 00 goes on to read the order status; any other code schedules no further
                    // query.
                    if (resultCode.equals("C4") || resultCode.equals("C0") || resultCode.equals("2021")) {
                        payFail(json.getString("resultMessage"));
                    } else if (resultCode.equals("00")) {
                        //订单状态
                        Const.CposOrderId = json.getString("cposOrderId");
                        // The ids returned by the query replace the stored ones, so later queries
                        // send the newest values.
                        Const.ReferNo = json.getString("referNo");
                        Const.ItpOrderId = json.getString("itpOrderId");
                        // Statuses 1 and 2 wait 5 seconds and query again, 3 is success and
                        // advances TransNo, and 4 and 5 are failures; any other status, such as 6,
                        // ends polling with no result reported.
                        switch (json.getString("orderStatus")) {
                            case "1":
                            case "2":
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        query();
                                    }
                                }, 5000);
                                break;
                            case "3":
                                paySuccess(outTradeNo);
                                Const.TransNo++;
                                break;
                            case "4":
                                payFail("交易失败");
                                break;
                            case "5":
                                payFail("交易关闭");
                                break;
                        }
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
    public void refund(Object... objects) {

    }


    @Override
    public void refundQuery() {

    }


    @Override
    public void setSuccessListener(MySuccessListener successListener) {

    }
}
