/*
 * Runs a scan-to-pay payment against the payment service. pay checks the amount, divides it by 100
 * into a two-decimal string, stamps a trade number, and sends the request built by Utils. Any
 * unclear outcome hands over to query, which polls every three seconds until the order succeeds,
 * fails or returns "error", or until isDismiss is set. Both methods share outTradeNo, which pay
 * may replace with the server's payNumber before polling starts. Refund, refund query, pay-config
 * and listener hooks do nothing.
 */
package com.evvitor.aibaopos.paysdk.nxh;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.http.NxhRequest;
import com.evvitor.aibaopos.paysdk.SimpleSdk;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NXHSdk extends SimpleSdk {

    public static final String TAG = "nxhSdk";

    public NXHSdk(Context context) {
        super(context);
    }

    @Override
    protected String getPayType() {
        return "NXH";
    }

    /**
     * Reads nothing from the store pay config; the request fields come from Sp and the machine
     * code in Utils instead.
     */
    @Override
    protected void initPayConfig(wp_store_payconfig payconfig) {

    }

    /**
     * Trade number shared by pay and query: pay sets it from the clock, the server may swap it for
     * its own payNumber on code "333333", and every query sends it; query does nothing while it is
     * empty.
     */
    private String outTradeNo;

    /**
     * The listener is not stored, so it never receives a callback from this class.
     */
    @Override
    public void setSuccessListener(MySuccessListener successListener) {

    }

    @Override
    public void pay(Object... objects) {
        super.pay(objects);
        // objects[0] is the amount and objects[1] the code scanned from the customer; fewer than
        // two entries or non-String values throw here before any request.
        final String money = (String) objects[0];
        final String autoCode = (String) objects[1];
        // Empty, zero and negative amounts fail without a request; a non-numeric string makes
        // parseDouble throw NumberFormatException, which nothing here catches.
        if (TextUtils.isEmpty(money) || Double.parseDouble(money) <= 0) {
            payFail("支付金额必须大于0");
            return;
        }
        // Millisecond timestamp in a 17-digit form, so two payments started in the same
        // millisecond would share a trade number.
        outTradeNo = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        // Treats the input as hundredths: "1234" gives 12.34 and then "12.34", and "5" gives
        // "0.05"; Locale.US keeps '.' as the decimal separator on any device locale.
        String newMoney = String.format(Locale.US, "%.2f", Double.parseDouble(money) / 100);
        try {
            // The two nulls leave out discountableAmt and goodsTag, so Utils sends only the full
            // amount.
            NxhRequest.pay(
                    Utils.buildPayReqString(
                            autoCode,
                            newMoney,
                            outTradeNo,
                            null,
                            null),
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A transport failure does not prove that the charge failed, so the
                            // order status is polled instead of failing.
                            Logger.e("NXH Pay:%s", e.toString());
                            query();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.body() != null) {
                                // The body can be read only once, so result is the single copy
                                // used below.
                                String result = response.body().string();
                                Logger.e("NXH Pay Response:%s", result);
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject object = parseJson(result);
                                    if (object != null) {
                                        String code = object.getString("code");
                                        // Only "error" (fail with the server's msg) and "000000"
                                        // (immediate success) end the flow here; every other reply
                                        // falls through to polling.
                                        if ("error".equals(code)) {
                                            String msg = object.getString("msg");
                                            payFail(msg);
                                        } else if ("000000".equals(code)){
                                            paySuccess(outTradeNo);
                                        } else if ("333333".equals(code)){
                                            // Code "333333" means the server has its own payment
                                            // number; later queries use it in place of the local
                                            // timestamp number.
                                            JSONObject dataObject = object.getJSONObject("data");
                                            String payNumber = dataObject.getString("payNumber");
                                            if (!TextUtils.isEmpty(payNumber)) {
                                                outTradeNo = payNumber;
                                            }
                                            query();
                                        } else {
                                            // Unknown codes, unparsable JSON, and empty or missing
                                            // bodies all poll rather than fail, because the
                                            // payment may still have gone through.
                                            query();
                                        }
                                    } else {
                                        query();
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
            Logger.e("NXH Pay:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        } catch (SignatureException e) {
            Logger.e("NXH Pay:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        } catch (NoSuchAlgorithmException e) {
            Logger.e("NXH Pay:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        } catch (InvalidKeyException e) {
            Logger.e("NXH Pay:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        } catch (IOException e) {
            Logger.e("NXH Pay:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        }
    }

    @Override
    public void query() {
        // Both ends the poll chain: once isDismiss is set, a retry that is already scheduled
        // returns here instead of sending another request.
        if (TextUtils.isEmpty(outTradeNo) || isDismiss) {
            return;
        }
        try {
            NxhRequest.query(
                    Utils.buildQueryReqString(outTradeNo),
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Logger.e("NXH Query:%s", e.toString());
                            // Network errors retry after 3000 ms through the inherited handler,
                            // with no limit on how many times.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    query();
                                }
                            }, 3000L);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.body() != null) {
                                String result = response.body().string();
                                Logger.i("NXH Query Response:%s", result);
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject object = parseJson(result);
                                    // Query replies use "success" for an answered request, unlike
                                    // pay's "000000"; an unparsable body gives a null code and
                                    // takes the retry branch below.
                                    String code = object == null ? null : object.getString("code");
                                    if ("success".equals(code)) {
                                        JSONObject dataObject = object.getJSONObject("data");
                                        // A missing data object counts as status 0, which takes
                                        // the final retry branch.
                                        int transactionStatus = dataObject == null ? 0 : dataObject.getIntValue("transactionStatus");
                                        // Status 1 is paid and 2 is failed; 3, 4 and every other
                                        // value keep polling every three seconds.
                                        if (transactionStatus == 1) {
                                            paySuccess(outTradeNo);
                                        } else if (transactionStatus == 2){
                                            payFail("支付失败");
                                        } else if (transactionStatus == 3){
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    query();
                                                }
                                            }, 3000L);
                                        } else if (transactionStatus == 4){
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    query();
                                                }
                                            }, 3000L);
                                        } else {
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    query();
                                                }
                                            }, 3000L);
                                        }
                                    } else if ("error".equals(code)) {
                                        String msg = object.getString("msg");
                                        payFail(msg);
                                    } else {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                query();
                                            }
                                        }, 3000L);
                                    }
                                } else {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            query();
                                        }
                                    }, 3000L);
                                }
                            } else {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        query();
                                    }
                                }, 3000L);
                            }
                        }
                    }
            );
        } catch (InvalidKeySpecException e) {
            Logger.e("NXH Query:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        } catch (SignatureException e) {
            Logger.e("NXH Query:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        } catch (NoSuchAlgorithmException e) {
            Logger.e("NXH Query:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        } catch (InvalidKeyException e) {
            Logger.e("NXH Query:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        } catch (IOException e) {
            Logger.e("NXH Query:" + e.getMessage());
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
}
