/*
 * Holds the app id, merchant number, store number and secret that HdSdk.initPayConfig fills from
 * the store config, plus the fixed signing settings and the pay and query endpoint paths.
 */
package com.evvitor.aibaopos.paysdk.hd;

public class Const {
	// 应用密钥
	public static String APP_SECRET = "";

	// 平台APPID
	public static String APP_ID = "";

	public static String APP_MCHT_NO = "";

	public static String APP_STORE_NO = "";

	public static final String X_SDK_VERSION = "NO";
	public static final String SIGN_TYPE = "MD5";

	// 支付
	public static final String API_PAY = "/hzg/open/unitedTrade/pay.json";
	// 支付结果查询
	public static final String API_QUERY = "/hzg/open/unitedTrade/queryStatus.json";

	// 配置域名信息
	public static final String DOMAIN = "https://openapi.iboxpay.com/api";
}
