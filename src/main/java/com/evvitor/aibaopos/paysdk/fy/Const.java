package com.evvitor.aibaopos.paysdk.fy;

/**
 * FY 通道参数；密钥由 FySdk.initPayConfig 写入
 */
public class Const {
    // 报文编码
    public static final String charset = "GBK";
    // 终端IP
    public static String term_ip = "127.0.0.1";
    // FY公钥
    public static String publicKey = "";
    // 商户私钥
    public static String privateKey = "";
}
