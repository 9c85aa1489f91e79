package com.evvitor.aibaopos.utils.bean;

/**
 * 条码秤设置，由 POS_StoreParamRead 从 HardwareSetting 读入
 */
public class BarcodeSetting {
    // 条码模板："04" 含重量，"05" 只含金额
    public String template = "04";
    // 称重商品条码前缀
    public String LinkElecPrefixItem = "22";
}
