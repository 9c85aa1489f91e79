/*
 * Fifteen document types, each holding a fixed Chinese description; getInstance maps a description
 * text back to its constant.
 */
package com.evvitor.aibaopos.storage.sql.enums;

public enum SalesType {
    N("销售单"),
    R("退货单"),
    V("取消单"),
    W("批发单"),
    C("反结账单"),
    I("初始库存"),
    IN("入库单"),
    OUT("出库单"),
    PD("盘点单"),
    AD("数量调整单"),
    PO("采购申请单"),
    PR("采购收货单"),
    RO("采购退货单"),
    EX("积分兑换"),
    E("商品兑换");

    private final String mDesc;

    public String getDesc() {
        return mDesc;
    }

    /**
     * Tests only N, R, V, W, I, IN, OUT and C, in that order; any other text, including the
     * descriptions of the remaining seven types such as EX, returns null.
     */
    public static SalesType getInstance(String pDesc) {
        SalesType st = N;
        if (st.getDesc().equals(pDesc))
            return st;
        st = R;
        if (st.getDesc().equals(pDesc))
            return st;
        st = V;
        if (st.getDesc().equals(pDesc))
            return st;
        st = W;
        if (st.getDesc().equals(pDesc))
            return st;
        st = I;
        if (st.getDesc().equals(pDesc))
            return st;
        st = IN;
        if (st.getDesc().equals(pDesc))
            return st;
        st = OUT;
        if (st.getDesc().equals(pDesc))
            return st;
        st = C;
        if (st.getDesc().equals(pDesc))
            return st;
        st = null;
        return st;
    }

    SalesType(String pDesc) {
        this.mDesc = pDesc;
    }
}
