/*
 * Staff roles with mutable Chinese descriptions; newInstance scans values() in declaration order,
 * returns the first description match and falls back to C for unknown or null text.
 */
package com.evvitor.aibaopos.storage.sql.enums;

public enum StaffTypeNo {
    C("收银员"),S("导购员"),W("配送员"),A("管理员");
    private String mDesc;
    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String pDesc) {
        this.mDesc = pDesc;
    }
    private StaffTypeNo(String pDesc) {
        this.mDesc = pDesc;
    }
    /**
     * 根据描述获取实例
     * @param pDesc 描述
     */
    public static StaffTypeNo newInstance(String pDesc) {
        for (StaffTypeNo st : values()) {
            if (st.getDesc().equals(pDesc))
                return st;
        }
        return C;
    }
}
