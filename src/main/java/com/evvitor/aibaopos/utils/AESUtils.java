/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding using one static key and IV in both
 * directions, so decrypt reverses encrypt. Plaintext is UTF-8 and ciphertext is Base64 text; both
 * methods log any failure and return null rather than throw.
 */
package com.evvitor.aibaopos.utils;

import android.util.Base64;

import com.orhanobut.logger.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 1 密钥: 固定前缀加入StoreId前8位
 * 2 AES/CBC/PKCS5Padding
 * 3 偏执: f4k9f5wd9v8wer26
 * 4 输出: base64
 */

public class AESUtils {
    /**
     * Computed once at class load from the first eight characters of StoreId; a null or shorter
     * StoreId makes the class fail to initialize, and the full key string is sixteen characters.
     */
    private static final String KEY = "KEY_PART" + C.StoreId.substring(0, 8);
    /**
     * Sixteen characters, the AES block size that a CBC IV must match.
     */
    private static final String OFFSET = "f4k9f5wd9v8wer26";
    private static final String ENCODING = "UTF-8";
    private static final String ALGORITHM = "AES";
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";

    /**
     * 对内容进行AES加密
     */
    public static String encrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);// 创建密码器

            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("ASCII"), ALGORITHM), new IvParameterSpec(OFFSET.getBytes()));// 初始化

            byte[] ciphertextBytes = cipher.doFinal(content.getBytes(ENCODING));
            return new String(Base64.encode(ciphertextBytes, Base64.DEFAULT));
        } catch (Exception e) {
            Logger.e(e, "AES encrypt");
            return null;
        }
    }

    /**
     * 对内容进行AES解密
     */
    public static String decrypt(String content) {
        try {

            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("ASCII"), ALGORITHM), new IvParameterSpec(OFFSET.getBytes()));// 初始化

            byte[] cleartextBytes = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
            return new String(cleartextBytes, ENCODING);
        } catch (Exception e) {
            Logger.e(e, "AES decrypt");
            return null;
        }
    }

}
