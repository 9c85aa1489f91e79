package com.evvitor.aibaopos.utils.bean;

/**
 * 小票内容开关，登录后由 POS_StoreParamRead 读入
 */
public class Ticket {
    // 小票是否显示零售价
    public boolean isShowRetail;
}
