package com.evvitor.aibaopos.paysdk.cj;

/**
 * CJ 通道参数，由 CjSdk.initPayConfig 写入
 */
public class Const {
    // 应用ID
    public static String APP_ID = "";
    // 商户号
    public static String MCH_NO = "";
    // 应用密钥
    public static String APP_SECRET = "";
}
