/*
 * Stand-in for the built-in printer SDK's printer API (a device SDK, not served by any registry):
 * a plain stand-in written from this project's callers. It opens the given InterfaceAPI and writes
 * the bytes through it.
 */
package com.szsicod.print.escpos;

import com.szsicod.print.io.InterfaceAPI;

public class PrinterAPI {

    private InterfaceAPI io;

    /** Returns 0 when the interface opened, -1 otherwise. */
    public int connect(InterfaceAPI io) {
        if (this.io != null) {
            this.io.closeDevice();
            this.io = null;
        }
        if (io == null || io.openDevice() != 0) {
            return -1;
        }
        this.io = io;
        return 0;
    }

    /** Returns the number of bytes written, or -1 when not connected. */
    public int writeIO(byte[] buffer, int offset, int length, int timeoutMs) {
        if (io == null) {
            return -1;
        }
        return io.writeBuffer(buffer, offset, length, timeoutMs);
    }
}
