/*
 * Runs a local WebSocket server, MyWebSocketService, on port 2018 for as long as this started
 * service is alive. The first onStartCommand creates the server with address reuse and starts it
 * on a separate thread; later starts find it non-null and do nothing. onDestroy stops it and
 * clears the field so the next start builds a new one. onStartCommand does not read the intent's
 * action or extras, so both startAction helpers simply start the service.
 */
package com.evvitor.aibaopos.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.evvitor.aibaopos.http.websocket.MyWebSocketService;
import com.orhanobut.logger.Logger;

import java.net.InetAddress;

public class WebSocketService extends Service {
    private static final String ACTION_FOO = "com.evvitor.aibaopos.front.service.action.FOO";
    private static final String ACTION_BAZ = "com.evvitor.aibaopos.front.service.action.BAZ";

    private static final String EXTRA_PARAM1 = "com.evvitor.aibaopos.front.service.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.evvitor.aibaopos.front.service.extra.PARAM2";

    /**
     * The fixed port every server instance binds to.
     */
    private static int PORT = 2018;
    private MyWebSocketService socketServer;
    public static void startActionFoo(Context context, String param1, String param2) {
        Intent intent = new Intent(context, WebSocketService.class);
        intent.setAction(ACTION_FOO);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    public static void startActionBaz(Context context, String param1, String param2) {
        Intent intent = new Intent(context, WebSocketService.class);
        intent.setAction(ACTION_BAZ);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("WebSocketService.onDestroy");
        try {
            if (socketServer != null) {
                // Stops the server with 300 as its timeout. The field is then nulled so a later
                // onStartCommand creates a fresh server.
                socketServer.stop(300);
                socketServer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("WebSocketService.onStartCommand");
        if(socketServer==null){
            try {
                socketServer = new MyWebSocketService(PORT);
                // Address reuse lets the port be bound again soon after a previous server on it
                // was closed.
                socketServer.setReuseAddr(true);
            } catch (Exception e) {
                Logger.e("启动WebSocket失败:%s", e.getMessage());
                // If construction fails, the service stops itself, and the next start tries again
                // from scratch.
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }
            // The thread works on this local reference, so it still uses this instance if
            // onDestroy clears the field.
            final MyWebSocketService server = socketServer;
            new Thread(()->{
                try {
                    server.start();
                    String localIp = InetAddress.getLocalHost().getHostAddress() + ":" + server.getPort();
                } catch (Exception e) {
                    Logger.e("启动WebSocket失败:%s", e.getMessage());
                    // Stopping the service runs onDestroy, which stops and clears socketServer so
                    // a later start can retry.
                    stopSelf();
                }
            }).start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleActionFoo(String param1, String param2) {
    }

    private void handleActionBaz(String param1, String param2) {
    }
}
