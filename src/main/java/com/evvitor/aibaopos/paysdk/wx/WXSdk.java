/*
 * Takes barcode payments through a self-run channel. pay sends a signed XML request, and any
 * outcome that is not a definite failure hands over to query, which polls the order every 3000 ms
 * until a final state, then reports through the inherited paySuccess or payFail. Merchant settings
 * come from the local pay-config table, preferring the "ABWX" row when its status is "1" and
 * otherwise the "WX" row. The order number created in pay is kept in the inherited client_sn,
 * which query and refund reuse. Each request is built twice from the same values: as a sorted
 * TreeMap for getSignString and as an XML template whose tags follow the same order.
 */
package com.evvitor.aibaopos.paysdk.wx;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.http.WXPayRequest;
import com.evvitor.aibaopos.paysdk.SimpleSdk;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.aibaopos.storage.sql.dao.read.wp_store_payconfigRead;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.NetUtils;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class WXSdk extends SimpleSdk {

    /**
     * APPID, MCH_ID, sub_mch_id and signKey are set only in initPayConfig, which leaves their
     * previous values in place when it receives null.
     */
    private String APPID;

    /**
     * Used only as the last part of the signing string and never placed in a request body.
     */
    private String signKey;

    private String MCH_ID;

    /**
     * Taken from the config's pay store number; pay refuses to start while it is empty.
     */
    private String sub_mch_id;

    public WXSdk( Context context) {
        super(context);

        // The "ABWX" row is used only when it exists with status "1". Otherwise the "WX" row is
        // taken whatever its status, and a missing "WX" row leaves the fields unset.
        wp_store_payconfig = new wp_store_payconfigRead().getPayConfig("ABWX");
        if (wp_store_payconfig == null || !wp_store_payconfig.getStatus().equals("1")) wp_store_payconfig = new wp_store_payconfigRead().getPayConfig("WX");
        initPayConfig(wp_store_payconfig);
    }

    @Override
    public boolean hasPayConfig() {
        // Reloads the config on every call, so table changes take effect at the next check.
        // Returns true when either row was found, without checking the "WX" row's status.
        wp_store_payconfig = new wp_store_payconfigRead().getPayConfig("ABWX");
        if (wp_store_payconfig == null || !wp_store_payconfig.getStatus().equals("1")) wp_store_payconfig = new wp_store_payconfigRead().getPayConfig("WX");
        initPayConfig(wp_store_payconfig);
        return wp_store_payconfig != null;
    }

    @Override
    protected void initPayConfig(wp_store_payconfig wp_store_payconfig) {
        if (null != wp_store_payconfig) {
            APPID = wp_store_payconfig.getAppid();
            signKey = wp_store_payconfig.getSignKey();
            MCH_ID = wp_store_payconfig.getMchId();
            sub_mch_id = wp_store_payconfig.getPayStoreNo();
        }
    }

    /**
     * @param objects 1.String:账单金额 2.String:授权码(二维码条形码值)
     */
    @Override
    public void pay(Object... objects) {
        Logger.i("自建通道微信支付");
        super.pay(objects);
        // Checks run in this order: sub-merchant number, then barcode and amount. An amount of "0"
        // or "-1" fails with the amount message, and a non-numeric amount makes parseDouble throw
        // NumberFormatException, which is not caught here.
        if (TextUtils.isEmpty(sub_mch_id)){
            payFail("子商户号不能为空");
            return;
        }
        // total_fee is sent exactly as passed, never converted or rounded.
        String total_fee = (String) objects[0];
        String auth_code = (String) objects[1];
        if (TextUtils.isEmpty(auth_code) || Double.parseDouble(total_fee) <= 0) {
            payFail("支付金额必须大于0");
            return;
        }

        // The new order number is kept in client_sn so that query and refund address this order.
        client_sn = getClient_Sn();
        String spbill_create_ip = NetUtils.getLocalIP(MyApp.getContext());
        // The nonce is the current time in milliseconds, so two requests built in the same
        // millisecond share it.
        String nonce_str = String.valueOf(System.currentTimeMillis());

        //排好序参数
        TreeMap<String, Object> parameters = new TreeMap<String, Object>();
        // Every value put here must equal the one placed into PAY_XML, including the fixed body
        // text, because the sign is computed from this map and not from the XML.
        parameters.put("appid", APPID);
        parameters.put("auth_code", auth_code);
        parameters.put("body", "微信支付");
        parameters.put("mch_id", MCH_ID);
        parameters.put("nonce_str", nonce_str);
        parameters.put("out_trade_no", client_sn);
        parameters.put("spbill_create_ip", spbill_create_ip);
        parameters.put("sub_mch_id", sub_mch_id);
        parameters.put("total_fee", total_fee);

        // Arguments follow PAY_XML's tag order, which is the map's alphabetical key order, with
        // the sign last.
        String xml = String.format(PAY_XML,
                APPID, auth_code, MCH_ID, nonce_str, client_sn, spbill_create_ip, sub_mch_id, total_fee, getSignString(parameters));

        try {
            WXPayRequest.pay(xml, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.e("WXSdk pay onFailure:%s", e.getMessage());
                    //结果未知,开始查询
                    query();
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseStr = response.body().string();
                    Logger.e("WXSdk pay onResponse:%s", responseStr);
                    // return_code is the text between the first return_code start and end markers;
                    // the reply is searched as plain text, not parsed as XML.
                    String return_code = responseStr.substring(responseStr.indexOf(RETURN_CODE_START) + RETURN_CODE_START.length(),
                            responseStr.indexOf(RETURN_CODE_END));
                    if (return_code.equals("SUCCESS")) {
                        // With return_code SUCCESS, only a result_code of FAIL carrying an
                        // err_code outside the three listed ends the payment here. Every other
                        // case, including a missing result_code or err_code, falls through to
                        // query. For example, USERPAYING polls, while any other code fails with
                        // err_code_des, or with the code itself when err_code_des is absent.
                        int startIndex = responseStr.indexOf(RESULT_CODE_START);
                        if (startIndex != -1) {
                            int endIndex = responseStr.indexOf(RESULT_CODE_END);
                            String result_code = responseStr.substring(startIndex + RESULT_CODE_START.length(), endIndex);
                            if (result_code.equals("FAIL")) {
                                startIndex = responseStr.indexOf(ERROR_CODE_START);
                                if (startIndex != -1) {
                                    endIndex = responseStr.indexOf(ERROR_CODE_END);
                                    String err_code = responseStr.substring(startIndex + ERROR_CODE_START.length(), endIndex);
                                    // any error other than "user still paying" or a system/bank error of unknown outcome ends the payment
                                    if (!err_code.equals("USERPAYING") && !err_code.equals("SYSTEMERROR") && !err_code.equals("BANKERROR")) {
                                        startIndex = responseStr.indexOf(ERROR_CODE_DES_START);
                                        int desEnd = responseStr.indexOf(ERROR_CODE_DES_END);
                                        String err_code_des = (startIndex == -1 || desEnd == -1) ? err_code :
                                                responseStr.substring(startIndex + ERROR_CODE_DES_START.length(), desEnd);
                                        payFail(err_code_des);
                                        return;
                                    }
                                }
                            }
                        }

                        // Reached for success and undecided failures alike, since the query result
                        // decides the final outcome.
                        query();
                    } else {
                        // A non-SUCCESS return_code fails with return_msg, or with the return_code
                        // text itself when the message tags are missing.
                        int startIndex = responseStr.indexOf(RETURN_MSG_START);
                        int endIdex = responseStr.indexOf(RETURN_MSG_END);
                        payFail((startIndex == -1 || endIdex == -1) ? return_code :
                                responseStr.substring(startIndex + RETURN_MSG_START.length(), endIdex));
                    }
                }
            });
        } catch (InvalidKeySpecException e) {
            // A checked exception from sending ends the payment at once with the exception text,
            // without polling.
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
        // Each poll gets a fresh nonce but uses the same client_sn, so every poll asks about the
        // order created by the last pay.
        String nonce_str = String.valueOf(System.currentTimeMillis());

        //排好序参数
        TreeMap<String, Object> parameters = new TreeMap<String, Object>();
        parameters.put("appid", APPID);
        parameters.put("mch_id", MCH_ID);
        parameters.put("nonce_str", nonce_str);
        parameters.put("out_trade_no", client_sn);
        parameters.put("sub_mch_id", sub_mch_id);

        String xml = String.format(QUERY_XML,
                APPID,  MCH_ID, nonce_str, client_sn, sub_mch_id, getSignString(parameters));
        try {
            WXPayRequest.query(xml, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure while polling ends the payment as failed, unlike a failure
                    // of the pay call, which starts polling.
                    payFail(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseStr = response.body().string();
                    Logger.e("WXSDK-Query onResponse:%s", responseStr);
                    int return_code_start_index = responseStr.indexOf(RETURN_CODE_START);
                    int return_code_end_index = responseStr.indexOf(RETURN_CODE_END);
                    int trade_state_start_index = responseStr.indexOf(TRADE_STATE_START);
                    int trade_state_end_index = responseStr.indexOf(TRADE_STATE_END);
                    int trade_state_desc_start_index = responseStr.indexOf(TRADE_STATE_DESC_START);
                    int trade_state_desc_end_index = responseStr.indexOf(TRADE_STATE_DESC_END);
                    String return_code = responseStr.substring(return_code_start_index + RETURN_CODE_START.length(),
                            return_code_end_index);
                    // A missing trade_state or trade_state_desc becomes an empty string; an empty
                    // state is not SUCCESS or a listed failure, so it leads to another poll.
                    String trade_state = (trade_state_start_index == -1 || trade_state_end_index == -1) ? "" :
                            responseStr.substring(trade_state_start_index + TRADE_STATE_START.length(), trade_state_end_index);
                    String trade_state_desc = (trade_state_desc_start_index == -1 || trade_state_desc_end_index == -1) ? "" :
                            responseStr.substring(trade_state_desc_start_index + TRADE_STATE_DESC_START.length(), trade_state_desc_end_index);
                    if (return_code.equals("SUCCESS")) {
                        if (trade_state.equals("SUCCESS")) {//支付成功
                            paySuccess(client_sn);
                        } else if (trade_state.equals("REVOKED") || trade_state.equals("NOTPAY")
                                || trade_state.equals("CLOSED") || trade_state.equals("PAYERROR")) {//条码支付失败
                            // The description is appended to the prefix; when the tags are
                            // missing, the message is the prefix alone.
                            payFail("支付失败" + trade_state_desc);
                        } else {
                            // Any other state, such as USERPAYING, counts as still pending and is
                            // queried again after 3000 ms.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    query();
                                }
                            }, 3000);
                        }
                    } else {
                        // A non-SUCCESS return_code is retried after 3000 ms instead of failing.
                        // Polling therefore stops only on a final trade state, a network failure
                        // or a send exception.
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

    @Override
    public void refundQuery() {

    }

    @Override
    public void refund(Object... objects) {
        // objects[0] is the order total and objects[1] the refund amount, both sent as the given
        // strings. The refund number is a fresh client serial, while out_trade_no is the client_sn
        // left by the last pay on this instance.
        String nonce_str = String.valueOf(System.currentTimeMillis());
        String out_refund_no = getClient_Sn();
        String total_fee = (String) objects[0];
        String refund_fee = (String) objects[1];
        //排好序参数
        TreeMap<String, Object> parameters = new TreeMap<String, Object>();
        parameters.put("appid", APPID);
        parameters.put("mch_id", MCH_ID);
        parameters.put("nonce_str", nonce_str);
        parameters.put("out_trade_no", client_sn);
        parameters.put("out_refund_no", out_refund_no);
        parameters.put("sub_mch_id", sub_mch_id);
        parameters.put("total_fee", total_fee);
        parameters.put("refund_fee", refund_fee);

        // Arguments follow REFUND_XML's tag order: out_refund_no before out_trade_no, and
        // refund_fee before sub_mch_id and total_fee, with the sign last.
        String xml = String.format(REFUND_XML,
                APPID,  MCH_ID, nonce_str, out_refund_no,client_sn,
                refund_fee,sub_mch_id,total_fee,
                getSignString(parameters));
        try {
            WXPayRequest.refund(xml, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    payFail(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseStr = response.body().string();
                    Log.e("WXSDK-Query", "onResponse" + responseStr);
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

    private void refundQuery(String out_refund_no) {
        String nonce_str = String.valueOf(System.currentTimeMillis());

        //排好序参数
        TreeMap<String, Object> parameters = new TreeMap<String, Object>();
        parameters.put("appid", APPID);
        parameters.put("mch_id", MCH_ID);
        parameters.put("nonce_str", nonce_str);
        parameters.put("sub_mch_id", sub_mch_id);
        parameters.put("out_refund_no", out_refund_no);

        String xml = String.format(REFUND_XML,
                APPID, MCH_ID, nonce_str, out_refund_no,client_sn,
                sub_mch_id, getSignString(parameters));
    }

    /**
     * Joins the entries as key=value pairs in the TreeMap's ascending key order, appends key= and
     * signKey, and upper-cases the MD5Utils.encode digest of that text. For example, {appid=A,
     * mch_id=M, nonce_str=N, out_trade_no=O, sub_mch_id=S} is signed as
     * appid=A&mch_id=M&nonce_str=N&out_trade_no=O&sub_mch_id=S&key= followed by signKey. A null
     * value is written as the text null.
     */
    private String getSignString(TreeMap<String, Object> parameters) {
        Iterator it = parameters.entrySet().iterator();
        StringBuffer stringBuffer = new StringBuffer();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String k = (String) entry.getKey();
            stringBuffer.append(k).
                    append("=").
                    append(entry.getValue()).
                    append("&");
        }
        stringBuffer.append("key=").append(signKey);
        String sign = MD5Utils.encode(stringBuffer.toString()).toUpperCase();
        return sign;
    }

    /**
     * Tags are in alphabetical order with sign last. The body text is fixed here and must stay
     * equal to the body value put into the signed map in pay.
     */
    private static final String PAY_XML = "<xml>" +
            "<appid>%s</appid>" +
            "<auth_code>%s</auth_code>" +
            "<body>微信支付</body>" +
            "<mch_id>%s</mch_id>" +
            "<nonce_str>%s</nonce_str>" +
            "<out_trade_no>%s</out_trade_no>" +
            "<spbill_create_ip>%s</spbill_create_ip>" +
            "<sub_mch_id>%s</sub_mch_id>" +
            "<total_fee>%s</total_fee>" +
            "<sign>%s</sign>" +
            "</xml>";

    /**
     * Each marker pair brackets a CDATA value in the reply; a value is read as the text from the
     * end of the first start marker up to the first end marker.
     */
    private static final String RETURN_CODE_START = "<return_code><![CDATA[";
    private static final String RETURN_CODE_END = "]]></return_code>";

    private static final String ERROR_CODE_START = "<err_code><![CDATA[";
    private static final String ERROR_CODE_END = "]]></err_code>";

    private static final String RETURN_MSG_START = "<return_msg><![CDATA[";
    private static final String RETURN_MSG_END = "]]></return_msg>";

    private static final String RESULT_CODE_START = "<result_code><![CDATA[";
    private static final String RESULT_CODE_END = "]]></result_code>";

    private static final String TRADE_STATE_START = "<trade_state><![CDATA[";
    private static final String TRADE_STATE_END = "]]></trade_state>";

    private static final String TRADE_STATE_DESC_START = "<trade_state_desc><![CDATA[";
    private static final String TRADE_STATE_DESC_END = "]]></trade_state_desc>";

    private static final String ERROR_CODE_DES_START = "<err_code_des><![CDATA[";
    private static final String ERROR_CODE_DES_END = "]]></err_code_des>";

    /**
     * Identifies the order by out_trade_no alone; query passes its format arguments in this tag
     * order.
     */
    private static final String QUERY_XML = "<xml>" +
            "<appid>%s</appid>" +
            "<mch_id>%s</mch_id>" +
            "<nonce_str>%s</nonce_str>" +
            "<out_trade_no>%s</out_trade_no>" +
            "<sub_mch_id>%s</sub_mch_id>" +
            "<sign>%s</sign>" +
            "</xml>";

    /**
     * Nine placeholders, filled in tag order with the sign last.
     */
    private static final String REFUND_XML = "<xml>" +
            "<appid>%s</appid>" +
            "<mch_id>%s</mch_id>" +
            "<nonce_str>%s</nonce_str>" +
            "<out_refund_no>%s</out_refund_no>" +
            "<out_trade_no>%s</out_trade_no>" +
            "<refund_fee>%s</refund_fee>" +
            "<sub_mch_id>%s</sub_mch_id>" +
            "<total_fee>%s</total_fee>" +
            "<sign>%s</sign>" +
            "</xml>";

    private static final String REFUND_QUERY_XML = "<xml>" +
            "<appid>%s</appid>" +
            "<mch_id>%s</mch_id>" +
            "<nonce_str>%s</nonce_str>" +
            "<out_refund_no>%s</out_refund_no>" +
            "<sub_mch_id>%s</sub_mch_id>" +
            "<sign>%s</sign>" +
            "</xml>";

    /**
     * Returns "WX" even when the "ABWX" config row was loaded.
     */
    @Override
    protected String getPayType() {
        return "WX";
    }

    @Override
    public void setSuccessListener(MySuccessListener listener) {

    }
}
