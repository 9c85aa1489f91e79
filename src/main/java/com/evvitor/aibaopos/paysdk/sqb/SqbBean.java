/*
 * Models an SQB reply in two layers: the outer result_code and error_message describe the call,
 * and BizResponse repeats that pair for the business result, with a Data holding sn and
 * order_status.
 */
package com.evvitor.aibaopos.paysdk.sqb;

/**
 * SQB 支付/查询返回；result_code 200 表示通讯成功，业务结果在 biz_response
 */
public class SqbBean {
    private String result_code;
    private String error_message;
    private BizResponse biz_response;

    public String getResult_code() {
        return result_code;
    }

    public String getError_message() {
        return error_message;
    }

    public BizResponse getBiz_response() {
        return biz_response;
    }

    /**
     * Nothing here creates this object or its data, so a reader must null-check both
     * getBiz_response and getData before use.
     */
    public static class BizResponse {
        private String result_code;
        private String error_message;
        private Data data;

        public String getResult_code() {
            return result_code;
        }

        public String getError_message() {
            return error_message;
        }

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        private String sn;
        private String order_status;

        public String getSn() {
            return sn;
        }

        public String getOrder_status() {
            return order_status;
        }
    }
}
