/*
 * Builds FY request signatures. getSign reads the merchant key from Const.privateKey, so
 * FySdk.initPayConfig has to have set it first, and it encodes the signed text in Const.charset.
 */
package com.evvitor.aibaopos.paysdk.fy;

import com.evvitor.aibaopos.utils.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

/**
 * FY 签名：除 sign 和 reserved 开头的字段外，按 key 排序拼成 key=value&...，用商户私钥 MD5WithRSA 签名后 Base64
 */
public class Utils {

    public static String getSign(Map<String, String> params) throws InvalidKeySpecException, NoSuchAlgorithmException,
            InvalidKeyException, SignatureException, UnsupportedEncodingException {
        StringBuilder content = new StringBuilder();
        // Copying into a TreeMap gives a fixed key order whatever the input map's order. For
        // example, {b=2, sign=x, a=1} becomes a=1&b=2. A null key would make the TreeMap throw.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String key = entry.getKey();
            if ("sign".equals(key) || key.startsWith("reserved")) continue;
            if (content.length() > 0) content.append("&");
            // A null value still adds its key as "key=", so such keys remain in the signed text.
            content.append(key).append("=").append(entry.getValue() == null ? "" : entry.getValue());
        }
        Signature signature = Signature.getInstance("MD5WithRSA");
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(Const.privateKey))));
        // Failures from key parsing, signing or the charset are not caught here; they are thrown
        // to the caller as the declared exceptions.
        signature.update(content.toString().getBytes(Const.charset));
        return Base64.encode(signature.sign());
    }
}
