/*
 * Holds the channel's endpoint paths and mutable static settings that AnNsSdk and Utils share; the
 * values live only in memory while the process runs.
 */
package com.evvitor.aibaopos.paysdk.anns;

public class Const {
    //环境域名
    public static final String URL = "https://epos.ahrcu.com:3443/cposp/pay";
    //接口
    public static final String SIGNIN = "/signIn/";
    public static final String PAY = "/microPay";
    public static final String QUERY = "/orderQuery";

    //配置参数
    public static String MerchantNo;
    public static String TerminalNo;
    public static String SIGNKEY = "";
    public static String BatchNo;
    /**
     * Starts at 1 and rises after each successful payment; Utils pads it into the six-digit
     * traceNo.
     */
    public static int TransNo = 1;
    public static String ReferNo;
    public static String CposOrderId;
    public static String ItpOrderId;
    public static String ChnOrderId;


}
