/*
 * Holds the payment service's base address and the endpoint names for login, scanning a customer's
 * payment code, and querying that order's status.
 */
package com.evvitor.aibaopos.paysdk.nxh;

public class Const {
    /*** 服务器地址 ***/
    public static final String URL = "https://www.pay-service.example/handordering/ctoPayController/";

    /**
     * 用户登录接口
     */
    public static final String USER_LOGIN = "login";

    /**
     * 商家扫付款码
     */
    public static final String SCAN_PAY = "scanPay";

    /**
     * 商家扫付款码订单状态查询
     */
    public static final String FIND_STATUS = "findOrderWaterStatus";
}
