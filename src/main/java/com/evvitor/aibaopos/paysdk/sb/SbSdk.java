/*
 * Runs a scanned-code payment against one backend and then polls for its outcome. pay validates
 * the amount, takes a new client_sn, builds a JSON request signed with access_token, sends it
 * through SbRequest, and routes the reply to paySuccess, payFail or query. query signs a lookup
 * that reuses the trace, time and out_trade_no saved during pay, and reschedules itself on the
 * shared handler every 3000 ms until a final code arrives. client_sn, gson, handler and isDismiss
 * come from SimpleSdk, and the merchant, terminal and key fields are set by initPayConfig. Refund,
 * refund query and the success listener do nothing.
 */
package com.evvitor.aibaopos.paysdk.sb;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.http.SbRequest;
import com.evvitor.aibaopos.paysdk.SimpleSdk;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.util.MD5Utils;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SbSdk extends SimpleSdk {
    public static final String TAG = "SbSdk";
    private String MCH_ID;//商户号
    private String terminal_id;//终端号
    /**
     * Never sent as a field of its own; it is only appended as the last part of each signed
     * string.
     */
    private String access_token;//签约秘钥
    /**
     * Holds the value from the last parsed pay reply and is sent, and signed, in every lookup; it
     * stays empty until a reply carries one.
     */
    private String out_trade_no = "";

    /**
     * pay_trace and pay_time copy the terminal_trace and terminal_time of the last createPay, so a
     * lookup names the original request while carrying its own fresh terminal_time.
     */
    private String pay_trace;
    private String pay_time;

    public SbSdk(Context context) {
        super(context);
    }

    @Override
    protected void initPayConfig(wp_store_payconfig config) {
        if (config != null) {
            MCH_ID = config.getMchId();
            terminal_id = config.getAppid();
            access_token = config.getSignKey();
        } else {
            MCH_ID = "";
            terminal_id = "";
            access_token = "";
        }
    }

    @Override
    public void pay(Object... params) {
        super.pay(params);
        String money = (String) params[0];//金额
        String cardNum = (String) params[1];//付款码
        // An empty or non-positive amount such as "0" or "-0.5" fails locally and sends no
        // request.
        if (TextUtils.isEmpty(money) || Double.parseDouble(money) <= 0) {
            payFail("支付金额必须大于0");
            return;
        }
        // Each payment gets a new client_sn; createPay uses it as terminal_trace and query uses it
        // as its key, so it must be set before createPay runs.
        client_sn = getClient_Sn();
        JSONObject json = new JSONObject();
        // Besides building the DTO, createPay records pay_trace and pay_time for later lookups.
        SbPayDTO payDTO = createPay(money, cardNum);
        try {
            json.put("pay_ver", payDTO.getPay_ver());
            json.put("pay_type", payDTO.getPay_type());
            json.put("service_id", payDTO.getService_id());
            json.put("merchant_no", payDTO.getMerchant_no());
            json.put("terminal_id", payDTO.getTerminal_id());
            json.put("terminal_trace", payDTO.getTerminal_trace());
            json.put("terminal_time", payDTO.getTerminal_time());
            json.put("auth_no", payDTO.getAuth_no());
            json.put("total_fee", payDTO.getTotal_fee());
            json.put("order_body", payDTO.getOrder_body());
            // The digest covers this exact string: fields in this fixed order, joined with "&",
            // with access_token last, so changing the order or a value changes the signature;
            // order_body is sent but not signed.
            String keySign = "pay_ver=" + payDTO.getPay_ver() + "&pay_type=" + payDTO.getPay_type() +
                    "&service_id=" + payDTO.getService_id() + "&merchant_no=" + payDTO.getMerchant_no() +
                    "&terminal_id=" + payDTO.getTerminal_id() + "&terminal_trace=" + payDTO.getTerminal_trace()
                    + "&terminal_time=" + payDTO.getTerminal_time() + "&auth_no=" + payDTO.getAuth_no() +
                    "&total_fee=" + payDTO.getTotal_fee() + "&access_token=" + access_token;
            String sign = MD5Utils.encode(keySign);
            json.put("key_sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SbRequest.pay(json.toJSONString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("SB Pay:" + e.toString());
                // A transport error leaves the charge state unknown, so the status is looked up at
                // once instead of being reported as a failure.
                query();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Logger.i("SB Pay Response:" + result);
                if (TextUtils.isEmpty(result)) {
                    query();
                    return;
                }
                // A body that cannot be parsed or parses to null is treated as an unknown outcome and looked up.
                PosPrepayRe bean = null;
                try {
                    bean = gson.fromJson(result, PosPrepayRe.class);
                } catch (Exception e) {
                    Logger.e("SB Pay:" + e.toString());
                }
                if (bean != null) {
                    // Saved so that later lookups carry it; a reply without it resets the field to
                    // empty.
                    out_trade_no = TextUtils.isEmpty(bean.getOut_trade_no()) ? "" : bean.getOut_trade_no();
                    // Success needs "01" in both codes. "02" in return_code or "03" in result_code
                    // triggers a lookup. Any other pair fails with
                    // "return_code,return_msg,result_code"; for example return_code "01",
                    // result_code "02" and message "x" give "01,x,02".
                    if ("01".equals(bean.getReturn_code()) && "01".equals(bean.getResult_code()))//支付成功
                        paySuccess(bean.getOut_trade_no());
                    else if ("02".equals(bean.getReturn_code()) || "03".equals(bean.getResult_code()))//进行中
                        query();
                    else payFail(bean.getReturn_code() + "," + bean.getReturn_msg() + "," + bean.getResult_code());
                } else query();
            }
        });
    }

    @Override
    public void refund(Object... params) {

    }

    @Override
    public void refundQuery() {

    }

    @Override
    public void query() {
        // Ends the polling chain. Apart from a final paySuccess or payFail, an empty client_sn or
        // a set isDismiss is the only thing that stops the 3000 ms rescheduling.
        if (TextUtils.isEmpty(client_sn) || isDismiss) return;
        JSONObject json = new JSONObject();
        // Built fresh on each attempt, so terminal_time changes each time while terminal_trace
        // stays the payment's client_sn.
        SbQueryDTO queryDTO = createQuery();
        try {
            json.put("pay_ver", queryDTO.getPay_ver());
            json.put("pay_type", queryDTO.getPay_type());
            json.put("service_id", queryDTO.getService_id());
            json.put("merchant_no", queryDTO.getMerchant_no());
            json.put("terminal_id", queryDTO.getTerminal_id());
            json.put("terminal_trace", queryDTO.getTerminal_trace());
            json.put("terminal_time", queryDTO.getTerminal_time());
            json.put("pay_trace", queryDTO.getPay_trace());
            json.put("pay_time", queryDTO.getPay_time());
            json.put("out_trade_no", queryDTO.getOut_trade_no());
            // out_trade_no is signed, but pay_trace and pay_time travel unsigned.
            String keySign = "pay_ver=" + queryDTO.getPay_ver() + "&pay_type=" + queryDTO.getPay_type() +
                    "&service_id=" + queryDTO.getService_id() + "&merchant_no=" + queryDTO.getMerchant_no() +
                    "&terminal_id=" + queryDTO.getTerminal_id() + "&terminal_trace=" + queryDTO.getTerminal_trace()
                    + "&terminal_time=" + queryDTO.getTerminal_time() + "&out_trade_no=" + queryDTO.getOut_trade_no() + "&access_token=" + access_token;
            String sign = MD5Utils.encode(keySign);
            json.put("key_sign", sign);
        } catch (Exception e) {
            Logger.e("SB Query:" + e.getMessage());
            e.printStackTrace();
        }
        SbRequest.query(json.toJSONString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("SB Query:" + e.toString());
                // Each retry goes through the shared handler after 3000 ms instead of recursing
                // straight away.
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
                Logger.i("SB Query Response:" + result);
                if (TextUtils.isEmpty(result)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            query();
                        }
                    }, 3000);
                    return;
                }
                PosPrepayRe bean = null;
                try {
                    bean = gson.fromJson(result, PosPrepayRe.class);
                } catch (Exception e) {
                    Logger.e("SB Query:" + e.toString());
                }
                if (bean != null) {
                    // Uses the same code mapping as pay, except that an in-progress reply waits
                    // 3000 ms before asking again; lookups do not update out_trade_no.
                    if ("01".equals(bean.getReturn_code()) && "01".equals(bean.getResult_code()))//支付成功
                        paySuccess(bean.getOut_trade_no());
                    else if ("02".equals(bean.getReturn_code()) || "03".equals(bean.getResult_code()))//进行中
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                query();
                            }
                        }, 3000);
                    else payFail(bean.getReturn_code() + "," + bean.getReturn_msg() + "," + bean.getResult_code());
                } else {
                    // A body that cannot be parsed, or parses to null, is retried rather than
                    // failed.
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
     * pay_ver, pay_type and service_id are fixed for payments, and terminal_time is the device's
     * local clock as a 14-digit yyyyMMddHHmmss string.
     */
    private SbPayDTO createPay(String money, String cardNum) {
        SbPayDTO payDTO = new SbPayDTO();
        payDTO.setPay_ver("100");
        payDTO.setPay_type("000");
        payDTO.setService_id("010");
        payDTO.setMerchant_no(MCH_ID);
        payDTO.setTerminal_id(terminal_id);
        payDTO.setTerminal_trace(client_sn);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = Calendar.getInstance().getTime();
        payDTO.setTerminal_time(simpleDateFormat.format(date));
        payDTO.setAuth_no(cardNum);
        payDTO.setTotal_fee(money);
        pay_trace = payDTO.getTerminal_trace();
        pay_time = payDTO.getTerminal_time();
        return payDTO;
    }

    /**
     * Differs from createPay only in service_id and in the trace, time and out_trade_no carried
     * over from the payment.
     */
    private SbQueryDTO createQuery() {
        SbQueryDTO queryDTO = new SbQueryDTO();
        queryDTO.setPay_ver("100");
        queryDTO.setPay_type("000");
        queryDTO.setService_id("020");
        queryDTO.setMerchant_no(MCH_ID);
        queryDTO.setTerminal_id(terminal_id);
        queryDTO.setTerminal_trace(client_sn);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = Calendar.getInstance().getTime();
        queryDTO.setTerminal_time(simpleDateFormat.format(date));
        queryDTO.setPay_trace(pay_trace);
        queryDTO.setPay_time(pay_time);
        queryDTO.setOut_trade_no(out_trade_no);
        return queryDTO;
    }

    @Override
    protected String getPayType() {
        // Type identifier this SDK reports to SimpleSdk.
        return "SB";
    }
}
