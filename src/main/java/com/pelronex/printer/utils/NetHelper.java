/*
 * Sends raw byte payloads to a network device over a TCP socket. openNetDevice must succeed first:
 * it opens the socket that both send overloads and closeNetDevice check before acting. On failure
 * it leaves the socket null, so later sends do nothing. The send methods only log I/O errors and
 * report nothing back to the caller.
 */
package com.pelronex.printer.utils;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

public class NetHelper {
    private Socket socket;
    private OutputStream outputStream;
    private String _ipAddress;
    private int _port;

    /**
     * Each call stores the address and builds a fresh Socket in the shared field. It returns true
     * only after connect succeeds within the timeout, and false on any IOException, a timeout
     * included.
     */
    public boolean openNetDevice(String ipAddress, int port) {
        boolean bResult = false;
        try {
            _ipAddress = ipAddress;
            _port = port;
            socket = new Socket();
            InetSocketAddress socketAddress = new InetSocketAddress(_ipAddress, _port);
            socket.connect(socketAddress, 5000); // 连接超时5000毫秒
            bResult = true;
        } catch (IOException ex) {
            Log.e("Error", ex.toString());
            socket = null;
        }
        return bResult;
    }

    /**
     * The socket field is not cleared here, so a later send sees a closed socket and does nothing
     * until openNetDevice is called again.
     */
    public void closeNetDevice() {
        if (socket != null && socket.isConnected()) {
            try {
                socket.close();
            } catch (IOException ex) {
                Log.e("Error", ex.toString());
            }
        }
    }

    /**
     * Writes every array in list order and flushes once after the last one; an empty list writes
     * and flushes nothing. An exception midway skips the remaining arrays and is only logged.
     */
    public void sendData2NetDevice(List<byte[]> list) {
        int nSize;
        if (socket != null && socket.isConnected()) {
            try {
                outputStream = socket.getOutputStream();
                nSize = list.size();
                for (int i = 0; i < nSize; i++) {
                    byte[] bytes = list.get(i);
                    outputStream.write(bytes);
                }
                if (nSize > 0) {
                    outputStream.flush();
                }
            } catch (IOException ex) {
                Log.e("Error", ex.toString());
            }
        }
    }

    /**
     * Unlike the list overload, this flushes after every call, even for an empty array.
     */
    public void sendData2NetDevice(byte[] bytes) {
        if (socket != null && socket.isConnected()) {
            try {
                outputStream = socket.getOutputStream();
                outputStream.write(bytes);
                outputStream.flush();
            } catch (IOException ex) {
                Log.e("Error", ex.toString());
            }
        }
    }
}
