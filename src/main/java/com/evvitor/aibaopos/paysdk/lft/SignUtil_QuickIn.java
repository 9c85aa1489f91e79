package com.evvitor.aibaopos.paysdk.lft;

import android.text.TextUtils;

import com.evvitor.baselibrary.util.MD5Utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * LFT 签名：非空参数按 key 排序拼成 key=value&...，末尾加 key=密钥，取 MD5
 */
public class SignUtil_QuickIn {

    public static String createSign(Map<String, String> params, String key) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (TextUtils.isEmpty(entry.getValue()) || "sign".equals(entry.getKey())) continue;
            content.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        content.append("key=").append(key);
        return MD5Utils.encode(content.toString());
    }
}
