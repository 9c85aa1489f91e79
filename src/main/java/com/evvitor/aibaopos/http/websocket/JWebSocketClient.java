/*
 * A WebSocket client for one server URI that speaks the RFC 6455 protocol and only logs its
 * lifecycle. It records open, message, close and error events, but it neither keeps nor acts on
 * message contents.
 */
package com.evvitor.aibaopos.http.websocket;

import android.util.Log;

import com.orhanobut.logger.Logger;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClient extends WebSocketClient {
    public JWebSocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());
        Log.i("JWebSocketClient", serverUri.toString());
    }
    @Override
    public void onOpen(ServerHandshake handshake) {
        Log.i("JWebSocketClient", "onOpen()");
    }
    @Override
    public void onMessage(String message) {
        Log.i("JWebSocketClient", "onMessage()");
    }
    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.i("JWebSocketClient", "onClose()");
    }
    @Override
    public void onError(Exception ex) {
        // The Logger call records the exception with its stack trace, while the Android log gets
        // only a fixed line.
        Logger.e(ex,"JWebSocketClient.onError");
        Log.e("JWebSocketClient", "onError()");
    }

}
