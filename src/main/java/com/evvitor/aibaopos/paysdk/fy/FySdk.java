/*
 * Runs a barcode payment through a gateway that answers in URL-encoded XML. pay checks the amount,
 * builds the order parameters and sends them with FyRequest.pay, then maps the reply's result_code
 * to success, failure or a status query. query looks up the same order and, while the result is
 * still pending, schedules itself on the inherited handler every 3 seconds until a final state
 * arrives or isDismiss is set. The two methods share client_sn and order_type, which pay sets.
 * initPayConfig replaces the default merchant fields and sets the static key fields on Const.
 */
package com.evvitor.aibaopos.paysdk.fy;

import android.content.Context;
import android.text.TextUtils;

import com.evvitor.aibaopos.http.FyRequest;
import com.evvitor.aibaopos.paysdk.SimpleSdk;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.XmlUtil;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.net.URLDecoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FySdk extends SimpleSdk {

    /**
     * Keys read from the map that XmlUtil builds from each reply: RESULT_CODE and RESULT_MSG in
     * both pay and query, and TRANS_STAT only in query.
     */
    public static final String RESULT_CODE = "result_code";
    public static final String RESULT_MSG = "result_msg";
    public static final String TRANS_STAT = "trans_stat";//交易状态，SUCCESS，NOTPAY，USERPAYING，PAYERROR



    /**
     * These defaults stay in use only until initPayConfig runs; a config replaces them, and a null
     * config blanks both fields.
     */
    private String ins_cd = "08A9999999";// 合作方机构代码
    private String mchnt_cd = "0002900F0370542";// 商户号
    /**
     * Set in pay from the auth code and sent again by query, so the query asks about the same
     * wallet as the payment.
     */
    private String order_type;

    public FySdk(Context context) {
        super(context);
    }

    @Override
    protected void initPayConfig(wp_store_payconfig config) {
        // With a config, appid and mch id become the institution and merchant codes, and remark1
        // and remark2 go into the static publicKey and privateKey on Const, so every instance sees
        // the last keys loaded.
        if (config != null) {
            ins_cd = config.getAppid();
            mchnt_cd = config.getMchId();
            Const.publicKey = config.getRemark1();
            Const.privateKey = config.getRemark2();
        } else {
            // Without a config, the two codes and the private key are cleared to empty strings.
            ins_cd = "";
            mchnt_cd = "";
            Const.privateKey = "";
        }
    }

    @Override
    public void setSuccessListener(MySuccessListener successListener) {

    }

    @Override
    public void pay(Object... params) {
        super.pay(params);
        // params must hold the amount string at index 0 and the auth code at index 1; fewer
        // entries throw ArrayIndexOutOfBoundsException.
        final String amount = (String) params[0];
        String auth_code = (String) params[1];
        // An empty or non-positive amount such as "0" or "-1" fails before any request, while a
        // non-numeric amount such as "abc" throws NumberFormatException out of pay.
        if (TextUtils.isEmpty(amount) || Double.parseDouble(amount) <= 0.0) {
            payFail("支付金额必须大于0");
            return;
        }

        // One Calendar instant feeds the order number, random_str and txn_begin_ts. client_sn is
        // the fixed prefix followed by 17 digits down to the millisecond, random_str repeats those
        // same 17 digits, and txn_begin_ts is the same instant to the second.
        Calendar calendar = Calendar.getInstance();
        // client_sn is inherited state read by query at call time, so from here on any query,
        // including a retry already scheduled, asks about this new order.
        client_sn = "1428"+DateUtil.parseDateToStr(calendar, "yyyyMMddHHmmssSSS");

        Map<String, String> params2 = new HashMap<>();
        params2.put("version", "1");// 版本号
        params2.put("ins_cd", ins_cd);// 合作方机构代码
        params2.put("mchnt_cd", mchnt_cd);// 商户代码
        params2.put("term_id", "88888888");// 终端号
        params2.put("random_str", DateUtil.parseDateToStr(calendar, "yyyyMMddHHmmssSSS"));// 随机字符串
        params2.put("sign", "");// 签名
        // The assignment inside put also stores the chosen wallet in order_type for later queries.
        params2.put("order_type", order_type = getPayway(auth_code));// 订单类型 WECHAT ALIPAY
        params2.put("goods_des", "商品");// 商品名
        params2.put("goods_detail", "");// 商品详情
        params2.put("addn_inf", "");// 附加信息
        params2.put("mchnt_order_no", client_sn);// 商户订单号
        params2.put("curr_type", "");// 货币类型
        params2.put("order_amt", amount);// 订单金额
        params2.put("term_ip", Const.term_ip);
        params2.put("txn_begin_ts", new SimpleDateFormat("yyyyMMddHHmmss").format(calendar.getTime()));// 交易起始时间
        params2.put("goods_tag", "");// 商品标记
        params2.put("auth_code", auth_code);// 支付授权码
        params2.put("sence", "1");// 支付场景
        params2.put("reserved_sub_appid", "");
        params2.put("reserved_limit_pay", "");
        // Joins the two values from C with an underscore; for example, "S01" and "P2" give
        // "S01_P2".
        params2.put("reserved_fy_term_id", C.StoreSysCode+"_"+C.POSId);

        try {
            // The checked exceptions caught below come straight out of the FyRequest.pay call
            // rather than from the callback. They end the payment with payFail and start no query.
            FyRequest.pay(params2, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A transport failure leaves the payment outcome unknown, so the order is
                    // looked up with query instead of being failed.
                    Logger.e("FY Pay:" + e.toString());
                    query();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseBody;
                    try {
                        // The body is URL-decoded with Const.charset before XML parsing. A
                        // malformed percent escape throws IllegalArgumentException, which is
                        // treated as an unknown outcome and sent to query.
                        responseBody = URLDecoder.decode(response.body().string(), Const.charset);
                    } catch (IllegalArgumentException e) {
                        Logger.e("FY Pay Response:" + e.getMessage());
                        query();
                        return;
                    }
                    Logger.i("FY Pay Response:" + responseBody);
                    if (!TextUtils.isEmpty(responseBody)) {
                        try {
                            Map<String, String> xmlMap = XmlUtil.xmlToMap(responseBody, Const.charset);
                            String result_code = xmlMap.get(RESULT_CODE);
                            String result_msg = xmlMap.get(RESULT_MSG);
                            // Only "000000" counts as paid here. The reply's
                            // reserved_mchnt_order_no is reported as the trade number, with the
                            // buyer id and a "merchant,order" string as extra data; for example,
                            // mchnt_cd "M1" and client_sn "1428…" give "M1,1428…".
                            if ("000000".equals(result_code)) {
                                String out_trade_no = xmlMap.get("reserved_mchnt_order_no");
                                String buyer_id = xmlMap.get("buyer_id");// 买家ID
                                paySuccess(out_trade_no, new String[]{buyer_id, mchnt_cd+","+client_sn});
                            } else if ("030010".equals(result_code)// 结果未定，需要查询
                                || "010002".equals(result_code)
                                    || "9999".equals(result_code)
                                    || "010001".equals(result_code)
                                    || "2001".equals(result_code)
                                    || "2002".equals(result_code)) {
                                // The codes listed above leave the result undecided, so the
                                // payment is settled by query.
                                query();
                            } else {
                                // Any other code ends the payment with the reply's result_msg.
                                payFail(result_msg);
                            }
                        } catch (Exception e) {
                            // A reply that XmlUtil cannot parse, or any other exception in this
                            // branch, is treated as an unknown outcome and queried.
                            Logger.e("FY Pay Response:" + e.getMessage());
                            e.printStackTrace();
                            query();
                        }
                    } else {
                        // An empty decoded body also leads to query.
                        query();
                    }
                }
            });
        } catch (InvalidKeySpecException e) {
            Logger.e("FY Pay Response:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        } catch (SignatureException e) {
            Logger.e("FY Pay Response:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        } catch (NoSuchAlgorithmException e) {
            Logger.e("FY Pay Response:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        } catch (InvalidKeyException e) {
            Logger.e("FY Pay Response:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        } catch (IOException e) {
            Logger.e("FY Pay Response:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        }
        return;
    }

    @Override
    public void refund(Object... params) {

    }

    @Override
    public void refundQuery() {

    }

    @Override
    public void query() {
        // Without an order number from pay there is nothing to look up.
        if(TextUtils.isEmpty(client_sn)){
            return;
        }
        // Every scheduled retry re-enters query and passes this check first, so once isDismiss is
        // set no further request goes out and the polling loop ends.
        if(isDismiss){
            return;
        }
        // Only random_str is new on each query; order_type and client_sn come from the last pay.
        Calendar calendar = Calendar.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("version", "1");// 版本号
        params.put("ins_cd", ins_cd);// 合作方机构代码
        params.put("mchnt_cd", mchnt_cd);// 商户代码
        params.put("term_id", "88888888");// 终端号
        params.put("order_type", order_type);// 订单类型
        params.put("mchnt_order_no", client_sn);// 商户订单号
        params.put("random_str", DateUtil.parseDateToStr(calendar, "yyyyMMddHHmmssSSS"));// 随机字符串
        params.put("sign", "");// 签名
        try {
            FyRequest.query(params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.e("FY Query:" + e.toString());
                        // A network failure retries after 3000 ms instead of failing, because the
                        // order may already be paid.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                query();
                            }
                        }, 3000);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseBody;
                    try {
                        responseBody = URLDecoder.decode(response.body().string(), Const.charset);
                    } catch (IllegalArgumentException e) {
                        // A malformed escape in the body is retried like a network failure, not
                        // failed.
                        Logger.e("FY Query:" + e.getMessage());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                query();
                            }
                        }, 3000);
                        return;
                    }
                    Logger.i("FY Query Response:" + responseBody);
                    if (!TextUtils.isEmpty(responseBody)) {
                        try {
                            Map<String, String> xmlMap = XmlUtil.xmlToMap(responseBody, Const.charset);
                            String result_code = xmlMap.get(RESULT_CODE);
                            String result_msg = xmlMap.get(RESULT_MSG);
                            String trans_stat = xmlMap.get(TRANS_STAT);
                            String out_trade_no = xmlMap.get("mchnt_order_no");
                            String buyer_id = xmlMap.get("buyer_id");
                            // When result_code is "000000", trans_stat decides. SUCCESS reports
                            // success with the reply's mchnt_order_no, PAYERROR and any unlisted
                            // state fail with result_msg, and USERPAYING or NOTPAY poll again. For
                            // example, the replies NOTPAY, USERPAYING, SUCCESS give two 3-second
                            // waits and then paySuccess.
                            if ("000000".equals(result_code)) {// 000000成功
                                if ("SUCCESS".equals(trans_stat)) {
                                    paySuccess(out_trade_no, new String[]{buyer_id, mchnt_cd+","+client_sn});
                                } else if ("PAYERROR".equals(trans_stat)) {
                                    payFail(result_msg);
                                } else if ("USERPAYING".equals(trans_stat) || "NOTPAY".equals(trans_stat)) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            query();
                                        }
                                    }, 3000);
                                } else {
                                    payFail(result_msg);
                                }
                            } else if ("9999".equals(result_code)) {
                                // 隔3s再发起
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        query();
                                    }
                                }, 3000);
                            } else {
                                // Codes other than "000000" and "9999" end the query with the
                                // reply's result_msg.
                                payFail(result_msg);
                            }
                        } catch (Exception e) {
                            // Parse errors retry after 3 seconds instead of failing.
                            Logger.e("FY Query:" + e.getMessage());
                            e.printStackTrace();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    query();
                                }
                            }, 3000);
                        }
                    } else {
                        // An empty body is retried too, so polling goes on until a reply gives a
                        // final status, FyRequest.query throws, or isDismiss is set.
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
            // Exceptions thrown by the FyRequest.query call itself end the payment instead of
            // scheduling another try.
            Logger.e("FY Query:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        } catch (SignatureException e) {
            Logger.e("FY Query:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        } catch (NoSuchAlgorithmException e) {
            Logger.e("FY Query:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        } catch (InvalidKeyException e) {
            Logger.e("FY Query:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        } catch (IOException e) {
            Logger.e("FY Query:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        }
    }

    /**
     * The wallet is chosen from the first two digits of the auth code: 10 through 15 give WECHAT,
     * and anything else gives ALIPAY. For example, "13…" gives WECHAT and "28…" gives ALIPAY. A
     * non-numeric prefix counts as 0 (ALIPAY); a code shorter than two characters throws.
     */
    private String getPayway(String auth_code) {
        String first2 = auth_code.substring(0, 2);
        double start = first2.matches("[0-9]{2}") ? Double.parseDouble(first2) : 0;
        String type = "ALIPAY";
        if (10 <= start && start <= 15) {
            type = "WECHAT";
        } else if (25 <= start && start < 30) {
            type = "ALIPAY";
        }
        return type;
    }

    @Override
    protected String getPayType() {
        return "FY";
    }
}
