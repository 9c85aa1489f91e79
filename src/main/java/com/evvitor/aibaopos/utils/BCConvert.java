/*
 * Widens half-width ASCII to full-width, then writes each character as four GB2312 area/position
 * digits.
 */
package com.evvitor.aibaopos.utils;

import java.nio.charset.Charset;

/**
 * 半角/全角转换与区位码，条码秤的商品名按区位码发送
 */
public class BCConvert {

    private static final Charset GB2312 = Charset.forName("GB2312");

    /**
     * 半角字符先转全角，再把每个字符转为 GB2312 区位码（区、位各两位数字）；GB2312 中没有的字符略去
     */
    public static String toAreaCode(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            // 空格转全角空格，其他可见半角字符 + 0xFEE0
            if (c == ' ') c = '\u3000';
            else if (c > ' ' && c < 0x7F) c += 0xFEE0;
            byte[] bytes = String.valueOf(c).getBytes(GB2312);
            if (bytes.length == 2) {
                // For example, 'A' becomes U+FF21, which encodes to A3 C1, giving area 3 and
                // position 33, so "0333". Characters that encode to one byte, such as unmappable
                // ones that getBytes replaces with a single byte, are dropped.
                sb.append(String.format("%02d%02d", (bytes[0] & 0xFF) - 0xA0, (bytes[1] & 0xFF) - 0xA0));
            }
        }
        return sb.toString();
    }
}
