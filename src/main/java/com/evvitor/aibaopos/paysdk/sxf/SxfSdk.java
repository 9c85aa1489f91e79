/*
 * Runs one scan-code payment for the NSXF pay type and then confirms it by polling. hasPayConfig
 * loads the store's row for that type. It puts the RSA keys into static RSAUtil fields and the org
 * id and merchant number into this instance, so it must succeed before pay or query can send
 * usable requests. pay sends the charge: a verified success ends at paySuccess, a hard failure at
 * payFail, and any unclear outcome hands off to query. query re-asks for the trade status every
 * 3000 ms until it reaches SUCCESS or FAIL, a check fails or the instance is dismissed.
 */
package com.evvitor.aibaopos.paysdk.sxf;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.google.gson.Gson;
import com.evvitor.aibaopos.http.PayRequest;
import com.evvitor.aibaopos.http.bean.GetTradeStatusSXF;
import com.evvitor.aibaopos.http.bean.ScanCodeSXF;
import com.evvitor.aibaopos.paysdk.SimpleSdk;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.aibaopos.storage.sql.dao.read.wp_store_payconfigRead;
import com.evvitor.aibaopos.utils.RSASignature;
import com.evvitor.aibaopos.utils.RSAUtil;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class SxfSdk extends SimpleSdk {

    /**
     * Filled only by hasPayConfig and sent with every pay and query request; null until that
     * method has returned true.
     */
    private String AibaoSxfOrgid, AibaoSxfMno;

    public SxfSdk(Context mContext) {
        super(mContext);
    }

    @Override
    public boolean hasPayConfig() {
        // No row for the type gives false and leaves the keys and ids from any earlier call
        // untouched.
        wp_store_payconfig config = new wp_store_payconfigRead().getPayConfig(getPayType());
        if (config != null) {
            // The keys go into static fields, so every instance shares them, and responses are
            // verified against them later.
            RSAUtil.PUBLIC_SXF = config.getRemark1();
            RSAUtil.PRIVATE_SXF = config.getRemark2();
            AibaoSxfOrgid = config.getAppid();
            AibaoSxfMno = config.getPayStoreNo();
            return true;
        }
        return false;
    }

    @Override
    protected String getPayType() {
        return "NSXF";
    }

    @Override
    protected void initPayConfig(wp_store_payconfig config) {

    }

    @Override
    public void pay(Object... params) {
        super.pay(params);
        // params holds the amount string first and the customer's scanned auth code second; both
        // are cast without checks.
        String amt = (String) params[0];
        String auth_code = (String) params[1];
        // The amount must be present and above zero, e.g. "0" or "" fails here before any request
        // is sent or client_sn is made.
        if (!TextUtils.isEmpty(amt) && !(Double.parseDouble(amt) <= 0)) {
        } else {
            payFail("支付金额必须大于0");
            return;
        }
        // A new client_sn for each pay; query later looks up this value.
        client_sn = getClient_Sn();
        PayRequest.scanCodeSXF2(mContext, Double.parseDouble(Decimal.formatAmtF2Y(amt)), auth_code, getPayway(auth_code), client_sn, AibaoSxfOrgid, AibaoSxfMno, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                String response = (String) responseObj;
                Logger.i("SXF Pay Response:" + response);
                // OrderedField with a LinkedHashMap keeps keys in the order they arrive, so the
                // content rebuilt for the signature check follows the response's own order.
                HashMap resultMap = JSON.parseObject(response, LinkedHashMap.class, Feature.OrderedField);
                Object code = resultMap.get("code");
                if ("0000".equals(code)) {
                    // Only a reply whose outer code is 0000 is checked; sign is removed before the
                    // content is rebuilt so it is not part of what is verified.
                    String sign = resultMap.get("sign").toString();
                    resultMap.remove("sign");
                    String signCheckStr = RSASignature.getOrderContent(resultMap);
                    Logger.i("SXF Pay Check Sign:" + signCheckStr);
                    boolean check = RSASignature.doCheck(signCheckStr, sign, RSAUtil.PUBLIC_SXF);
                    // A bad signature on the pay reply is not treated as a failure; the outcome is
                    // re-read through query instead.
                    if (!check) {
                        Logger.e("SXF Pay Check Sign failed");
                        query();
                        return;
                    }
                    Logger.i("SXF Pay Check Sign success!");

                    ScanCodeSXF bean = new Gson().fromJson(response, ScanCodeSXF.class);
                    // The outer code only says the call went through, and bizCode decides the
                    // charge: 2002, 2068 and 9003 show the message and poll, and any other code
                    // that is not 0000 fails.
                    if ("0000".equals(bean.getRespData().getBizCode())) {
                        paySuccess(bean.getRespData().getUuid());
                    } else if ("2002".equals(bean.getRespData().getBizCode()) || "2068".equals(bean.getRespData().getBizCode())
                            || "9003".equals(bean.getRespData().getBizCode())) {
                        T.showLong(bean.getRespData().getBizMsg());
                        query();
                    } else {
                        payFail("支付失败：bizCode=" + bean.getRespData().getBizCode() + ",bizMsg=" + bean.getRespData().getBizMsg());
                    }
                } else {
                    // With no code at all the text is a generic failure; otherwise it is msg
                    // followed by the code in brackets.
                    payFail(resultMap.get("code") == null ? "交易失败" : resultMap.get("msg") + "(" + (String) resultMap.get("code") + ")");
                }
            }

            @Override
            public void onFailure(OkHttpException e) {
                // A network error leaves the charge state unknown, so it polls rather than
                // failing.
                query();
            }
        });
    }

    /**
     * Picks the channel from the first two characters of the auth code, which must be at least two
     * long. A numeric prefix from 10 to 15 gives WECHAT, e.g. 134... yields 13 and WECHAT. A
     * prefix of 28... or a non-numeric one (taken as 0) stays ALIPAY.
     */
    private String getPayway(String auth_code) {
        String payway = "ALIPAY";
        String first2 = auth_code.substring(0, 2);
        double code = first2.matches("[0-9]{2}") ? Double.parseDouble(first2) : 0;
        if (10 <= code && code <= 15) {
            payway = "WECHAT";
        } else if (25 <= code && code < 30) {
        }
        return payway;
    }

    @Override
    public void refund(Object... params) {

    }

    @Override
    public void query() {
        // There is nothing to ask about before pay has set client_sn, and once the instance is
        // dismissed the polling chain stops here.
        if (TextUtils.isEmpty(client_sn) || isDismiss)
            return;
        PayRequest.getTradeStatusSXF2(mContext, client_sn, AibaoSxfOrgid, AibaoSxfMno, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                String response = (String) responseObj;
                Logger.i("SXF Query Response:" + response);
                HashMap resultMap = JSON.parseObject(response, LinkedHashMap.class, Feature.OrderedField);
                Object code = resultMap.get("code");
                if ("0000".equals(code)) {
                    String sign = resultMap.get("sign").toString();
                    resultMap.remove("sign");
                    String signCheckStr = RSASignature.getOrderContent(resultMap);
                    Logger.i("SXF Pay Check Sign:" + signCheckStr);
                    boolean check = RSASignature.doCheck(signCheckStr, sign, RSAUtil.PUBLIC_SXF);
                    if (!check) {
                        Logger.e("SXF Query Check Sign failed");
                        // Unlike pay, a bad signature on the status reply ends the payment as
                        // failed.
                        payFail("支付失败：验签失败");
                        return;
                    }
                    Logger.i("SXF Pay Check Sign success");

                    GetTradeStatusSXF bean = new Gson().fromJson(response, GetTradeStatusSXF.class);
                    // Any tranSts other than SUCCESS or FAIL, including null, counts as still
                    // pending and schedules another query after 3000 ms.
                    if ("SUCCESS".equals(bean.getRespData().getTranSts())) {
                        paySuccess(bean.getRespData().getUuid());
                    } else if ("FAIL".equals(bean.getRespData().getTranSts())) {
                        payFail("支付失败");
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                query();
                            }
                        }, 3000);
                    }
                } else {
                    payFail("支付失败：code=" + resultMap.get("code") + ",msg=" + (String) resultMap.get("msg"));
                }
            }

            @Override
            public void onFailure(OkHttpException e) {
                // Network errors retry after the same 3000 ms delay, with no limit other than
                // dismissal.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        query();
                    }
                }, 3000);
            }
        });
    }

    @Override
    public void refundQuery() {
    }

    @Override
    public void setSuccessListener(MySuccessListener listener) {

    }
}
