package com.evvitor.aibaopos.print;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for a network device (receipt/kitchen printer on 9100, barcode scale on 4001):
 * a plain TCP listener on 127.0.0.1 that records the bytes of each connection.
 */
public class PrinterListener implements Closeable {

    private final ServerSocket server;
    /**
     * sockets and received grow together, one entry per accepted connection in accept order.
     */
    private final List<Socket> sockets = new ArrayList<>();
    private final List<ByteArrayOutputStream> received = new ArrayList<>();
    /**
     * Counts reader threads that have ended, whether the sender closed the stream or reading
     * failed.
     */
    private int closed;

    public PrinterListener(int port) throws IOException {
        server = new ServerSocket();
        // Must be set before bind to take effect; it lets the port be bound again soon after an
        // earlier listener on it closed.
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", port));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Inside the lambda this is still the PrinterListener, so the lock is the same
                    // monitor that await and awaitText hold.
                    synchronized (this) {
                        sockets.add(socket);
                        received.add(out);
                    }
                    new Thread(() -> read(socket, out)).start();
                } catch (IOException e) {
                    // accept throws once close() has closed the server socket, which ends this
                    // thread.
                    return;
                }
            }
        });
        // A daemon thread, so a listener that is never closed does not keep the JVM running.
        accept.setDaemon(true);
        accept.start();
    }

    private void read(Socket socket, ByteArrayOutputStream out) {
        try (InputStream in = socket.getInputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                synchronized (this) {
                    out.write(buffer, 0, n);
                    // Wakes awaitText, which can match text before the connection closes.
                    notifyAll();
                }
            }
        } catch (IOException ignored) {
        }
        // Reached after end of stream and after an IOException alike, so a socket closed by
        // close() is counted too.
        synchronized (this) {
            closed++;
            notifyAll();
        }
    }

    /** Waits until the sender has closed n connections; returns the bytes of every connection so far. */
    public synchronized List<byte[]> await(int n, long timeoutMs) throws InterruptedException {
        // The deadline is fixed once, and the loop re-checks the condition because wait can return
        // early or spuriously.
        long end = System.currentTimeMillis() + timeoutMs;
        while (closed < n && System.currentTimeMillis() < end) {
            // wait(0) would wait with no limit, so the remaining time is clamped to at least 1 ms.
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        // Copies every buffer, including those of connections still open and any beyond n.
        List<byte[]> list = new ArrayList<>();
        for (ByteArrayOutputStream out : received) {
            list.add(out.toByteArray());
        }
        return list;
    }

    /** Waits until a connection, open or closed, holds text in the given charset; returns its decoded bytes, or null. */
    public synchronized String awaitText(String text, Charset charset, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            for (ByteArrayOutputStream out : received) {
                // The whole buffer is decoded on each pass, so text split across reads is still
                // found.
                String s = new String(out.toByteArray(), charset);
                if (s.contains(text)) {
                    return s;
                }
            }
            // Checked after the scan, so text already present is returned even with a timeout of
            // 0.
            if (System.currentTimeMillis() >= end) {
                return null;
            }
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
    }

    @Override
    public synchronized void close() throws IOException {
        // The server socket closes first, so the accept thread ends before the open sockets are
        // closed.
        server.close();
        for (Socket socket : sockets) {
            socket.close();
        }
    }
}
