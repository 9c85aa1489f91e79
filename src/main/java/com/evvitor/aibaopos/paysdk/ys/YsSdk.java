/*
 * Runs a barcode payment through the gateway and follows up on its result, on top of the shared
 * SimpleSdk flow. initPayConfig copies the store's settings into static fields shared by all
 * instances and loads the signing keys. pay checks those settings, creates the trade number kept
 * in outTradeNo, and sends the signed payment request. When the outcome is unclear, query asks for
 * the trade status and re-posts itself on handler every 3000 ms until a final status arrives or
 * isDismiss is set.
 */
package com.evvitor.aibaopos.paysdk.ys;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.http.YsRequest;
import com.evvitor.aibaopos.paysdk.SimpleSdk;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class YsSdk extends SimpleSdk {
    private static final String TAG="YsSdk";
    /**
     * Set by pay and read by query; query does nothing while it is empty.
     */
    private String outTradeNo;
    /**
     * These fields are static, so a value set from one store config stays visible to every later
     * instance until it is overwritten.
     */
    private static String partnerId;//商户号
    private static String sellerId;//商户
    private static String sellerName;//商户名称
    private static String businessCode;//业务代码
    private static String pfxPwd;
    private static String YS_PFX_URL;//证书下载路径

    public YsSdk(Context context) {
        super(context);
    }


    /**
     * Empty config values leave the previous static value in place rather than clearing it. Keys
     * are reloaded only when a certificate password is present, and getAuthKeys expects the
     * certificate file to be on disk already.
     */
    @Override
    protected void initPayConfig(wp_store_payconfig payConfig) {
        // SimpleSdk.hasPayConfig passes null when the channel has no config
        if (payConfig == null) return;
        if (!TextUtils.isEmpty(payConfig.getAppid())){
            partnerId=payConfig.getAppid();
        }
        if (!TextUtils.isEmpty(payConfig.getMchId())){
            sellerId=payConfig.getMchId();
        }
        if (!TextUtils.isEmpty(payConfig.getSysServiceProviderId())){
            sellerName=payConfig.getSysServiceProviderId();
        }
        if (!TextUtils.isEmpty(payConfig.getPayStoreNo())){
            businessCode=payConfig.getPayStoreNo();
        }
        if (!TextUtils.isEmpty(payConfig.getPayStoreAuthToken())){
            pfxPwd=payConfig.getPayStoreAuthToken();
            Utils.getAuthKeys(pfxPwd);
        }
    }

    @Override
    public void setSuccessListener(MySuccessListener successListener) {
    }

    @Override
    public void pay(Object... args) {
        super.pay(args);

        // pfxPwd is not part of this check; without loaded keys, the request builder returns null
        // and pay returns further down.
        if (TextUtils.isEmpty(partnerId) || TextUtils.isEmpty(sellerId)
                || TextUtils.isEmpty(sellerName) || TextUtils.isEmpty(businessCode)) {
            T.showShort("银盛支付配置信息为空");
            return;
        }

        // args[0] is the amount as a string in the smallest currency unit and args[1] is the
        // buyer's scanned auth code; both are cast without a type check.
        String totalFee = (String) args[0];
        String authNo = (String) args[1];
        if (TextUtils.isEmpty(totalFee) || Double.parseDouble(totalFee) <= 0) {
            payFail("支付金额必须大于0");
            return;
        }

        // Stored on the instance so that query looks up this same trade.
        outTradeNo = getClient_Sn();

        try {
            String requestString = Utils.buildQrCodeRequest(partnerId, outTradeNo, totalFee, sellerId, sellerName, businessCode, authNo);
            // Null means signing failed, and Utils has already logged the error.
            if (requestString == null) return;

            Logger.i("YS Pay");
            YsRequest.pay(Const.QRCODE_URL, requestString, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network error does not show whether the charge went through, so the trade
                    // is queried instead of being failed.
                    Logger.e(e.getMessage());
                    query();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.body() == null) return;
                    String resp = response.body().string();
                    Logger.i("YS返回数据:" + resp);
                    JSONObject respMap = parseJson(resp);
                    if (respMap == null) {
                        // An unparseable reply leaves the outcome just as uncertain, so it is also
                        // resolved by querying.
                        query();
                        return;
                    }
                    String sign = respMap.getString("sign");
                    JSONObject responseMap = respMap.getJSONObject("ysepay_online_barcodepay_response");
                    if (responseMap == null) {
                        payFail("YS响应内容为空");
                        return;
                    }
                    // A reply without the sign field is treated as a failure.
                    if (TextUtils.isEmpty(sign)) {
                        payFail("YS响应签名为空");
                        return;
                    }
                    String code = responseMap.getString("code");
                    String trade_status = responseMap.getString("trade_status");
                    String msg = String.format("%s:%s", responseMap.getString("msg"), responseMap.getString("sub_msg"));
                    // Only gateway code 10000 counts as accepted. Within it, TRADE_SUCCESS
                    // completes the payment, TRADE_PROCESS hands over to polling, and any other
                    // status fails.
                    if (code.equals("10000")) {
                        if (trade_status.equals(Const.TRADE_SUCCESS)) {
                            paySuccess(outTradeNo);
                        } else if (trade_status.equals(Const.TRADE_PROCESS)) {
                            query();
                        } else {
                            Logger.e(msg);
                            payFail(msg);
                        }
                    } else {
                        Logger.e(msg);
                        payFail(msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            payFail(e.toString());
        }
    }

    @Override
    public void query() {
        // Ends the polling loop once isDismiss is set or no trade has been started.
        if (TextUtils.isEmpty(outTradeNo) || isDismiss) return;
        try {
            String requestString = Utils.buildQueryRequest(partnerId, outTradeNo);
            if (requestString == null) return;
            Logger.i("YS Query");
            YsRequest.query(Const.QUERY_URL, requestString, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.e(TAG, e.getMessage());
                    // Retries after 3000 ms on network errors. There is no retry count, so the
                    // loop ends only through isDismiss or a final status.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            query();
                        }
                    }, 3000);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.body() == null) return;
                    String body = response.body().string();
                    Logger.i("YS Query Resp:" + body);
                    JSONObject respMap = parseJson(body);
                    if (respMap == null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                query();
                            }
                        }, 3000);
                        return;
                    }
                    String sign = respMap.getString("sign");
                    JSONObject responseMap = respMap.getJSONObject("ysepay_online_trade_query_response");
                    if (responseMap == null) {
                        payFail("YS响应内容为空");
                        return;
                    }
                    if (TextUtils.isEmpty(sign)) {
                        payFail("YS响应签名为空");
                        return;
                    }
                    String code = responseMap.getString("code");
                    String trade_status = responseMap.getString("trade_status");
                    String msg = String.format("%s:%s", responseMap.getString("msg"), responseMap.getString("trade_status"));
                    if (code.equals("10000")) {
                        if (trade_status.equals(Const.TRADE_SUCCESS)) {
                            paySuccess(outTradeNo);
                        } else if (trade_status.equals(Const.TRADE_PROCESS) || trade_status.equals(Const.TRADE_ABNORMALITY) || trade_status.equals(Const.WAIT_BUYER_PAY)) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    query();
                                }
                            }, 3000);
                        } else {
                            Logger.e(msg);
                            payFail(msg);
                        }
                    } else {
                        Logger.e(msg);
                        payFail(msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            payFail(e.toString());
        }
    }

    @Override
    public void refund(Object... arg) {

    }

    @Override
    public void refundQuery() {

    }

    @Override
    protected String getPayType() {
        return "YS";
    }
}
