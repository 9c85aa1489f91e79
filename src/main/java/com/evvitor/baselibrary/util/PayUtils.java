/*
 * Maps a scanned payment code to a channel name from its first two digits. For example, "13…"
 * gives "WECHAT", "28…" gives "ALIPAY" and "62…" gives "UNIONPAY". Null, one-character or
 * non-numeric prefixes give "".
 */
package com.evvitor.baselibrary.util;

/**
 * 付款码所属的支付渠道
 */
public class PayUtils {

    /**
     * 按付款码前两位判断：10-15 微信，25-30 支付宝，62 银联；其它为空串
     */
    public static String getOnlinePayChannel(String authCode) {
        if (authCode == null || authCode.length() < 2)
            return "";
        int prefix;
        try {
            prefix = Integer.parseInt(authCode.substring(0, 2));
        } catch (NumberFormatException e) {
            return "";
        }
        if (prefix >= 10 && prefix <= 15)
            return "WECHAT";
        if (prefix >= 25 && prefix <= 30)
            return "ALIPAY";
        if (prefix == 62)
            return "UNIONPAY";
        return "";
    }
}
