package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Device stand-in for the native serial-port library (JNI, not served by a registry): it opens the
 * given device path as a plain file, so bytes written go to that file and reads come from it. The
 * baud rate and flags are not applied (there is no tty to configure). Only the members this project
 * calls.
 */
public class SerialPort {

    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        if (!device.exists())
            throw new IOException("no such device: " + device);
        if (!device.canRead() || !device.canWrite())
            throw new SecurityException("no read/write permission: " + device);
        mFileOutputStream = new FileOutputStream(device, true);
        mFileInputStream = new FileInputStream(device);
    }

    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    public void close() {
        try {
            mFileInputStream.close();
        } catch (IOException ignore) {
        }
        try {
            mFileOutputStream.close();
        } catch (IOException ignore) {
        }
    }
}
