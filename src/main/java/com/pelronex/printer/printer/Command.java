/*
 * Builds printer commands as byte arrays: fixed ESC/POS sequences and small builders for receipt
 * printers, plus TSPL lines for label printers. Each TSPL builder returns one ASCII line ending in
 * CRLF, and the caller concatenates the lines into a label job.
 */
package com.pelronex.printer.printer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 打印指令：小票用 ESC/POS，标签用 TSPL
 */
public class Command {

    public static final byte[] ESC_INIT = {0x1B, 0x40};
    public static final byte[] ESC_ALIGN_LEFT = {0x1B, 0x61, 0x00};
    public static final byte[] ESC_HT = {0x09};
    public static final byte[] ESC_GS_NORMAL = {0x1D, 0x21, 0x00};
    public static final byte[] ESC_GS_HEIGHT_DOUBLE = {0x1D, 0x21, 0x01};
    public static final byte[] ESC_GS_WIDTH_DOUBLE = {0x1D, 0x21, 0x10};
    public static final byte[] ESC_GS_HEIGHT_WIDTH_DOUBLE = {0x1D, 0x21, 0x11};
    // GS V 66 0：走纸到切刀位置后切纸
    public static final byte[] ESC_CUT_PAPER = {0x1D, 0x56, 0x42, 0x00};
    // ESC B n t：蜂鸣 3 次，每次 200ms
    public static final byte[] ESC_BEEP = {0x1B, 0x42, 0x03, 0x02};

    /**
     * ESC d n：打印并走纸 n 行
     */
    public static byte[] printAndFeedLines(int n) {
        // n keeps only its low 8 bits, so 300 becomes 44.
        return new byte[]{0x1B, 0x64, (byte) n};
    }

    /**
     * ESC p m t1 t2：钱箱引脚 m，脉冲 t1×2ms 开，t2×2ms 关
     */
    public static byte[] setOpenCashdraw(int m, int t1, int t2) {
        // Each argument keeps only its low 8 bits. With t1=25, the pulse is on for 50ms.
        return new byte[]{0x1B, 0x70, (byte) m, (byte) t1, (byte) t2};
    }

    public static byte[] setTagSize(int width, int height) {
        // setTagSize(40, 30) yields "SIZE 40 mm,30 mm" followed by CRLF.
        return tspl("SIZE " + width + " mm," + height + " mm");
    }

    public static byte[] setTagGAP(int gap) {
        // setTagGAP(2) yields "GAP 2 mm,0 mm", which means a 2mm gap with 0mm offset.
        return tspl("GAP " + gap + " mm,0 mm");
    }

    public static byte[] setTagDirection(int direction) {
        return tspl("DIRECTION " + direction);
    }

    public static byte[] setTagRefference() {
        return tspl("REFERENCE 0,0");
    }

    public static byte[] setTagOffset() {
        return tspl("OFFSET 0 mm");
    }

    public static byte[] setTagPeel() {
        return tspl("SET PEEL OFF");
    }

    public static byte[] setTagCut() {
        return tspl("SET CUTTER OFF");
    }

    public static byte[] setTagTear() {
        return tspl("SET TEAR ON");
    }

    public static byte[] setCLS() {
        return tspl("CLS");
    }

    /**
     * BITMAP x,y,宽(字节),高(点),mode,数据：宽高以 mm 计，203dpi 下 1mm 为 8 点，故宽 width 字节、高 height×8 点
     */
    public static byte[] printTagBmp(int x, int y, int width, int height, int mode, byte[] bytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // With width 5 and height 3, the header reads "BITMAP x,y,5,24,mode,". The printer then
        // reads width × height × 8 data bytes, 120 in this case, so bytes must have that length.
        byte[] head = ("BITMAP " + x + "," + y + "," + width + "," + height * 8 + "," + mode + ",").getBytes(StandardCharsets.US_ASCII);
        out.write(head, 0, head.length);
        out.write(bytes, 0, bytes.length);
        // CRLF ends the command, matching the tspl lines.
        out.write('\r');
        out.write('\n');
        return out.toByteArray();
    }

    public static byte[] setTagPrint(int n) {
        return tspl("PRINT " + n);
    }

    private static byte[] tspl(String command) {
        // US_ASCII encodes characters outside ASCII as '?'.
        return (command + "\r\n").getBytes(StandardCharsets.US_ASCII);
    }
}
