/*
 * Plain mutable holder with no logic; callers fill all three fields.
 */
package com.evvitor.aibaopos.utils.bean;

import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;

/**
 * 满减信息：本单选中的满减方案、减免金额与分摊比率
 */
public class Full {
    // 减免金额
    public double totalFull;
    // 分摊比率
    public double rate;
    public POS_PromH promH;
}
