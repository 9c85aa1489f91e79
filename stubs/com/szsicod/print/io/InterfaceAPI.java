/*
 * Stand-in for the built-in printer SDK's I/O interface (a device SDK, not served by any registry):
 * a plain stand-in written from this project's callers so that its code runs. The project's
 * ExtUSBAPI implements it over Android's USB host API.
 */
package com.szsicod.print.io;

public interface InterfaceAPI {

    /** Returns 0 when the device is open. */
    int openDevice();

    int closeDevice();

    /** Returns the number of bytes written, or a negative value on failure. */
    int writeBuffer(byte[] buffer, int offset, int length, int timeoutMs);
}
