/*
 * Snapshots the scale settings from Sp once, when the object is created; later Sp changes show
 * only in a new instance, such as the one U.init makes.
 */
package com.evvitor.aibaopos.utils.bean;

import com.evvitor.aibaopos.storage.sp.Sp;

/**
 * 电子秤设置，创建时从 Sp 读取
 */
public class ElectronicScaleBean {
    public String port = Sp.getPortElectronicScale();
    public int baud = Sp.getBaudElectronicScale();
    // 重量系数
    public float coefficient = Sp.getElectronicScaleWeight();
    /**
     * The three switches are final, while port, baud and coefficient are public and callers can
     * change them.
     */
    private final boolean open = Sp.isOpenElectronicScale();
    private final boolean accumulation = Sp.isElectronicScaleAccumulation();
    private final boolean auto = Sp.isElectronicScaleAuto();

    public boolean isOpen() {
        return open;
    }

    // 是否累加称重
    public boolean isAccumulation() {
        return accumulation;
    }

    // 是否自动录入
    public boolean isAuto() {
        return auto;
    }
}
