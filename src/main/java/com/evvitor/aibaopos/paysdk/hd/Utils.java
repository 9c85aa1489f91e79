/*
 * Builds the sorted parameter maps for the pay and query requests from the static values in Const,
 * and signs them. getSignCode merges the system headers with the business parameters, hashes the
 * joined string with MD5 between two copies of APP_SECRET, and returns the headers with X-Sign
 * added.
 */
package com.evvitor.aibaopos.paysdk.hd;

import android.text.TextUtils;
import android.util.Base64;

import com.evvitor.baselibrary.util.MD5Utils;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class Utils {
	
	
	private static TreeMap<String, String> buildSysRequest() {
		TreeMap<String, String> sysMap = new TreeMap<String, String>();
		sysMap.put("X-Up-AppId", Const.APP_ID);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		sysMap.put("X-Timestamp", df.format(new Date()));
		sysMap.put("X-Sign-Type", Const.SIGN_TYPE);
		return sysMap;
	}

	/**
	 * transactionId and outOrderNo both carry the order number, and confirmCode is its first four
	 * characters, so "ABCD1234" gives "ABCD". storeNo is sent only when it is configured.
	 */
	public static TreeMap<String, String> buildPayRequest(String auth_code, String out_trade_no, String amount) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("transactionId", out_trade_no);
		if(!TextUtils.isEmpty(Const.APP_STORE_NO))
			params.put("storeNo", Const.APP_STORE_NO);
		params.put("iboxMchtNo", Const.APP_MCHT_NO);
		params.put("barCode", auth_code);
		params.put("outOrderNo", out_trade_no);
		params.put("transAmount", amount);
		params.put("confirmCode", out_trade_no.substring(0, 4));
		return params;
	}

	public static TreeMap<String, String> buildQueryRequest(String out_trade_no, String confirmCode) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("iboxMchtNo", Const.APP_MCHT_NO);
		params.put("outOrderNo", out_trade_no);
		return params;
	}
	
	public static TreeMap<String, String> getSignCode(TreeMap<String, String> treeMap)
			throws UnsupportedEncodingException {

		// Everything is merged into one TreeMap so the string comes out in key order. The
		// uppercase X- headers sort before the lowercase business keys, as in
		// "X-Sign-Type=MD5&X-Timestamp=…&X-Up-AppId=…&barCode=…".
		TreeMap<String, String> headerMap = buildSysRequest();
		TreeMap<String, Object> body = new TreeMap<>();
		
		for (Map.Entry<String, String> entry : headerMap.entrySet()) {
			body.put(entry.getKey().toString(), entry.getValue().toString());
		}
		
		for (Map.Entry<String, String> entry : treeMap.entrySet()) {
			body.put(entry.getKey().toString(), entry.getValue().toString());
		}
		
		StringBuffer content = new StringBuffer();
		for (Map.Entry<String, Object> entry : body.entrySet()) {
			content.append(String.format("%s=%s&", entry.getKey(), entry.getValue()));
		}
		String buffContent = content.toString();
		// 字符串
		String str = buffContent.substring(0, buffContent.length() - 1);
		Logger.i( "请求字符串:" + str);
		// 待签名的字符串
		String data = Const.APP_SECRET + str + Const.APP_SECRET;
		// The hex MD5 is turned back into 16 raw bytes before Base64, so X-Sign encodes the digest
		// bytes and not the hex text. X-Sign and X-Sdk-Version are added after signing, so neither
		// is signed.
		String md5Str = MD5Utils.getLowercase(data);
		Logger.i( "md5字符串:" + md5Str);
		String signCode = Base64.encodeToString(hexStringToByteArray(md5Str), Base64.NO_WRAP);
		Logger.i("base64字符串:" + signCode);
		headerMap.put("X-Sign", signCode);
		headerMap.put("X-Sdk-Version", Const.X_SDK_VERSION);
		return headerMap;
	}

	/**
	 * Each pair of hex digits becomes one byte, so "7f" gives 127 and "ff" gives -1; the input
	 * must have even length, as a 32-character MD5 hex string does.
	 */
	private static byte[] hexStringToByteArray(String s) {
		int len = s.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
		}
		return data;
	}
}
