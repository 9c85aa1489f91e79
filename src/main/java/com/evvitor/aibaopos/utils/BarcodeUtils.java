/*
 * Sends text commands to a barcode printer over a TCP socket on port 4001; each command begins
 * with "!0" and a letter. open must succeed before any send method, since all of them write to the
 * stream it stores, and close releases it so a later open reconnects. Every command is followed by
 * sendEnd, which appends CR, LF and ETX, flushes and sleeps 200 ms, so commands go out one at a
 * time. Template and item-code prefix come from C.bs, item data from POS_ItemBarcode.
 */
package com.evvitor.aibaopos.utils;

import com.evvitor.aibaopos.storage.sql.bean.POS_ItemBarcode;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 打印条码
 */
public class BarcodeUtils {
    private Socket mSocket;
    private OutputStream mOs;

    /**
     * 打开连接
     */
    public boolean open(String IP) throws Exception {
        // A non-null mSocket means already connected, so the existing connection is kept; the
        // method either returns true or throws.
        if (mSocket == null) {
            Socket socket = new Socket();
            //设置连接地址
            InetSocketAddress isa = new InetSocketAddress(IP, 4001);
            //建立连接
            try {
                socket.connect(isa, 5000);
                mOs = socket.getOutputStream();
            } catch (Exception e) {
                // A failed connect (5000 ms timeout) or stream fetch closes the new socket and
                // rethrows; mSocket stays null, so the next open tries again.
                socket.close();
                throw e;
            }
            mSocket = socket;
        }
        return true;
    }

    /**
     * 关闭连接
     */
    public void close() throws Exception {
        // Each field is nulled after closing, so repeated close calls do nothing and open can
        // connect afresh.
        if (mOs != null) {
            mOs.close();
            mOs = null;
        }
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
    }

    /**
     * 发送同步时间指令
     */
    public Date sendTime() throws Exception {
        /**打印机日期: yyMMddHHmm*/
        Date st = new Date();
        // Ten digits in yyMMddHHmm order follow "!0P", taken from the same Date the method
        // returns.
        String str = "!0P" + DateUtil.parseDateToStr(st, "yyMMddHHmm");
        byte[] sendText0times = new String(str).getBytes();
        mOs.write(sendText0times);
        sendEnd();
        return st;
    }

    /**
     * 发送指定行文本
     */
    private void sendText(String line, String text) throws Exception {
        // Frame: "!0Z", two-digit line number, "A", the text after BCConvert.toAreaCode, then
        // "0000B"; sendText1 starts its frame with "!0Z01A".
        String str = "!0Z" + line + "A";
        text = BCConvert.toAreaCode(text);
        str += text + "0000B";
        byte[] sendText0times = new String(str).getBytes();
        mOs.write(sendText0times);
        sendEnd();
    }

    /**
     * 发送第一行文本
     */
    public void sendText1(String text) throws Exception {
        sendText("01", text);
    }

    /**
     * 发送第二行文本
     */
    public void sendText14(String text) throws Exception {
        // Targets printer line "14"; with sendText1's "01" these are the only line numbers sent.
        sendText("14", text);
    }

    /**
     * 发送标签
     */
    public void sendTag(boolean dollar) throws Exception {
        byte[] sendText0times;
        byte[] sendText1times;

        // Selects one of four fixed payload pairs: template "04" has its own pair per dollar
        // value, and all other templates, null included, share a second pair chosen by dollar
        // alone; the "!0T" payload is always sent before the "!0R" one.
        if ("04".equals(C.bs.template)) {
            if (dollar) {
                sendText0times = new String("!0T00A56300304050000000000000000000000000000000000000000000000000301120312120000000325121907240000001928240000000000000000000000000000000000000000000302210600000007").getBytes();
                sendText1times = new String("!0R00A030429030009031109032709000000031825000000000000000000000000000000000000000000030025033409031809000000000000033309030609031709032109033709000000000000000000000000000000000000000000000000000000").getBytes();
            } else {
                sendText0times = new String("!0T00A56300304050000000000000000000000000000000000000000000000000301130312130000000325130000000000000000000000000000000000000000000000000000000000000302230600000007").getBytes();
                sendText1times = new String("!0R00A030428030009031109032709000000000000000000000000000000000000000000000000000000000000033409031809000000000000033309030609031709032109033709000000000000000000000000000000000000000000000000000000").getBytes();
            }
        } else if (dollar) {
            sendText0times = new String("!0T00A56300304040000000000000000000000000000000000000000000000000301110312110000000325111907230000001928230000000000000000000000000000000000000000000307200600000007").getBytes();
            sendText1times = new String("!0R00A030428030008031108032708000000031824000000000000000000000000000000000000000000030024033408031808000000000000033308030608031708032108033708000000000000000000000000000000000000000000000000000000").getBytes();
        } else {
            sendText0times = new String("!0T00A56300304050000000000000000000000000000000000000000000000000301130312130000000325130000000000000000000000000000000000000000000000000000000000000307230600000007").getBytes();
            sendText1times = new String("!0R00A030428030009031109032709000000000000000000000000000000000000000000000000000000000000033409031809000000000000033309030609031709032109033709000000000000000000000000000000000000000000000000000000").getBytes();
        }
        mOs.write(sendText0times);
        sendEnd();
        mOs.write(sendText1times);
        sendEnd();
    }

    /**
     * 发送生产日期与保质期参数
     */
    public void sendParam() throws Exception {
        String _1 = "!0O";                              // !0O：發送條碼參數的標頭字首
        String _2 = "01";                               // 條碼機識別碼
        String _3 = "05";                               // 條碼資料
        String _4 = "00";                               // 列印模式
        String _5 = "01";                               // 條碼編號
        String _6 = C.bs.template;                      // 條碼模板
        // The one field besides the template that varies: "01" for template "05", otherwise "02".
        String _7 = "05".equals(C.bs.template) ? "01" : "02";
        String _8 = "00";
        String _9 = "01";
        String _10 = "00";
        String _11 = "00";
        String _12 = "01";
        String _13 = "00";
        String _14 = "01";
        String _15 = "00";
        String _16 = "00";
        String _17 = "00";
        String _18 = "00";
        String _19 = "00";
        String _20 = "00";
        String _21 = "00";
        String _22 = "00";
        String _23 = "00";
        String _24 = "00";
        String _25 = "01";
        String _26 = "010100000100010000000000000000000001";
        // Fields are joined without separators, so positions depend on width; a template that is
        // not exactly two characters, or null (appended as "null"), shifts every later field.
        String sendStr = _1 + _2 + _3 + _4 + _5 + _6 + _7 + _8 + _9 + _10 + _11 + _12 + _13 + _14 + _15 + _16 + _17 + _18 + _19 + _20 + _21 + _22 + _23 + _24 + _25 + _26;
        byte[] sendText3 = sendStr.getBytes();
        mOs.write(sendText3);
        sendEnd();
    }

    /**
     * 發送結束碼
     */
    private void sendEnd() throws Exception {
        byte[] bs = new byte[3];
        bs[0] = 13;// Carriage Return
        bs[1] = 10;// Line Feed
        bs[2] = 3;// 指令結束符號: ETX
        mOs.write(bs);
        mOs.flush();
        // Each command blocks the caller 200 ms after flushing, so sendTag costs at least 400 ms
        // and sendHotKey 200 ms per page.
        Thread.sleep(200);
    }

    /**
     * 发送PLU指令
     */
    public void sendPLU(POS_ItemBarcode pi) throws Exception {
        // One "!0V" frame per item: PLU padded to four digits (larger PLUs widen the frame), "A",
        // the C.bs.LinkElecPrefixItem prefix and item code, fixed-width fields, then the converted
        // name after "B" and empty "C" and "D" sections closed by "E".
        StringBuilder sb = new StringBuilder();
        sb.append("!0V");
        //PLU编号
        sb.append(String.format("%04d", pi.getPLU()));
        sb.append("A");
        sb.append(C.bs.LinkElecPrefixItem);
        sb.append(pi.getCode());
        //单品价格
        String retailPrice = String.format("%06d", Integer.parseInt(Decimal.getIntNumber(pi.getPosItem().getRetailPrice() * 100)));
        // Price is sent in cents as six digits: retail price times 100 through
        // Decimal.getIntNumber, so 1250 becomes 001250, while a value over six digits keeps only
        // its last six, 1234567 becoming 234567.
        if (retailPrice.length() == 6) {
            sb.append(retailPrice);
        } else {
            sb.append(retailPrice.substring(retailPrice.length() - 6, retailPrice.length()));
        }
        //稱重與否：0:稱重 1:定件
        String measureFlag = MeasureFlag.Z.compareTo(pi.getPosItem().getMeasureFlag()) == 0 ? "0" : "1";
        // "0" only for MeasureFlag.Z, "1" for any other flag; a null flag throws from compareTo.
        sb.append(measureFlag);
        //流水码
        sb.append("00");
        //00:使用標準條碼
        sb.append("00");
        //發菜單標題或註解 前一般用法
        sb.append("00");
        //有限效期（天）
        String limit = String.format("%03d", pi.getPosItem().getValidityDays());
        // Validity days as three digits; longer values keep their last three, so 1200 is sent as
        // 200.
        if (limit.length() == 3) {
            sb.append(limit);
        } else {
            sb.append(limit.substring(limit.length() - 3, limit.length()));
        }
        //變動成本	：暫時還沒功能，直接填 0000
        sb.append("00");
        //捆綁代码：暫時還沒功能，直接填 0000
        sb.append("00");
        //PCD	00000	針對捆綁商品，搭配零售若為數量2則PCD為500，如為數量3則PCD為333
        sb.append("0000000000000");
        //捆綁价格	：暫時還沒功能，直接填 0000
        sb.append("00000");
        //品名長度
        sb.append("00");
        //分類編號	：01~99	：對應A1-A99
        sb.append("02");
        //商標設定
        sb.append("00");
        //進貨日期期限
        sb.append("00");
        //變動成本
        sb.append("00");
        //捆綁代码
        sb.append("00");
        //捆綁價格
        sb.append("00");
        //商品代碼
        sb.append("00");
        //捆綁片數
        sb.append("00");
        //熱鍵編號一
        sb.append("00");
        //熱鍵編號二
        sb.append("00");
        //熱鍵編號三
        sb.append("00");
        //熱鍵編號四
        sb.append("00");
        //熱鍵編號五
        sb.append("00");
        //品名
        sb.append("B");
        sb.append(BCConvert.toAreaCode(pi.getPosItem().getItemName()));
        //英數
        sb.append("C");
        sb.append("");
        //食品說明
        sb.append("D");
        sb.append("");
        sb.append("E");
        mOs.write(sb.toString().getBytes());
        sendEnd();
    }

    /**
     * 发送热键指令
     */
    public void sendHotKey(List<POS_ItemBarcode> l) throws Exception {
		/*!0L是為發出熱鍵指令
		熱鍵照順序設置
		使用PLU編號，若不使用為0000
		每頁共36個熱鍵
		設置PLU編號的位置代表熱鍵編號
		超過36個時，每36個熱鍵另開一個指令*/

        StringBuilder sb = new StringBuilder();
        sb.append("!0L00A");
        List<POS_ItemBarcode> l1 = new ArrayList();
        l1.addAll(l);
        Collections.sort(l1);
        // a is the last slot position written and b the total slots written across all pages; the
        // sort above works on a copy, leaving the caller's list in its order.
        int a = 0;
        int b = 0;
        for (POS_ItemBarcode pi : l1) {
            // Fills slots a+1 up to this item's hot key with "0000" and puts the PLU in the last
            // one: hot keys 2 and 5 for PLUs 7 and 9 give 0000 0007 0000 0000 0009. An item whose
            // hot key is not above a writes nothing, and a is still reset to its hot key
            // afterwards.
            while (a < pi.getHotKey()) {
                if (a == (pi.getHotKey() - 1)) {
                    sb.append(String.format("%04d", pi.getPLU()));
                } else {
                    sb.append("0000");
                }
                a++;
                b++;
                // Every 36 slots the page is closed with "B" and sent, and the next page is headed
                // by its index: "!0L01A" from slot 37, "!0L02A" from slot 73.
                if (b % 36 == 0) {
                    //发送前36个
                    String s = sb.append("B").toString();
                    mOs.write(s.getBytes());
                    sendEnd();
                    //新包数据
                    sb = new StringBuilder();
                    sb.append("!0L".concat(String.format("%02d", b / 36)).concat("A"));
                }
            }
            a = pi.getHotKey();//跳过无数据的离散数量
        }
        // Sends the unfinished last page; when b is a multiple of 36, an empty list included,
        // nothing more goes out and the header just built is dropped.
        if (b % 36 != 0) {
            //发送离散数量
            String s = sb.append("B").toString();
            mOs.write(s.getBytes());
            sendEnd();
        }
    }
}
