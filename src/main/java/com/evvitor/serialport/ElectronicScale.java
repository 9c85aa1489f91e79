/*
 * Reads prices from a scale on a serial port. open_con opens the device under /dev and starts a
 * background thread. That thread sleeps, reads one chunk, turns it into a string and pulls a price
 * out with two regular expressions. The price goes to the listener. The thread and top() share the
 * isTop flag and the streams, so top() stops the loop and releases the port, and a later open_con
 * can start over.
 */
package com.evvitor.serialport;

import android.text.TextUtils;

import android_serialport_api.SerialPort;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 计价秤
 */

public class ElectronicScale {

    /**
     * Called on the read thread for each price found; returning true makes the scale call top()
     * and stop reading.
     */
    public interface OnDataReceivedListener {
        boolean onDataReceived(String price);
    }

    private SerialPort serialPort = null;
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    private ReadThread readThread;
    /**
     * A read that fills all 127 bytes is treated as overlong and dropped by the read loop.
     */
    private final int bufferSize = 127;
    private byte[] mBuffer = new byte[bufferSize];
    /**
     * Read-loop stop flag: set by top(), cleared by each open_con().
     */
    private boolean isTop;

    /**
     * 设置正则
     */
    private Pattern primaryPattern;
    private Pattern secondaryPattern;
    private OnDataReceivedListener mListener;

    /**
     * Milliseconds to sleep before every read; 250 unless the constructor supplies another value.
     */
    private long mSleep;

    /**
     * secSleep replaces the 250 default and goes straight to Thread.sleep as milliseconds, so 500
     * gives two reads per second at most.
     */
    public ElectronicScale(long secSleep) {
        primaryPattern = Pattern.compile("");
        secondaryPattern = Pattern.compile("");
        mSleep = 250;
        mSleep = secSleep;
    }

    public ElectronicScale() {
        primaryPattern = Pattern.compile("");
        secondaryPattern = Pattern.compile("");
        mSleep = 250;
    }

    public boolean open_con(String port, int baudrate, OnDataReceivedListener listener) {
        try {
            // Cleared first so a scale stopped by top() can be reopened.
            isTop = false;
            File device = new File("/dev/", port);
            serialPort = new SerialPort(device, baudrate, 0);
            mOutputStream = serialPort.getOutputStream();
            mInputStream = serialPort.getInputStream();
            mListener = listener;
            // Streams, listener and flag are set before the thread starts because the loop reads
            // them at once.
            readThread = new ReadThread();
            readThread.start();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.e("%s", ex.getMessage());
            return false;
        }
    }

    /**
     * Writes the command bytes; a failed write, or a call before open_con while the stream is
     * null, is only logged.
     */
    public void zero() {
        try {
            mOutputStream.write(new byte[]{});
        } catch (Exception ex) {
            Logger.e("%s", ex.getMessage());
        }
    }

    public void shelling() {
        try {
            mOutputStream.write(new byte[]{});
        } catch (Exception ex) {
            Logger.e("%s", ex.getMessage());
        }
    }

    public void top() {
        if (readThread != null) {
            // The flag is set before interrupting: an interrupted sleep throws inside the loop's
            // try, is logged, and the loop then sees isTop and exits.
            isTop = true;
            readThread.interrupt();
            readThread = null;
        }

        if (serialPort != null) {
            try {
                // A close failure is printed, and the port is still closed and nulled below, so a
                // second top() does nothing.
                mInputStream.close();
                mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            serialPort.close();
            serialPort = null;
        }
    }

    private class ReadThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (!isTop) {
                try {
                    Thread.sleep(mSleep);
                    if (mInputStream == null) {
                        return;
                    }
                    int size = mInputStream.read(mBuffer);

                    // For example, a read of 127 bytes is skipped while one of 126 is parsed.
                    if (size == bufferSize) {
                        Logger.w("计价秤超出了字节数%d", size);
                        continue;
                    }

                    if (size > 0) {
                        onDataReceived(mBuffer, size);
                    }

                } catch (Exception e) {
                    Logger.e("%s", e.getMessage());
                }
            }
        }
    }

    /**
     * Decodes the chunk with the platform charset and keeps the last primary match. If that is
     * empty, it takes the last secondary match and divides it by 1000, so "1250" becomes "1.25".
     */
    private void onDataReceived(final byte[] buffer, final int size) {
        // 正则 数据处理
        String result = new String(buffer, 0, size);
        Matcher matcher = primaryPattern.matcher(result);

        String price = null;

        // Each find overwrites price, so only the last match in the chunk is kept.
        while (matcher.find()) {
            price = matcher.group();
        }

        if (TextUtils.isEmpty(price)) {
            matcher = secondaryPattern.matcher(result);
            while (matcher.find()) {
                price = matcher.group();
            }

            price = String.valueOf(Float.parseFloat(price) / 1000);
        }

        if (!TextUtils.isEmpty(price)) {
            // Runs on the read thread; top() here interrupts and drops the very thread executing
            // this call.
            if (mListener.onDataReceived(price)) {
                top();
            }
        }
    }
}
