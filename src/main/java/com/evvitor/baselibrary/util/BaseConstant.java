package com.evvitor.baselibrary.util;

/**
 * 会话全局变量（登录、令牌后设置）
 */
public class BaseConstant {
    public static String StoreId;//店铺ID
    public static String storeVersionType;//版本类型 standard/professional/enterprise
    public static String expiretionTime;//云端到期时间
    public static String GetTokenData;//令牌返回的 data JSON
    public static String CommServerAccocunt1 = "";//云端账号（单机版为空）
    public static String CommServerPwd;//云端密码（明文）
}
