/*
 * Sends printer commands to a network printer at a fixed address and port, through one NetHelper.
 * openPrinter records in isOpened whether the connection opened. Every output method checks that
 * flag first and does nothing while it is false, so openPrinter must succeed before anything
 * prints. For text, printText turns a list of line maps into byte commands through handleLines and
 * sends the whole batch in one call. Images are turned into pixel bytes by ImageUtils and sent the
 * same way.
 */
package com.pelronex.printer.printer;

import android.graphics.Bitmap;
import android.util.Log;

import com.pelronex.printer.utils.ImageUtils;
import com.pelronex.printer.utils.NetHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NetPrinter extends APrinter {
    private String _ipAddress;
    private int _port;
    /**
     * Created with the printer; it is used by every open, send and close call this printer makes.
     */
    private NetHelper netHelper = new NetHelper();

    public NetPrinter(String ipAddress, int port) {
        super();
        _ipAddress = ipAddress;
        _port = port;
    }

    @Override
    public void initPrinterData() {
        // Only clears the flag; no connection is made until openPrinter runs.
        isOpened = false;
    }

    @Override
    public void openPrinter() {
        // isOpened takes the boolean result of openNetDevice, so a failed open turns every output
        // method below into a silent no-op.
        if (netHelper.openNetDevice(_ipAddress, _port))
            isOpened = true;
        else isOpened = false;
    }

    @Override
    public void closePrinter() {
        netHelper.closeNetDevice();
        // The flag is cleared whatever closeNetDevice does, so later output calls are dropped
        // until openPrinter succeeds again.
        isOpened = false;
    }

    @Override
    public void printImg(Bitmap bitmap) {
        if (isOpened) {
            List<byte[]> list = ImageUtils.draw2PxPointByteList(bitmap);
            // An empty conversion result sends nothing.
            if (list.size() > 0)
                netHelper.sendData2NetDevice(list);
        }
    }

    @Override
    public void printText(List<Map> list, PrinterConfig config, int printerWidth) {
        if (isOpened) {
            ArrayList<byte[]> bytesList = handleLines(list, printerWidth, config);
            if (bytesList != null)
                netHelper.sendData2NetDevice(bytesList);
        }
    }

    @Override
    public void roll(int n) {
        if (isOpened)
            netHelper.sendData2NetDevice(Command.printAndFeedLines(n));
    }

    @Override
    public void cut() {
        if (isOpened) {
            netHelper.sendData2NetDevice(Command.ESC_CUT_PAPER);
        }
    }

    @Override
    public void beep() {
        if (isOpened)
            netHelper.sendData2NetDevice(Command.ESC_BEEP);
    }

    @Override
    public void openCashdraw(int t, int t_on, int t_off) {
        if (isOpened)
            netHelper.sendData2NetDevice(Command.setOpenCashdraw(t, t_on, t_off));
    }

    public String getPrinterAddress() {
        return _ipAddress;
    }

    public boolean isOpened() {
        return isOpened;
    }

    /**
     * Builds one command batch from line maps. Each map needs Integer values under type, remark
     * and paraLen and a String under content; a missing numeric key throws NullPointerException
     * when unboxed. Type 0 lines become text and type 1 lines become feed, cut or beep commands;
     * other types are skipped. The list is never null and always starts with ESC_INIT.
     */
    public ArrayList<byte[]> handleLines(List<Map> lines, int printerWidth, PrinterConfig config) {
        ArrayList<byte[]> list = new ArrayList<byte[]>();
        list.add(Command.ESC_INIT);
        for (Map line : lines) {
            int type = (int) line.get("type");
            String content = (String) line.get("content");
            int remark = (int) line.get("remark");
            int paraLen = (int) line.get("paraLen");
            List<Integer> para = (List<Integer>) line.get("para");
            if (type == 0) {

                if (paraLen >= 1) {
                    // para[0] picks one of four size commands for values 0 to 3; any other value
                    // adds no size command, but left alignment is still added.
                    int serial = para.get(0);
                    if (serial == 0) list.add(Command.ESC_GS_NORMAL);
                    else if (serial == 1) list.add(Command.ESC_GS_HEIGHT_DOUBLE);
                    else if (serial == 2) list.add(Command.ESC_GS_WIDTH_DOUBLE);
                    else if (serial == 3) list.add(Command.ESC_GS_HEIGHT_WIDTH_DOUBLE);
                    list.add(Command.ESC_ALIGN_LEFT);
                    // Tabs are added only when exactly three parameters are given. Alignment 2 or
                    // 3 on a printer of width 32, 76 or 48 adds ESC_HT bytes, one fewer when
                    // length is nonzero. Example: width 48, align 3, length 0 gives four tabs,
                    // while width 32, align 2, length 5 gives one; other widths or alignments add
                    // none.
                    if (paraLen == 3) {
                        int align = para.get(1);
                        int length = para.get(2);
                        if (align == 2) {
                            if (printerWidth == 32 || printerWidth == 76) {
                                for (int i = 0; i < (length == 0 ? 2 : 1); i++)
                                    list.add(Command.ESC_HT);
                            } else if (printerWidth == 48) {
                                for (int i = 0; i < (length == 0 ? 3 : 2); i++)
                                    list.add(Command.ESC_HT);
                            }
                        } else if (align == 3) {
                            if (printerWidth == 32 || printerWidth == 76) {
                                for (int i = 0; i < (length == 0 ? 3 : 2); i++)
                                    list.add(Command.ESC_HT);
                            } else if (printerWidth == 48) {
                                for (int i = 0; i < (length == 0 ? 4 : 3); i++)
                                    list.add(Command.ESC_HT);
                            }
                        }
                    }
                }

                try {
                    list.add(content.getBytes("GBK"));
                    // Adding ESC_GS_NORMAL after each text line keeps the size chosen above from
                    // applying past this line.
                    list.add(Command.ESC_GS_NORMAL);
                } catch (UnsupportedEncodingException e) {
                    // A null content throws NullPointerException from getBytes and never reaches
                    // this handler.
                    throw new RuntimeException("port " + content + " is invalid, ", e);
                }

            } else if (type == 1) {
                // Remarks other than 0, 1 and 3 add nothing.
                if (remark == 0) {
                    // Both feeds can be added for one line: with rollFixnRows 2 and rollnRows 3, a
                    // feed of 2 is followed by a feed of 3. Zero or negative values add nothing.
                    // config is read only here, so a null config fails only on a type 1, remark 0
                    // line.
                    if (config.rollFixnRows > 0) {
                        String isDifferent = "rollFixnRows";
                        Log.i(isDifferent, String.valueOf(config.rollFixnRows));
                        list.add(Command.printAndFeedLines(config.rollFixnRows));
                    }
                    if (config.rollnRows > 0) {
                        String isDifferent = "rollnRows";
                        Log.i(isDifferent, String.valueOf(config.rollnRows));
                        list.add(Command.printAndFeedLines(config.rollnRows));
                    }
                } else if (remark == 1) {
                    list.add(Command.ESC_CUT_PAPER);
                } else if (remark == 3) {
                    list.add(Command.ESC_BEEP);
                }
            }
        }
        return list;
    }



}
