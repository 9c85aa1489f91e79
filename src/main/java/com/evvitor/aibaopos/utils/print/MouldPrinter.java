/*
 * Builds an ESC/POS test page: a centered heading, then the connection type and, for Bluetooth,
 * the printer address.
 */
package com.evvitor.aibaopos.utils.print;

import com.gprinter.command.EscCommand;

/**
 * 自检打印模板
 */
public class MouldPrinter {

    /**
     * 打印机信息测试页，cut 为 true 时走纸切纸
     */
    public EscCommand buildPrint(PrintType printType, PrintType.PrintEnum type, boolean cut) {
        EscCommand command = new EscCommand();
        command.addInitializePrinter();
        command.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        command.addText("打印测试");
        command.addPrintAndLineFeed();
        command.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        // Every type other than BLUETOOTH is labeled as built-in.
        command.addText("连接方式：" + (type == PrintType.PrintEnum.BLUETOOTH ? "蓝牙" : "内置"));
        command.addPrintAndLineFeed();
        if (type == PrintType.PrintEnum.BLUETOOTH) {
            command.addText("地址：" + printType.getAddress());
            command.addPrintAndLineFeed();
        }
        if (cut) {
            // Feeds and cuts only when cut is true; otherwise the page ends after the last line
            // feed.
            command.addCutAndFeedPaper((byte) 1);
        }
        return command;
    }
}
