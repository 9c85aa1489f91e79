/*
 * Sends ESC/POS command bytes over TCP to a network printer through one lazily created instance
 * that keeps a single socket. printStringExc reuses the open socket while calls name the same IP;
 * on a new IP or a closed socket it drops the old connection and connects again. Any error closes
 * the connection, so the next call reconnects from scratch. Both methods are synchronized on the
 * instance, so socket and ip change together.
 */
package com.pelronex.printer.printer;

import android.content.Context;
import android.util.Log;

import com.gprinter.command.EscCommand;
import com.gprinter.command.GpUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 厨打网络打印机：ESC/POS 指令经 TCP 发到 ip:9100，同一 IP 连续打印时复用连接，CloseIP 断开
 */
public class GpPrinter {

    private static final int PORT = 9100;
    private static GpPrinter instance;
    private Socket socket;
    private String ip;

    public static synchronized GpPrinter getInstance(Context context) {
        if (instance == null) {
            instance = new GpPrinter();
        }
        return instance;
    }

    /**
     * 发送一组指令，连接或写入失败时返回 false
     */
    public synchronized boolean printStringExc(String ip, EscCommand command) {
        try {
            if (socket == null || socket.isClosed() || !ip.equals(this.ip)) {
                CloseIP();
                Socket s = new Socket();
                s.connect(new InetSocketAddress(ip, PORT), 5000); // 连接超时5000毫秒
                // Assigned only after connect succeeds, so a failed connect leaves socket and ip
                // null from CloseIP.
                socket = s;
                this.ip = ip;
            }
            OutputStream out = socket.getOutputStream();
            out.write(GpUtils.ByteTo_byte(command.getCommand()));
            out.flush();
            return true;
        } catch (Exception e) {
            Log.e("GpPrinter", ip + " " + e);
            // Drops a half-broken socket so a retry does not write into it again.
            CloseIP();
            return false;
        }
    }

    public synchronized void CloseIP() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e("GpPrinter", e.toString());
            }
        }
        socket = null;
        // Clearing ip as well makes the next call reconnect even to the same address.
        ip = null;
    }
}
