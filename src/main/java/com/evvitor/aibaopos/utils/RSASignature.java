/*
 * Produces and checks SHA1withRSA signatures over a canonical string. getOrderContent builds that
 * string, sign returns raw bytes that encryptBASE64 turns into text, and doCheck verifies a Base64
 * signature with a Base64 public key. Both sides hash the content as UTF-8.
 */
package com.evvitor.aibaopos.utils;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 随行付 RSA 签名（SHA1WithRSA），密钥为 Base64 编码的 PKCS8 私钥 / X509 公钥
 */
public class RSASignature {

    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    /**
     * 按 key 排序拼成 key=value&key=value，空值不参与；嵌套对象取其 JSON
     */
    public static String getOrderContent(Map<String, ?> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Keys sort in String natural order, which is case-sensitive, so "Z" comes before "a".
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            Object value = map.get(key);
            // For example, {b=2, a=1, c=""} gives "a=1&b=2". Non-String values, numbers included,
            // are written as their fastjson text.
            if (value == null || "".equals(value)) continue;
            if (content.length() > 0) content.append("&");
            content.append(key).append("=").append(value instanceof String ? value : JSON.toJSONString(value));
        }
        return content.toString();
    }

    /**
     * 私钥签名，密钥无效时抛出异常
     */
    public static byte[] sign(String content, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey)));
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.sign();
        } catch (Exception e) {
            // Any failure, from bad Base64 to an unusable key, is rethrown as
            // IllegalArgumentException with the cause kept.
            throw new IllegalArgumentException("RSA sign: " + e.getMessage(), e);
        }
    }

    public static String encryptBASE64(byte[] data) {
        return Base64.encode(data);
    }

    /**
     * 公钥验签
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey)));
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign));
        } catch (Exception e) {
            // Every failure, including a malformed key or signature, returns false, so callers
            // cannot tell a bad key from a mismatching signature.
            return false;
        }
    }
}
