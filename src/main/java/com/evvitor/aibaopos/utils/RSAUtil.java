package com.evvitor.aibaopos.utils;

/**
 * 随行付密钥（Base64），由 SxfSdk.hasPayConfig 从支付配置写入
 */
public class RSAUtil {
    // 我方私钥
    public static String PRIVATE_SXF = "";
    // 随行付公钥
    public static String PUBLIC_SXF = "";
}
