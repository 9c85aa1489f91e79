/*
 * Builds the signed JSON request bodies for the bank channel. Each builder starts from the
 * merchant and terminal numbers, adds its own fields to a TreeMap so the keys come out sorted, and
 * then passes the map to buildRequestString. That method joins the non-null entries as key=value&,
 * appends key= plus Const.SIGNKEY, and puts the uppercase MD5 of the result in a "sign" field. Two
 * lookup helpers also turn order-status and channel codes into Chinese labels.
 */
package com.evvitor.aibaopos.paysdk.anns;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.baselibrary.util.MD5Utils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class Utils {

    /**
     * A TreeMap keeps the keys in alphabetical order, which fixes the order of fields in the
     * string that is signed.
     */
    private static TreeMap<String, Object> buildBaseReqInfo() {
        TreeMap<String, Object> result = new TreeMap<>();
        result.put("merchantNo", Const.MerchantNo);
        result.put("terminalNo", Const.TerminalNo);
        return result;
    }

    private static String buildRequestString(TreeMap<String, Object> map) {
        JSONObject jsonObject = new JSONObject();
        StringBuilder srcStringBuilder = new StringBuilder();
        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
        Map.Entry<String, Object> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            // Null values are left out of both the JSON and the signed string; for example, ids
            // that are not known yet are simply not sent.
            if (entry.getValue() == null) {
                continue;
            }
            jsonObject.put(entry.getKey(), entry.getValue());
            srcStringBuilder.append(entry.getKey().concat("=").concat(String.valueOf(entry.getValue())).concat("&"));
        }
        //生成sign字段
        String srcString = srcStringBuilder.toString();
        // For a map of batchNo=B, merchantNo=M and terminalNo=T, the source is
        // "batchNo=B&merchantNo=M&terminalNo=T&", and the key is appended after the trailing
        // ampersand.
        Log.i("ANNS Src String", srcString);
        srcString = srcString.concat("key=").concat(Const.SIGNKEY);
        String sign = MD5Utils.getUppercase(srcString);
        Log.i("ANNS Sign String", sign);

        // The sign field is added after hashing, so it is not part of its own input.
        jsonObject.put("sign", sign);
        return jsonObject.toJSONString();
    }

    //签到
    public static String buildSignIn() {
        // A sign-in body contains only the base fields and the signature.
        return buildRequestString(buildBaseReqInfo());
    }

    /**
     * 付款码支付
     *
     * @param tradeId     外部商户订单号
     * @param transAmount 交易金额
     * @param authCode    用户付款码
     * @return 组装请求参数用
     */
    public static String buildMicroPay(String tradeId, String transAmount, String authCode) {
        TreeMap<String, Object> result = buildBaseReqInfo();
        result.put("batchNo", Const.BatchNo);
        // Six zeros are prepended and the last six characters kept, so TransNo 12 gives "00000012"
        // and then "000012"; values above 999999 keep only their last six digits.
        String traceNo = "000000".concat(String.valueOf(Const.TransNo));
        result.put("traceNo", traceNo.substring(traceNo.length() - 6));
        result.put("outTradeNo", tradeId);
        result.put("transAmount", transAmount);
        result.put("payCode", authCode);
        // A new UUID nonce per request makes each body and its signature differ even when the
        // other fields repeat.
        result.put("nonceStr", SqlUtils.getUUID());
        return buildRequestString(result);
    }

    //交易查询
    public static String buildOrderQuery(String outTradeNo) {
        TreeMap<String, Object> result = buildBaseReqInfo();
        result.put("batchNo", Const.BatchNo);
        String traceNo = "000000".concat(String.valueOf(Const.TransNo));
        result.put("traceNo", traceNo.substring(traceNo.length() - 6));
        result.put("outTradeNo", outTradeNo);
        result.put("nonceStr", SqlUtils.getUUID());
        // The query sends back whatever ids the last response stored in Const; any that are still
        // null are dropped by buildRequestString.
        result.put("cposOrderId", Const.CposOrderId);
        result.put("referNo", Const.ReferNo);
        result.put("itpOrderId", Const.ItpOrderId);
        return buildRequestString(result);
    }

    /*
        订单状态
        1-待支付
     * 2-支付中
     * 3-交易成功
     * 4-交易失败
     * 5-交易关闭
     * 6-交易成功有退款
     * 7-已撤销
     * 8-已冲正
     */
    public String getOrderStatus(String code) {
        // Unknown codes map to an empty string; a null code throws, because a switch on a null
        // String does.
        switch (code) {
            case "1":
                return "待支付";
            case "2":
                return "支付中";
            case "3":
                return "交易成功";
            case "4":
                return "交易失败";
            case "5":
                return "交易关闭";
            case "6":
                return "交易成功有退款";
            case "7":
                return "已撤销";
            case "8":
                return "已冲正";
        }
        return "";
    }

    /*
            支付渠道
     * 01-微信
     * 02-支付宝
     * 03-社区e银行
     * 04-银联
     * 05-安徽农金
     * 11-本行卡
     * 12-他行卡
     */
    public String getChannel(String code) {
        // Channel codes are matched as two-character strings, so "1" does not match "01" and
        // returns an empty string.
        switch (code) {
            case "01":
                return "微信";
            case "02":
                return "支付宝";
            case "03":
                return "社区e银行";
            case "04":
                return "银联";
            case "05":
                return "安徽农金";
            case "11":
                return "本行卡";
            case "12":
                return "他行卡";
        }
        return "";
    }

}
