/*
 * Rebuilds a string, turning each backslash-u escape with four hex digits into that single char
 * and copying all other text unchanged.
 */
package com.evvitor.aibaopos.paysdk.lf;

/**
 * 把返回信息中的 \\uXXXX 转成中文
 */
public class UnicodeConvertUtils {

    public static String toGb2312(String str) {
        if (str == null) return null;
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            if (str.startsWith("\\u", i) && i + 6 <= str.length()) {
                try {
                    sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException ignored) {
                }
            }
            sb.append(str.charAt(i++));
        }
        return sb.toString();
    }
}
