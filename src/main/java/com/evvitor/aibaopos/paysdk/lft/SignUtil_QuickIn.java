/*
 * Wraps the shared MD5 signer for LFT and lowercases its result.
 */
package com.evvitor.aibaopos.paysdk.lft;

import com.evvitor.baselibrary.util.MD5Utils;

import java.util.Map;

/**
 * LFT 签名：同 MD5Utils.createSign（非空参数按 key 排序，末尾加 key=密钥），取小写
 */
public class SignUtil_QuickIn {

    public static String createSign(Map<String, String> params, String key) {
        // Argument order flips here: the key goes first.
        return MD5Utils.createSign(key, params).toLowerCase();
    }
}
