/*
 * Holds the base address and relative route names for the XH payment service, plus the terminal
 * type codes placed in its requests.
 */
package com.evvitor.aibaopos.paysdk.sxxh;

public final class Const {

    public static final String URL = "https://pos.96262.com/scss/";



    /**
     * 初始化参数下载
     */
    public static final String R_PARAMS_DOWNLOAD = "ParameterDownload/";

    /**
     * 用户登录
     */
    public static final String R_USER_LOGIN = "user_login/";

    /**
     * 制*单
     */
    public static final String R_MAKE_GOODS_ORDER = "goodsorder/";

    /**
     * 订单状态查询
     */
    public static final String R_ORDER_STATE_QUERY = "OrderstateQy/";

    /**
     * NotifyReturnStatus
     */
    public static final String R_RETURN = "NotifyReturnStatus";


    /**
     * Each constant carries a term_type code, and SxxhSdk sends CASH's "4". Enum constants are
     * single shared objects, so setTermType changes the code for every later user.
     */
    public enum TERMTYPE {
        E_TERM("1"),//设备编号
        PHONE("2"),//手机端
        WEB("3"),//前台web
        CASH("4");//收银台

        TERMTYPE(String termType) {
            this.termType = termType;
        }

        private String termType;

        public String getTermType() {
            return termType;
        }

        public void setTermType(String termType) {
            this.termType = termType;
        }
    }
}
