/*
 * Takes one scan-code payment through the XH service and then polls its status until it settles.
 * pay builds a single-item OrderBean, serializes it, appends a signature from Utils and posts it,
 * and the reply leads to paySuccess, payFail or query. query sends a signed status request for the
 * terminal order number. On any unclear or failed reply it posts itself again through handler
 * after 3000 ms, until the order settles, an error code ends it or the instance is dismissed. Both
 * methods read the merchant number and key captured at construction and the order numbers set by
 * the latest pay.
 */
package com.evvitor.aibaopos.paysdk.sxxh;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.http.SxxhRequest;
import com.evvitor.aibaopos.paysdk.SimpleSdk;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SxxhSdk extends SimpleSdk {

    public static final String TAG = "XhSdk";

    /**
     * Comes from getClient_Sn, and paySuccess reports it whether the success comes from pay or
     * from query.
     */
    private String outTradeNo;// 订单流水号，商户系统内部的订单流水号

    /**
     * The 17-digit timestamp sent as term_order_id; query does nothing while it is empty, so pay
     * must set it first.
     */
    private String orderNo;   // 终端订单号，用于订单查询

    private int retryTimes = 0;  // 订单查询失败重试次数

    /**
     * Read once when the instance is built, so settings saved later are not seen here; an empty
     * value blocks both pay and query.
     */
    private String merchNo = Sp.getXHMerchno(); // 商户号
    private String token = Sp.getXHToken(); //秘钥

    public SxxhSdk(Context mContext) {
        super(mContext);
    }

    @Override
    public void pay(Object... params) {
        super.pay(params);
        // Without settings it only shows a toast and returns, so neither paySuccess nor payFail is
        // called.
        if (TextUtils.isEmpty(merchNo) || TextUtils.isEmpty(token)) {
            T.showShort("未检查到陕西信合支付相关配置，请检查！");
            return;
        }
        String amt = (String) params[0];
        String auth_code = (String) params[1];
        // The amount must be present and above zero, e.g. "0" fails before any order number is
        // made.
        if (!TextUtils.isEmpty(amt) && !(Double.parseDouble(amt) <= 0)) {
        } else {
            payFail("支付金额必须大于0");
            return;
        }
        // The incoming amount is in hundredths, so 1250 becomes 12.50; Locale.US keeps a dot as
        // the decimal mark whatever the device locale.
        amt = String.format(Locale.US, "%.2f", Double.parseDouble(amt) / 100);

        outTradeNo = getClient_Sn();
        Logger.i("pay-outTradeNo:" + outTradeNo);
        Logger.i("XH pay merchNo:" + merchNo);
        // Any exception caught below ends the payment at once through payFail; only outcomes
        // inside the callback lead to polling.
        try {
            OrderBean orderBean = new OrderBean();
            orderBean.setMerch_no(merchNo);
            orderBean.setTerm_no("");
            orderBean.setTerm_type(Const.TERMTYPE.CASH.getTermType());
            // C.posStaff must already be set, or this line throws before any request is sent.
            orderBean.setUser_no(C.posStaff.getStaffCode());
            orderBean.setGoods_num("1");
            orderBean.setTotal_num("1");
            orderBean.setDiscountable_type("2");
            orderBean.setTotal_amount(amt);
            orderBean.setDiscountable_amount("0.00");
            orderBean.setPay_amount(amt);
            orderBean.setTotal_bprice(amt);
            orderBean.setAuthCode(auth_code);
            orderBean.setRpay_money(amt);
            orderBean.setVip_pay("0.00");
            orderBean.setPay_type("7");
            List<OrderInfoBean> orderInfo = new ArrayList<>();
            OrderInfoBean order = new OrderInfoBean();
            order.setBarcode("");
            order.setBuy_price(amt);
            order.setDiff_price("0.00");
            order.setDiscount_price(amt);
            order.setProduct_amount(amt);
            order.setProduct_name("无码商品");
            order.setProduct_num("1");
            orderInfo.add(order);
            orderBean.setOrder_info(orderInfo);
            orderBean.setToken(token);

            // yyyyMMddHHmmssSSS gives a 17-digit string down to the millisecond, used both as
            // term_order_id and as orderNo for queries.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            String orderSn = simpleDateFormat.format(new Date());

            orderBean.setTerm_order_id(orderSn);
            orderNo = orderSn;
            retryTimes = 0;
            // The signature is computed over this exact string, and the body is the JSON with the
            // Utils.sign result joined directly after it.
            String json = JSON.toJSONString(orderBean);
            SxxhRequest.pay(json + Utils.sign(json), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.e("XH Pay:" + e.toString());
                    query();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // OkHttp calls this on its own worker thread, not the main thread.
                    String res = response.body().string();
                    Logger.i("XH Pay Response:" + res);
                    if (TextUtils.isEmpty(res)) {
                        query();
                    } else {
                        // the last 32 characters of the response are the signature
                        JSONObject resObj = null;
                        try {
                            // A reply shorter than 32 characters, or one that is not valid JSON,
                            // throws here; the catch leaves resObj null and the payment falls
                            // through to query.
                            resObj = JSON
                                    .parseObject(res.substring(0, res.length() - 32));
                        } catch (RuntimeException e) {
                            Logger.e("XH Pay Response:" + e.toString());
                        }
                        if (resObj != null) {
                            String returnCode = resObj.getString("return_code");
                            // Success also needs an order_no and reports outTradeNo, not the
                            // server's order number; without order_no the state is confirmed by
                            // polling.
                            if ("00".equals(returnCode)) {// 交易成功
                                String orderNum = resObj.getString("order_no");
                                if (orderNum != null) {
                                    paySuccess(outTradeNo);
                                } else {
                                    query();
                                }
                            } else if ("01".equals(returnCode)) {// 交易处理中，此时需要查询接口
                                query();
                            } else if ("03".equals(returnCode)) {// 交易出错
                                String returnMsg = resObj.getString("return_msg");
                                // An error reply whose message says payment is in progress is
                                // treated as pending rather than failed.
                                if (returnMsg != null && returnMsg.contains("支付处理中")) {
                                    query();
                                } else {
                                    payFail(returnMsg != null ? returnMsg : "错误代码:" + returnCode);
                                }
                            } else if ("99".equals(returnCode)) {// 系统出错
                                String error_msg = "错误代码:" + returnCode;
                                if (resObj.getString("return_msg") != null) {
                                    error_msg = error_msg + resObj.getString("return_msg");
                                }
                                Logger.e("XH Pay Response:" + error_msg);
                                payFail(error_msg);
                            } else {
                                query();
                            }
                        } else {
                            query();
                        }
                    }
                }
            });
        } catch (InvalidKeySpecException e) {
            Logger.e("XH Pay:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        } catch (SignatureException e) {
            Logger.e("XH Pay:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        } catch (NoSuchAlgorithmException e) {
            Logger.e("XH Pay:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        } catch (InvalidKeyException e) {
            Logger.e("XH Pay:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        } catch (IOException e) {
            Logger.e("XH Pay:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        }
    }

    @Override
    public void refund(Object... params) {

    }

    @Override
    public void query() {
        Logger.i("query-outTradeNo:" + outTradeNo);
        Logger.i("query-orderNo:" + orderNo);
        // Stops when settings or orderNo are missing, or once isDismiss is set, which is what ends
        // the 3000 ms polling loop.
        if (TextUtils.isEmpty(merchNo) || TextUtils.isEmpty(token) || TextUtils.isEmpty(orderNo) || isDismiss)
            return;

        Logger.i("XH Query merchNo:" + merchNo);
        // Errors while building, signing or sending the status request end the payment rather than
        // retrying.
        try {
            // Utils builds and signs the status request from CASH's type code, the key, the
            // merchant number and orderNo.
            SxxhRequest.query(
                    Utils.buildOrderQueryReqString(Const.TERMTYPE.CASH.getTermType(), token, merchNo, orderNo),
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Logger.e("XH Query:" + e.toString());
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
                            Logger.i("XH Query Response:" + res);

                            if (TextUtils.isEmpty(res)) {// 当接口请求出错，需要继续发起查询
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        query();
                                    }
                                }, 3000);
                            } else {
                                JSONObject resObj = null;
                                try {
                                    // Strips the same 32-character trailer as pay; a parse failure
                                    // leaves resObj null and is retried after 3000 ms in the
                                    // branch below.
                                    resObj = JSON.parseObject(res.substring(0, res.length() - 32));
                                } catch (RuntimeException e) {
                                    Logger.e("XH Query:" + e.toString());
                                }
                                if (resObj != null) {
                                    String returnCode = resObj.getString("return_code");// 接口返回码
                                    if ("00".equals(returnCode)) {
                                        // With return_code 00, orderStat decides: 01 keeps
                                        // polling, 02 succeeds, and anything else fails with the
                                        // text from getOrderState.
                                        String orderStat = resObj.getString("orderStat");
                                        if ("01".equals(orderStat)) {// 交易处理中
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    query();
                                                }
                                            }, 3000);
                                        } else if ("02".equals(orderStat)) {// 交易成功
                                            paySuccess(outTradeNo);
                                        } else {
                                            payFail(getOrderState(orderStat));
                                        }
                                    } else if ("01".equals(returnCode)) {// 接口返回处理中状态，继续轮询
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                query();
                                            }
                                        }, 3000);
                                    } else if ("99".equals(returnCode)) {
                                        // Only 99 ends the poll with an error; any other unknown
                                        // return_code keeps polling.
                                        String errmsg = "错误代码:" + returnCode;
                                        String returnMsg = resObj.getString("return_msg");
                                        if (returnMsg != null) {// 接口返回错误信息
                                            errmsg = errmsg + returnMsg;
                                        }
                                        Logger.e("XH Query:" + errmsg);
                                        payFail(errmsg);
                                    } else {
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
                        }
                    });
        } catch (InvalidKeySpecException e) {
            Logger.e("XH Query:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        } catch (SignatureException e) {
            Logger.e("XH Query:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        } catch (NoSuchAlgorithmException e) {
            Logger.e("XH Query:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        } catch (InvalidKeyException e) {
            Logger.e("XH Query:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        } catch (IOException e) {
            Logger.e("XH Query:" + e.getMessage());
            e.printStackTrace();
            payFail(e.toString());
        }
    }

    @Override
    public void refundQuery() {

    }

    /**
     * Maps an orderStat to a message for payFail. query only passes values other than 01 and 02,
     * so e.g. 04 gives the order-not-found text, and null or 05 gives the unknown-error text.
     */
    private String getOrderState(String orderStat) {
        if ("01".equals(orderStat)) {
            return "交易处理中";
        } else if ("02".equals(orderStat)) {
            return "交易成功";
        } else if ("03".equals(orderStat)) {
            return "交易失败";
        } else if ("04".equals(orderStat)) {
            return "订单不存在";
        } else {
            return "未知错误";
        }
    }

    @Override
    protected String getPayType() {
        return "XH";
    }

    @Override
    protected void initPayConfig(wp_store_payconfig config) {

    }

    @Override
    public void setSuccessListener(MySuccessListener listener) {

    }
}
