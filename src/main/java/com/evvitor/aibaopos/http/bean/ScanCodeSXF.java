/*
 * Scan-to-pay reply whose result sits in RespData: bizCode decides the outcome, bizMsg explains it
 * and uuid is carried alongside.
 */
package com.evvitor.aibaopos.http.bean;

/**
 * 随行付扫码支付返回（order/reverseScan）
 */
public class ScanCodeSXF {
    private RespData respData;

    /**
     * Null if the reply lacks it, so check it before reading bizCode.
     */
    public RespData getRespData() {
        return respData;
    }

    public static class RespData {
        // 0000 成功；2002/2068/9003 处理中
        private String bizCode;
        private String bizMsg;
        private String uuid;

        public String getBizCode() {
            return bizCode;
        }

        public String getBizMsg() {
            return bizMsg;
        }

        public String getUuid() {
            return uuid;
        }
    }
}
