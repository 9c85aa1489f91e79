/*
 * Turns each connectivity broadcast into one of four network codes and shows a toast for that
 * code. It then hands the code to every registered Changed listener. When any network is connected
 * in cloud mode (C.isYun), it also requests a token with the stored user's name and MD5-encoded
 * password and passes the token to UrlUtil.initAibaoUrl. Listeners live in one static stack shared
 * by all receiver instances. register pushes a listener and unregister pops the newest one, so the
 * two calls must pair in last-in, first-out order.
 */
package com.evvitor.aibaopos.app.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UserRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.UrlUtil;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.T;

import java.util.Stack;

public class NetworkChangedReceiver extends BroadcastReceiver {
    /**
     * These values equal ConnectivityManager.TYPE_MOBILE (0), TYPE_WIFI (1) and TYPE_ETHERNET (9),
     * plus -1 for no connection.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_MOBILE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_ETHERNET = 9;

    /**
     * unregister takes no argument and removes whatever is on top. Calling it with no listener
     * registered makes Stack.pop throw EmptyStackException.
     */
    private static Stack<Changed> changeds = new Stack<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Despite its name, this holds any of the four codes, not only a Wi-Fi state.
        int wifiState = getNetWorkStates(context);

        switch (wifiState) {
            case TYPE_NONE:
                T.showShort("断网了");
                break;
            case TYPE_MOBILE:
                T.showShort("打开了移动网络");
                break;
            case TYPE_WIFI:
                T.showShort("打开了WIFI");

                break;
            case TYPE_ETHERNET:
                T.showShort("打开了以太网");
                break;
        }

        // A Stack iterates in insertion order, so the oldest registered listener is notified
        // first.
        for (Changed changed : changeds) {
            changed.onReceive(wifiState);
        }
        if (wifiState != TYPE_NONE) {
            if (C.isYun) {
                // This reads the single stored user, and the callback only reacts to success;
                // onFailure does nothing.
                POS_User pos_user = new POS_UserRead().getItem();
                VersionRequest.getToken(context, pos_user.getUserName(), MD5Utils.encode(pos_user.getPassword()), false, new DisposeDataListener<TokenBean>() {
                    @Override
                    public void onSuccess(TokenBean tokenBean) {
                        UrlUtil.initAibaoUrl(tokenBean);
                    }

                    @Override
                    public void onFailure(OkHttpException e) {

                    }
                });
            }
        }


    }


    public static void register(Changed changed) {
        changeds.push(changed);
    }

    public static void unregister() {
        changeds.pop();
    }

    /**
     * 获取当前网络打开的是移动网络还是WIFI
     *
     * @param context
     * @return -1：没有网络  0：移动网络 1：WIFI网络 9：以太网
     */
    public final int getNetWorkStates(Context context) {
        int netType = TYPE_NONE;
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
        // No active network, or one that is not connected, returns -1 immediately.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return netType;
        }

        int nType = networkInfo.getType();
        // Any other connected type, for example ConnectivityManager.TYPE_BLUETOOTH (7), matches no
        // case and is reported as TYPE_NONE. That also skips the token request in onReceive.
        switch (nType) {
            case ConnectivityManager.TYPE_MOBILE:
                netType = TYPE_MOBILE;
                break;
            case ConnectivityManager.TYPE_WIFI:
                netType = TYPE_WIFI;
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                netType = TYPE_ETHERNET;
                break;


        }
        return netType;
    }

    public interface Changed {
        void onReceive(int status);
    }

}
