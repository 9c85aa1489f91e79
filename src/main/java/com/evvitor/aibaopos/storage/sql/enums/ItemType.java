/*
 * Item kinds with fixed Chinese descriptions; newInstance returns the constant whose description
 * equals the argument and null when none does, so callers must handle null.
 */
package com.evvitor.aibaopos.storage.sql.enums;

public enum ItemType {
    N("普通"), G("组合"), S("服务"), A("配菜");
    private final String desc;

    public String getDesc() {
        return desc;
    }

    ItemType(String pDesc) {
        this.desc = pDesc;
    }

    public static ItemType newInstance(String pDesc) {
        if (N.getDesc().equals(pDesc)) {
            return N;
        } else if (G.getDesc().equals(pDesc)) {
            return G;
        } else if (S.getDesc().equals(pDesc)) {
            return S;
        } else if (A.getDesc().equals(pDesc)) {
            return A;
        } else return null;
    }
}
