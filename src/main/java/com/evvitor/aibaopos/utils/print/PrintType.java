/*
 * Holds the Bluetooth address used on the self-test page, along with the enum of connection types.
 */
package com.evvitor.aibaopos.utils.print;

/**
 * 自检打印的打印机：连接方式与蓝牙地址
 */
public class PrintType {

    public enum PrintEnum {
        INPUT, // 内置（USB）打印机
        BLUETOOTH
    }

    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
