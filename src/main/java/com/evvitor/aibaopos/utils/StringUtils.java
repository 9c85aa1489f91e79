/*
 * Small string helpers for item display names, number text, character filtering and base-62
 * encoding. nameSpec and itemAttr together build the shown name from name, spec and attribute
 * JSON.
 */
package com.evvitor.aibaopos.utils;

import android.text.TextUtils;

import com.dorbenor.netlibrary.okhttp.request.RequestParams;

import org.json.JSONObject;

import java.math.BigInteger;
import java.util.Iterator;

/**
 * 字符串工具
 */
public class StringUtils {
	private static final String CHARS_62 = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * 指定长度的随机数字串
	 */
	public static String getFixLenthString(int length) {
		return RequestParams.getFixLenthString(length);
	}

	/**
	 * 名称加规格，如 拿铁(大杯)
	 */
	public static String nameSpec(String name, String spec) {
		// A null or empty spec leaves the name alone, with no empty parentheses.
		if (TextUtils.isEmpty(spec))
			return name;
		return name + "(" + spec + ")";
	}

	/**
	 * 名称加规格和口味属性，如 拿铁(大杯)(少冰)
	 */
	public static String nameSpec(String name, String spec, String attr) {
		return nameSpec(name, spec) + itemAttr(attr);
	}

	/**
	 * 明细前缀：G-套餐子项，A-加料
	 */
	public static String GetItemPreName(String relatedType) {
		if ("G".equals(relatedType))
			return "[套]";
		if ("A".equals(relatedType))
			return "[加]";
		return "";
	}

	/**
	 * 口味属性（JSON：组名->所选值）转成显示文字，如 (微辣,少冰)
	 */
	public static String itemAttr(String attr) {
		if (TextUtils.isEmpty(attr))
			return "";
		try {
			JSONObject object = new JSONObject(attr);
			StringBuilder sb = new StringBuilder();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				if (sb.length() > 0)
					sb.append(",");
				sb.append(object.getString(keys.next()));
			}
			// Values are joined in the JSON object's key order. Invalid JSON or an empty object
			// yields "", so nameSpec adds nothing.
			return sb.length() == 0 ? "" : "(" + sb + ")";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 去掉数字末尾多余的0和小数点，如 12.50 -> 12.5，12.0 -> 12
	 */
	public static String subZeroAndDot(String s) {
		// The dot check keeps integers such as "100" intact, which the zero-stripping regex would
		// otherwise turn into "1".
		if (s != null && s.indexOf('.') > 0) {
			s = s.replaceAll("0+$", "");
			s = s.replaceAll("[.]$", "");
		}
		return s;
	}

	/**
	 * 只保留汉字、字母和数字
	 */
	public static String filtration(String s) {
		if (s == null)
			return "";
		return s.replaceAll("[^\\u4e00-\\u9fa5a-zA-Z0-9]", "");
	}

	/**
	 * 十进制数字串转62进制，加前缀
	 */
	public static String Encode10To62String(String number, String prefix) {
		BigInteger n = new BigInteger(number);
		BigInteger base = BigInteger.valueOf(62);
		StringBuilder sb = new StringBuilder();
		// The do-while runs once even for zero, so "0" gives prefix + "0". For example, 125 =
		// 2*62+1 gives "21".
		do {
			BigInteger[] qr = n.divideAndRemainder(base);
			sb.insert(0, CHARS_62.charAt(qr[1].intValue()));
			n = qr[0];
		} while (n.signum() > 0);
		return prefix + sb;
	}
}
