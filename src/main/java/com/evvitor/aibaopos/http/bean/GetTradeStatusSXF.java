/*
 * Trade query reply whose useful part sits one level down in RespData, so respData must be
 * null-checked before reading tranSts or uuid.
 */
package com.evvitor.aibaopos.http.bean;

/**
 * 随行付交易查询返回（query/tradeQuery）
 */
public class GetTradeStatusSXF {
    private RespData respData;

    public RespData getRespData() {
        return respData;
    }

    public static class RespData {
        // SUCCESS / FAIL / 其它处理中
        private String tranSts;
        private String uuid;

        public String getTranSts() {
            return tranSts;
        }

        public String getUuid() {
            return uuid;
        }
    }
}
