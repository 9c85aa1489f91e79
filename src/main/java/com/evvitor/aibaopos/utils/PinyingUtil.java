/*
 * Builds per-character pinyin initials with pinyin4j and joins string arrays back into one string.
 */
package com.evvitor.aibaopos.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字拼音首字母
 */
public class PinyingUtil {

	/**
	 * 每个字的大写拼音首字母，非汉字原样（字母转大写）
	 */
	public static String[] getHeadByString(String str) {
		if (str == null)
			return new String[0];
		String[] heads = new String[str.length()];
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// pinyin4j returns null for non-Chinese characters, and for a character with several
			// readings only the first is used. For example, "苹果1" gives P, G, 1.
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
			if (pinyin != null && pinyin.length > 0)
				heads[i] = String.valueOf(Character.toUpperCase(pinyin[0].charAt(0)));
			else
				heads[i] = String.valueOf(Character.toUpperCase(c));
		}
		return heads;
	}

	public static String stringArrayToString(String[] arr) {
		StringBuilder sb = new StringBuilder();
		if (arr != null)
			for (String s : arr)
				sb.append(s);
		return sb.toString();
	}
}
