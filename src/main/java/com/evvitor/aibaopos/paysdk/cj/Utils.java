/*
 * Builds the signed request bodies for the CJ gateway endpoints as key=value strings. Each public
 * builder starts from buildBaseReqInfo() and adds its business fields. It then passes the map to
 * buildBaseReqString(), which writes the fields in the TreeMap's key order and appends an MD5
 * sign. The credentials come from the static Const fields, so CjSdk.initPayConfig must have run
 * first.
 */
package com.evvitor.aibaopos.paysdk.cj;

import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.baselibrary.util.MD5Utils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class Utils {
    /**
     * 组装基础报文（复用）
     */
    private static TreeMap<String, Object> buildBaseReqInfo() {
        // A TreeMap keeps keys in alphabetical order, which fixes the field order in both the body
        // and the signed text.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("appid", Const.APP_ID);
        // nonce_str is filled from SqlUtils.getUUID() on every call.
        treeMap.put("nonce_str", SqlUtils.getUUID());
        treeMap.put("version", "V2.0");
        treeMap.put("mchno", Const.MCH_NO);
        return treeMap;
    }
    /**
     * 组装基础参数
     *
     * @param treeMap 排序后的Map里面包含基础参数和业务参数（复用）
     * @return 按 key=value& 拼接的参数串，末尾附加 sign（参数串加 appsecret 后的大写 MD5）
     */
    private static String buildBaseReqString(TreeMap treeMap, String reqIp, String reqApi) {
        Iterator iter = treeMap.entrySet().iterator();
        StringBuffer sb = new StringBuffer();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            // Every value is cast to String, so callers must put Strings, which is why Integers
            // are converted with toString() below; a null value appears as the text null. The
            // string keeps a trailing &, and the sign follows it.
            sb.append((String) entry.getKey() + "=" + (String) entry.getValue() + "&");
        }
        String bodyStr = sb.toString();
        // The sign is the uppercase MD5 of the whole body plus appsecret=<secret>. For
        // "appid=A&...&version=V2.0&" it hashes "appid=A&...&version=V2.0&appsecret=S"; the secret
        // itself is not placed in the body.
        bodyStr += "sign=" + MD5Utils.getUppercase(bodyStr + "appsecret=" + Const.APP_SECRET);
        return bodyStr;
    }
    /**
     * 组建被扫报文
     *
     * @param authCode 被扫的二维码
     * @param outNo    订单号
     * @param total    金额
     */
    public static String buildReqMicroPay(String authCode, String outNo, String total) {
        TreeMap<String, Object> treeMap = buildBaseReqInfo();
        // Sorted, the micropay body reads appid, auth_code, mchno, nonce_str, out_trade_no,
        // total_amount, version, then sign.
        treeMap.put("auth_code", authCode);
        treeMap.put("out_trade_no", outNo);
        treeMap.put("total_amount", total);
        return buildBaseReqString(treeMap, "https://open.jubeer.com", "/micropay");
    }

    /**
     * 组建主扫报文
     *
     * @param outNo 订单号
     * @param total 金额
     */
    public static String buildReqQrcodePay(String outNo, Integer total) {
        TreeMap<String, Object> treeMap = buildBaseReqInfo();
        treeMap.put("out_trade_no", outNo);
        // toString() is needed because buildBaseReqString casts each value to String; a null total
        // throws here.
        treeMap.put("total_amount", total.toString());
        return buildBaseReqString(treeMap, "https://open.jubeer.com", "/qrcodepay");
    }

    /**
     * 组建退款报文
     *
     * @param outRefundNo 退款订单号
     * @param tradeId     刷卡微信 交易订单号
     * @param outNo       交易订单号
     * @param total       退款金额
     */
    public static String buildReqRefund(String outRefundNo, String tradeId, String outNo, Integer total) {
        TreeMap<String, Object> treeMap = buildBaseReqInfo();
        treeMap.put("out_refund_no", outRefundNo);
        treeMap.put("trade_id", tradeId);
        treeMap.put("out_trade_no", outNo);
        treeMap.put("refund_fee", total.toString());
        return buildBaseReqString(treeMap, "https://open.jubeer.com", "/refund");
    }


    /**
     * 组建刷新订单报文
     *
     * @param outNo       交易订单号
     * @param outRefundNo 退款订单号
     */
    public static String buildReqRefresh(String outNo, String outRefundNo) {
        TreeMap<String, Object> treeMap = buildBaseReqInfo();
        treeMap.put("out_trade_no", outNo);
        return buildBaseReqString(treeMap, "https://open.jubeer.com", "/refresh");
    }

    /**
     * 组建查询退款接口
     *
     * @param outNo    交易订单号
     * @param tradeNo  微信交易订单号
     */
    public static String buildReqBillRefund(String outNo, String tradeNo) {
        TreeMap<String, Object> treeMap = buildBaseReqInfo();
        treeMap.put("out_trade_no", outNo);
        treeMap.put("trade_id", tradeNo);
        return buildBaseReqString(treeMap, "https://open.jubeer.com", "/bill-refund");
    }

    /**
     * 组建查询对账单接口
     *
     * @param billDate  交易日期
     */
    public static String buildReqBillOrder(String billDate) {
        TreeMap<String, Object> treeMap = buildBaseReqInfo();
        treeMap.put("bill_date", billDate);
        return buildBaseReqString(treeMap, "https://open.jubeer.com", "/bill-order");
    }


}
