/*
 * Keeps a WebSocket connection for the bound clients and turns incoming messages into listener
 * callbacks and notification sounds. In cloud mode, binding starts a one-minute heartbeat on a
 * main-thread Handler. Each tick creates the client if none exists, reconnects it if it is closed,
 * or otherwise asks every listener to refresh orders. Each message is parsed as JSON and passed to
 * the binder, then to every ReceiverListener's onMessage, and then dispatched by its bizType field
 * to a specific callback and a raw sound resource. Clients get the service through
 * MyBinder.getService and register with addReceiverListener.
 */
package com.evvitor.aibaopos.app.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.dorbenor.netlibrary.okhttp.https.HttpsUtils;
import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.http.websocket.JWebSocketClient;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.SPUtils;
import com.orhanobut.logger.Logger;

import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public class BindService extends Service {
    private MyBinder binder;
    private JWebSocketClient mClient;
    private MediaPlayer mMediaPlayer;
    /**
     * The Handler is created during construction, which runs on the main thread, so the heartbeat
     * runnable also runs there.
     */
    private final Handler mHandler = new Handler();
    /**
     * 1 * 60 * 1000 = 60000 ms, one minute between heartbeat ticks.
     */
    private static final long HEART_BEAT_RATE = 1 * 60 * 1000;

    private final Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            // mClient starts as null, so the first tick, one minute after binding, creates the
            // connection.
            if (mClient != null) {
                Log.i("mClient isClose", String.valueOf(mClient.isClosed()));
                Log.i("status", mClient.getReadyState().name());
                if (mClient.isClosed()) {
                    try {
                        Log.i("heartBeatRunnable", "reconnectWsClient");
                        // reconnectWsClient removes pending heartbeat callbacks, but this run then
                        // reposts itself below, so the heartbeat keeps going after a reconnect.
                        reconnectWsClient();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    refreshOrder();
                }
            } else {//如果client已为空，重新初始化连接
                Log.i("heartBeatRunnable", "initWsClient");
                // connectBlocking waits for the handshake, so it runs on its own thread instead of
                // blocking the main thread.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            initWsClient();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
            //每隔一定的时间，对长连接进行一次心跳检测
            Log.i("heartBeatRunnable", "+++++++++++++");
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    /**
     * The set is iterated on the socket thread while clients may add or remove listeners.
     * Copy-on-write iteration tolerates that, and a listener added twice is held once.
     */
    private Set<ReceiverListener> listeners;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("hjz", "BindService -> onCreate, Thread: " + Thread.currentThread().getName());
        listeners = new CopyOnWriteArraySet<>();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("hjz", "BindService -> onBind, Thread: " + Thread.currentThread().getName());
        binder = new MyBinder();
        if (C.isYun) {
            // The heartbeat is only scheduled in cloud mode, so outside it no client is ever
            // created.
            mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);//开启心跳检测

        }
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }

    public class MyBinder extends Binder {

        /**
         * Bound clients use this to reach the service and register their listeners.
         */
        public BindService getService() {
            return BindService.this;
        }
        /**
         * Called with every parsed message, before any listener sees it.
         */
        public void onMessage(JSONObject jsonObj) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the heartbeat first stops any later tick from re-creating or reconnecting the
        // client after it is closed.
        mHandler.removeCallbacks(heartBeatRunnable);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        if (mClient != null) {
            mClient.close();
        }
        Log.i("BindService", "mClient.close()");
    }

    /***
     * 接单播放音乐
     */
    private void beepOrder(int id) {
        // MediaPlayer.create returns an already prepared player, so the explicit start() below
        // begins playback. The completion listener releases the player when the sound ends.
        mMediaPlayer = MediaPlayer.create(this, id);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }

        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mMediaPlayer.start();
    }

    /***
     * 创建WebSocket客户端并阻塞连接，收到的消息按bizType分发给监听者
     */
    private void initWsClient() throws InterruptedException {
        URI uri = URI.create(getWsUrl().toString());
        mClient = new JWebSocketClient(uri) {
            @Override
            public void onMessage(String message) {
                // Order matters: the binder and every listener's onMessage get the message before
                // bizType is read. If bizType or a nested field is missing, the JSONException is
                // caught and only the generic delivery has happened.
                super.onMessage(message);
                Logger.i("onBind:".concat(message));
                Logger.json(message);
                try {
                    JSONObject jsonObj = new JSONObject(message);
                    binder.onMessage(jsonObj);
                    for (ReceiverListener receiverListener : listeners) {
                        receiverListener.onMessage(jsonObj);
                    }
                    String bizType = jsonObj.getString("bizType");
                    if ("elmDealOrderMqMsg".equals(bizType)) {
                        // For these deal messages, "msg" is itself a JSON string carrying
                        // "message" and "orderId". The refund and cancel branches instead pass
                        // "msg" as the order string unchanged.
                        JSONObject msgObj = new JSONObject(jsonObj.getString("msg"));
                        String strMessage = msgObj.getString("message");
                        String orderStr = msgObj.getString("orderId");
                        for (ReceiverListener receiverListener : listeners) {
                            receiverListener.elmDealOrderMqMsg(strMessage, orderStr);
                        }
                        // The sound plays only after every listener has been called.
                        beepOrder(R.raw.apple);

                    } else if ("elmCancelOrderMqMsg".equals(bizType)) {
                        beepOrder(R.raw.t2);


                    } else if ("elmNotCancelOrderMqMsg".equals(bizType)) {
                        beepOrder(R.raw.t4);


                    } else if ("elmRemindOrderMqMsg".equals(bizType)) {
                        beepOrder(R.raw.t5);


                    } else if ("elmRefundOrderMqMsg".equals(bizType)) {
                        String orderStr = jsonObj.getString("msg");
                        for (ReceiverListener receiverListener : listeners) {
                            receiverListener.elmRefundOrderMqMsg(orderStr);
                        }
                        beepOrder(R.raw.t3);

                    } else if ("elmAlreadyConfirmOrderMqMsg".equals(bizType)) {
                        beepOrder(R.raw.t1);

                    } else if ("meituanDealOrderMqMsg".equals(bizType)) {
                        JSONObject msgObj = new JSONObject(jsonObj.getString("msg"));
                        String strMessage = msgObj.getString("message");
                        String orderStr = msgObj.getString("orderId");
                        for (ReceiverListener receiverListener : listeners) {
                            receiverListener.meituanDealOrderMqMsg(strMessage, orderStr);
                        }
                        beepOrder(R.raw.apple);
                    } else if ("meituanCancelOrderMqMsg".equals(bizType)) {
                        String orderStr = jsonObj.getString("msg");
                        for (ReceiverListener receiverListener : listeners) {
                            receiverListener.meituanCancelOrderMqMsg(orderStr);
                        }
                        beepOrder(R.raw.t2);


                    } else if ("meituanRefundOrderMqMsg".equals(bizType)) {
                        String orderStr = jsonObj.getString("msg");
                        for (ReceiverListener receiverListener : listeners) {
                            receiverListener.meituanRefundOrderMqMsg(orderStr);
                        }
                        beepOrder(R.raw.t3);


                    } else if ("meituanNotCancelOrderMqMsg".equals(bizType)) {
                        beepOrder(R.raw.t4);

                    } else if ("meituanAlreadyConfirmOrderMqMsg".equals(bizType)) {
                        beepOrder(R.raw.t1);

                    } else if ("meituanPullPhoneMqMsg".equals(bizType)) {

                    } else if ("waimaiUpdateBindingStatusMqMsq".equals(bizType)) {

                    } else if ("wxdcNotConfirmMqMsg".equals(bizType)) {
                        beepOrder(R.raw.apple);
                        for (ReceiverListener receiverListener : listeners) {
                            receiverListener.wxdcNotConfirmMqMsg(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // For wss URLs, a socket from HttpsUtils' SSL factory is installed before connecting. If
        // creating it throws, the error is printed and connecting goes ahead without it.
        if (uri.toString().startsWith("wss://")) {
            try {
                Socket socket = HttpsUtils.initSSLSocketFactory().createSocket();
                mClient.setSocket(socket);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Blocks until the handshake completes or fails, which is why both callers run this off
        // the main thread.
        mClient.connectBlocking();
    }

    /**
     * Calls the boolean variants with true on each listener; the message branches call
     * wxdcNotConfirmMqMsg with false instead.
     */
    private void refreshOrder() {
        for (ReceiverListener receiverListener : listeners) {
            Log.i("refreshOrder", "重新获取订单");
            receiverListener.meituanDealOrderMqMsg(true);
            receiverListener.elmDealOrderMqMsg(true);
            receiverListener.wxdcNotConfirmMqMsg(true);
        }
    }

    private void reconnectWsClient() throws InterruptedException {
        mHandler.removeCallbacks(heartBeatRunnable);
        new Thread() {
            @Override
            public void run() {
                try {
                    // The boolean result of reconnectBlocking is not checked, so refreshOrder runs
                    // whether or not the reconnect succeeded.
                    mClient.reconnectBlocking();//重连
                    refreshOrder();//重新拉签
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private StringBuilder getWsUrl() {
        StringBuilder builder = new StringBuilder();
        // A "?" is appended to the stored URL, so the stored value must not already carry a query.
        // Only the authorization value is URL-encoded; the other values are appended as they are.
        builder.append(Sp.getApos_ws_url().concat("?"))
                .append("auth=").append(URLEncoder.encode(SPUtils.getAuthorization())).append("&")
                .append("cptype=").append("AR").append("&")
                .append("posid=").append(C.POSId).append("&")
                .append("isMaster=").append("1").append("&");
        // The transaction id has the form channel-StoreSysCode-timestamp-suffix. The timestamp is
        // 17 digits (yyyyMMddHHmmssSSS) and the suffix comes from getFixLenthString(5). It uses
        // RequestParams.StoreSysCode, while the storeSysCode parameter uses C.StoreSysCode.
        String jktransionid = RequestParams.channel.concat("-")
                .concat(RequestParams.StoreSysCode).concat("-")
                .concat(DateUtil.parseDateToStr(new Date(), "yyyyMMddHHmmssSSS")).concat("-")
                .concat(RequestParams.getFixLenthString(5));
        builder.append("jktranstionid=").append(jktransionid).append("&")
                .append("storeSysCode=").append(C.StoreSysCode);
        return builder;
    }

    public void addReceiverListener(ReceiverListener receiverListener) {
        listeners.add(receiverListener);
    }

    public void removeReceiverListener(ReceiverListener receiverListener) {
        listeners.remove(receiverListener);
    }

    /**
     * Implementers must supply the two boolean refresh methods. Every other callback is a default
     * no-op, so a listener only overrides the message types it handles.
     */
    public interface ReceiverListener {

        default void onMessage(JSONObject jsonObj) {

        }

        void meituanDealOrderMqMsg(boolean isSuccess);

        default void meituanDealOrderMqMsg(String message, String orderStr) {
        }

        default void meituanCancelOrderMqMsg(String orderStr) {

        }

        default void meituanRefundOrderMqMsg(String orderStr) {

        }

        void elmDealOrderMqMsg(boolean isSuccess);

        default void elmDealOrderMqMsg(String strMessage, String orderStr) {
        }


        default void elmRefundOrderMqMsg(String orderStr) {

        }

        default void wxdcNotConfirmMqMsg(boolean isSuccess) {

        }

    }

}
