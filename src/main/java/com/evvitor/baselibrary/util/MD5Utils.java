/*
 * Produces MD5 hex digests of UTF-8 text and request signatures. encode and getUppercase both
 * build on getLowercase. createSign builds a sorted parameter string and hashes it in upper case.
 */
package com.evvitor.baselibrary.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * MD5 摘要与签名
 */
public class MD5Utils {

    /**
     * 小写十六进制 MD5（密码）
     */
    public static String encode(String text) {
        return getLowercase(text);
    }

    public static String getLowercase(String text) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            // MessageDigest must support MD5 on every Java platform, so this branch only wraps the
            // checked exception as an unchecked one.
            throw new IllegalStateException(e);
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            // Each byte yields exactly two hex digits, high nibble first. Leading zeros are kept,
            // so the result is always 32 characters.
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }

    public static String getUppercase(String text) {
        return getLowercase(text).toUpperCase();
    }

    /**
     * 请求签名：参数按 key 升序拼成 k1=v1&k2=v2（跳过空值和 sign），末尾加 &key=密钥，取大写 MD5
     */
    public static String createSign(String key, Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        // TreeMap sorts keys in natural String order. For example, {b=2, a=1, sign=x, c=""} with
        // key K hashes "a=1&b=2&key=K".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null || entry.getValue().isEmpty() || "sign".equals(entry.getKey()))
                continue;
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        builder.append("key=").append(key);
        return getUppercase(builder.toString());
    }
}
