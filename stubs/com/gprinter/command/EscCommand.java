/*
 * Stand-in for the printer vendor's ESC/POS command builder (not served by any registry):
 * a small working replacement, written from this project's callers, that builds real ESC/POS bytes.
 * Only the members the project calls are here.
 */
package com.gprinter.command;

import java.nio.charset.Charset;
import java.util.Vector;

public class EscCommand {

    public enum ENABLE {
        OFF, ON
    }

    public enum FONT {
        FONTA
    }

    public enum JUSTIFICATION {
        LEFT, CENTER
    }

    private static final Charset TEXT_CHARSET = Charset.forName("GBK");

    private final Vector<Byte> command = new Vector<>();

    public Vector<Byte> getCommand() {
        return command;
    }

    /** ESC @ */
    public void addInitializePrinter() {
        add(0x1B, 0x40);
    }

    /** ESC a n */
    public void addSelectJustification(JUSTIFICATION justification) {
        add(0x1B, 0x61, justification.ordinal());
    }

    /** ESC 3 n */
    public void addSetLineSpacing(byte n) {
        add(0x1B, 0x33, n);
    }

    /** Text in GBK, the code page of Chinese ESC/POS printers. */
    public void addText(String text) {
        for (byte b : text.getBytes(TEXT_CHARSET)) {
            command.add(b);
        }
    }

    /** LF */
    public void addPrintAndLineFeed() {
        add(0x0A);
    }

    /** FS ! n: double width (bit 2), double height (bit 3), underline (bit 7) for Chinese characters. */
    public void addSetKanjiFontMode(ENABLE doubleWidth, ENABLE doubleHeight, ENABLE underline) {
        int n = 0;
        if (doubleWidth == ENABLE.ON) n |= 0x04;
        if (doubleHeight == ENABLE.ON) n |= 0x08;
        if (underline == ENABLE.ON) n |= 0x80;
        add(0x1C, 0x21, n);
    }

    /** ESC ! n: font (bit 0), emphasized (bit 3), double height (bit 4), double width (bit 5), underline (bit 7). */
    public void addSelectPrintModes(FONT font, ENABLE emphasized, ENABLE doubleHeight, ENABLE doubleWidth, ENABLE underline) {
        int n = font.ordinal();
        if (emphasized == ENABLE.ON) n |= 0x08;
        if (doubleHeight == ENABLE.ON) n |= 0x10;
        if (doubleWidth == ENABLE.ON) n |= 0x20;
        if (underline == ENABLE.ON) n |= 0x80;
        add(0x1B, 0x21, n);
    }

    /** GS V 66 n: feed n lines past the cutter, then cut. */
    public void addCutAndFeedPaper(byte length) {
        add(0x1D, 0x56, 0x42, length);
    }

    /** ESC B n t: beep n times, t × 100 ms each. */
    public void addSound(byte n, byte t) {
        add(0x1B, 0x42, n, t);
    }

    private void add(int... bytes) {
        for (int b : bytes) {
            command.add((byte) b);
        }
    }
}
