/*
 * JL signing helper whose single method turns a string and a Base64 PKCS8 key into a Base64
 * SHA256WithRSA signature, returning null on failure.
 */
package com.evvitor.aibaopos.paysdk.jl;

import com.evvitor.aibaopos.utils.Base64;
import com.orhanobut.logger.Logger;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * SHA256WithRSA（RSA2）签名，私钥为 Base64 编码的 PKCS8
 */
public class RSA256Utils {

    /**
     * @return Base64 签名；私钥无效时返回 null
     */
    public static String sign256(String data, String privateKey) {
        try {
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey))));
            // The data is signed as UTF-8 bytes, so any verifier must rebuild exactly the same
            // string in UTF-8.
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encode(signature.sign());
        } catch (Exception e) {
            Logger.e("sign256:" + e.getMessage());
            return null;
        }
    }
}
