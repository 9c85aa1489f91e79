/*
 * Takes a payment amount and a customer auth code, sends one scan-code payment through PayRequest,
 * and reports the result through the base class's paySuccess and payFail. When the payment call
 * fails without a recognised final error, it falls back to query, which looks the trade up by the
 * client serial that pay stored and repeats every 3 seconds until a final status arrives or
 * isDismiss is set. hasPayConfig depends only on a stored service number, so pay must run before
 * query can do anything.
 */
package com.evvitor.aibaopos.paysdk.aibao;

import android.content.Context;
import android.text.TextUtils;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.http.PayRequest;
import com.evvitor.aibaopos.http.bean.GetTradeStatus;
import com.evvitor.aibaopos.http.bean.ScanCode;
import com.evvitor.aibaopos.paysdk.SimpleSdk;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.util.Decimal;
import com.orhanobut.logger.Logger;

/**
 * 爱宝
 */

public class AibaoPaySdk extends SimpleSdk {


    public AibaoPaySdk(Context context) {
        super(context);

    }

    @Override
    public boolean hasPayConfig() {
        // The channel counts as configured only when Sp holds a non-empty service number.
        return !TextUtils.isEmpty(Sp.getServiceNo());
    }

    @Override
    public void pay(Object... objects) {
        super.pay(objects);
        // The first argument is the amount string and the second is the auth code; a non-String
        // argument or fewer than two arguments throws before any request is sent.
        String total = (String) objects[0];
        String auth = (String) objects[1];
        // An empty or non-positive amount fails at once without a request; a string that is not a
        // number makes parseDouble throw.
        if (TextUtils.isEmpty(total) || Double.parseDouble(total) <= 0) {
            payFail("支付金额必须大于0");
            return;
        }
        // A fresh serial is kept in the shared client_sn field for each payment, and query depends
        // on it to find the trade.
        client_sn = getClient_Sn();
        // The amount passes through Decimal.formatAmtF2Y before it is parsed to a double, and isWX
        // picks the wallet flag from the auth code.
        PayRequest.scanCode(mContext, isWX(auth), Double.parseDouble(Decimal.formatAmtF2Y(total)), client_sn, "AiBao", auth, new DisposeDataListener<ScanCode>() {
            @Override
            public void onSuccess(ScanCode scanCode) {
                // Success reports the transaction id that the scan-code response returns.
                paySuccess(scanCode.getTransId());
            }

            @Override
            public void onFailure(OkHttpException e) {
                String errorMsg = e.getEmsg();
                Logger.e("pay:%s", errorMsg);

                // Only error code 9999 can end the payment as failed here; any other failure hands
                // over to query to learn the trade's real status.
                if (e.getEcode() == 9999) {
                    //商户未绑定微信/支付宝账户
                    if (errorMsg.contains("没注册入网")) {
                        if (isWX(auth)) {
                            Logger.e("商户未绑定微信账号");
                            payFail("商户未绑定微信账号");
                        } else {
                            Logger.e("商户未绑定支付宝账号");
                            payFail("商户未绑定支付宝账号");
                        }
                    } else if (errorMsg.contains("40004")) {
                        // A 9999 message containing "40004" fails with the server's own text, and
                        // any other 9999 message is polled instead.
                        payFail(errorMsg);
                    } else {
                        query();
                    }
                } else {
                    query();
                }
            }
        });
    }

    @Override
    public void query() {
        // Polling stops when no serial has been set yet or once isDismiss is set; besides a final
        // status, this guard is the only thing that ends the 3-second loop.
        if (TextUtils.isEmpty(client_sn) || isDismiss) return;
        PayRequest.getTradeStatus(mContext, client_sn, new DisposeDataListener<GetTradeStatus>() {
            @Override
            public void onSuccess(GetTradeStatus getTradeStatus) {
                int status = getTradeStatus.getSellStatus();
                Logger.i("SellId:%s支付状态:%s", getTradeStatus.getSellId(), String.valueOf(status));
                // Sell status 1 is success and 3, 4 or 5 are failures; any other value, such as 2,
                // schedules another query 3000 ms later on the handler.
                if (status == 1) {
                    paySuccess(getTradeStatus.getSellId());
                } else if (status == 3 || status == 4 || status == 5) {
                    payFail("支付失败");
                } else {
                    handler.postDelayed(() -> query(), 3000);
                }
            }

            @Override
            public void onFailure(OkHttpException e) {
                // A failed status request is retried every 3 seconds for as long as the guard at
                // the top of query allows.
                handler.postDelayed(() -> query(), 3000);
            }
        });
    }


    @Override
    public void refund(Object... objects) {

    }


    @Override
    public void setSuccessListener(MySuccessListener successListener) {

    }

    //是否微信
    private boolean isWX(String auth) {
        // The first two characters of the auth code are read as a number, and 10 to 15 count as
        // WeChat. For example, "134..." gives 13, which is WeChat. A code not starting with two
        // digits counts as 0 (not WeChat); a code shorter than two characters throws.
        String first2 = auth.substring(0, 2);
        double code = first2.matches("[0-9]{2}") ? Double.parseDouble(first2) : 0;
        return 10 <= code && code <= 15;
    }

    @Override
    protected void initPayConfig(wp_store_payconfig config) {

    }

    @Override
    protected String getPayType() {
        return null;
    }

    @Override
    public void refundQuery() {

    }

}
