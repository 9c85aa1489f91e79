/*
 * A WebSocket server that lets clients call WebSocketDao methods by name. Each text frame is a
 * JSON request whose method list is invoked in order, by reflection, inside one SQLite write
 * transaction, and the results go back on the same connection with the request code. onStart must
 * run before any message arrives, because it creates the dao that message() uses; stop() clears
 * it. Each connection's attachment holds its latest request code as text. Failed requests roll
 * back and reply with resultCode -400, and connection errors reply with -500.
 */
package com.evvitor.aibaopos.http.websocket;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.dao.WebSocketDao;
import com.evvitor.aibaopos.utils.U;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWebSocketService extends WebSocketServer {
    private final String TAG = "WebSocket ";

    private WebSocketDao dao;

    public MyWebSocketService(int port) throws UnknownHostException {
        super(new InetSocketAddress(port));
    }

    public MyWebSocketService(InetSocketAddress address) {
        super(address);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String clientIP = conn.getRemoteSocketAddress().getAddress().getHostAddress();
        // Placeholder request code until the first message replaces it, so onClose and onError
        // find an attachment to print.
        conn.setAttachment("-1111");
        Logger.d(String.format(TAG + "连接成功 (%s) id(%s)", clientIP,conn.getAttachment().toString()));
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Logger.d(String.format(TAG + "连接关闭 (%s)",conn.getAttachment().toString()));
        conn.close();
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        String clientIP = conn.getRemoteSocketAddress().getAddress().getHostAddress();
        Logger.d(String.format(TAG + "(%s) \n 接收数据：%s",clientIP,message));
        message(conn, message);
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        // Binary frames go to the base class and never reach message(), so only text requests are
        // served.
        super.onMessage(conn, message);
    }

    // Calls the named WebSocketDao methods inside one transaction and replies with their results
    private void message(WebSocket webSocket, String message) {
        // A string literal is one interned instance in the JVM, so every block that locks on
        // "SQL_LOCK" is serialized with this one, across all connections.
        synchronized ("SQL_LOCK") {
            int requestCode = -1;
            SQLiteDatabase write = null;
            try {
                write = PosHelper.instance().getWrite();
                // The transaction opens before the JSON is parsed, so even a malformed request
                // opens a transaction that finally then ends.
                write.beginTransaction();
                JSONObject email = new JSONObject(message);
                requestCode = email.getInt("requestCode");
                // Recorded on the connection so that a later onError reply can carry the same
                // code.
                webSocket.setAttachment(""+requestCode);
                JSONArray method = email.getJSONArray("method");

                if (method == null || method.length() <= 0) {
                    throw new NullPointerException("没有method参数");
                }

                JSONArray outArr = new JSONArray();
                for (int i = 0; i < method.length(); i++) {
                    JSONObject obj = method.getJSONObject(i);
                    String name = obj.getString("name");
                    // getMethod finds only public methods that take exactly one JSONObject. An
                    // unknown name throws, which fails the whole request.
                    Method method1 = dao.getClass().getMethod(name,JSONObject.class);
                    Object res = method1.invoke(dao,obj);
                    // A null return counts as failure and rolls back every method already run for
                    // this request.
                    if (res == null){
                        throw new RuntimeException("执行方法失败"+obj.toString());
                    }
                    outArr.put(res);
                }
                Object content = outArr;
                // A single result is unwrapped and must itself be a JSONArray, or getJSONArray
                // throws. For example, one call returning [1,2] yields content "[1,2]".
                if (outArr.length() == 1){
                    content = outArr.getJSONArray(0);
                }

                JSONObject object = new JSONObject();
                object.put("requestCode", requestCode);
                object.put("resultCode", 200);
                // content is sent as a JSON string rather than a nested value, so clients parse it
                // a second time.
                object.put("content", content.toString());

                String res = object.toString();
                webSocket.send(res);
                // The transaction is marked successful only after the reply is sent; without this
                // call, endTransaction rolls everything back.
                write.setTransactionSuccessful();

            } catch (Exception e) {
                try {
                    JSONObject res = new JSONObject();
                    // Still -1 when the failure came before requestCode was read.
                    res.put("requestCode", requestCode);
                    res.put("resultCode", -400);
                    res.put("resultMsg", "请求参数："+(message+"\n"+U.printStackTrace(e)));
                    String onErr = res.toString();
                    webSocket.send(onErr);
                    Logger.e(e,"请求错误："+onErr);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }finally{
                // write stays null only when getWrite() failed, so there is no transaction to end.
                if (write != null){
                    write.endTransaction();
                }
            }

        }
    }


    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) return;
        try {
            JSONObject res = new JSONObject();
            // Echoes the attachment text, which is "-1111" when no request has been parsed yet.
            res.put("requestCode", conn.getAttachment().toString());
            res.put("resultCode", -500);
            res.put("resultMsg", U.printStackTrace(ex));
            conn.send(res.toString());
            String clientIP = conn.getRemoteSocketAddress().getAddress().getHostAddress();
            Logger.e(ex,String.format(TAG + "onError (%s) 响应(%s)",clientIP,res.toString()));
        } catch (JSONException e) {
        }

    }

    @Override
    public void onStart() {
        dao = new WebSocketDao();
        Logger.d(TAG + "启动成功");
    }

    @Override
    public void stop() throws IOException, InterruptedException {
        super.stop();
        dao = null;
        Logger.d(TAG + "关闭");
    }

    /**
     * Sends the same text to each connection that is open at the time of the call.
     */
    public void sendToAll(String text) {
        for (WebSocket c : connections()) {
            c.send(text);
        }
    }



}
