/*
 * Base for payment backends that owns the status dialog and the 60-second wait around a payment.
 * pay shows the dialog and starts a java.util.Timer whose ticks are posted to a Handler, so every
 * dialog update runs on the thread that built the object. Subclasses end a payment through
 * paySuccess or payFail, which stop the timer and report to both the dialog and the PayCallback on
 * that thread. If no result arrives in time, the dialog switches to its timed-out state, and its
 * query button restarts the wait and calls the subclass's query.
 */
package com.evvitor.aibaopos.paysdk;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.aibaopos.storage.sql.dao.read.wp_store_payconfigRead;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.gson.DoubleDefault0Adapter;
import com.evvitor.baselibrary.gson.IntegerDefault0Adapter;
import com.evvitor.baselibrary.gson.LongDefault0Adapter;
import com.orhanobut.logger.Logger;

import java.util.Timer;
import java.util.TimerTask;

public abstract class SimpleSdk implements Sdk {
    protected Context mContext;
    /**
     * Built with the no-argument constructor, so it binds to the constructing thread's Looper.
     * That thread must have one, and every posted dialog update and callback runs on it.
     */
    protected Handler handler;
    protected wp_store_payconfig wp_store_payconfig;
    protected String client_sn;
    protected Sdk.PayCallback payCallback;
    protected PayStateDialog payStateDialog;
    /**
     * Registers the Default0 adapters for boxed and primitive int, double and long.
     * enableComplexMapKeySerialization writes maps with non-string keys as arrays of key-value
     * pairs.
     */
    protected Gson gson = new GsonBuilder().registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
            .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
            .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
            .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
            .registerTypeAdapter(Long.class, new LongDefault0Adapter())
            .registerTypeAdapter(long.class, new LongDefault0Adapter()).enableComplexMapKeySerialization()
            .create();

    public MySuccessListener mListener;
    /**
     * Set once a result or the timeout arrives, so tick runnables still queued on the handler
     * after the timer is cancelled change nothing.
     */
    protected boolean isDismiss = false;
    /**
     * Elapsed seconds of the current wait; executeTimer resets it, and only the handler thread
     * increments it.
     */
    int second = 0;
    protected int refundQueryTimes;
    /**
     * Volatile so cancelTimer sees the latest timer even when it runs on a thread other than the
     * one that set it.
     */
    private volatile Timer mTimer;

    public SimpleSdk(Context context) {

        this.mContext = context;
        handler = new Handler();
        payStateDialog = new PayStateDialog(mContext);
    }

    /**
     * 设置支付回调
     */
    @Override
    public void setPayCallback(Sdk.PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    /**
     * 设置支付成功的回调
     */
    public void setListener(MySuccessListener mListener) {
        this.mListener = mListener;
    }


    /**
     * 是否包含支付配置项
     */
    @Override
    public boolean hasPayConfig() {
        wp_store_payconfig = new wp_store_payconfigRead().getPayConfig(getPayType());
        initPayConfig(wp_store_payconfig);

        // A null read means this type has no config, and initPayConfig still receives that null.
        return wp_store_payconfig != null;
    }

    protected abstract String getPayType();

    protected abstract void initPayConfig(wp_store_payconfig payConfig);

    @Override
    public void pay(Object... objects) {
        payStateDialog.show();
        executeTimer();
    }

    public void executeTimer() {
        isDismiss = false;
        second = 0;
        // Cancelling the previous timer first keeps one tick source alive, so a restarted wait
        // counts from zero instead of counting twice as fast.
        cancelTimer();
        Timer timer = new Timer();
        mTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer thread must not touch views, so each tick moves to the handler's
                // thread.
                handler.post(() -> {
                    if (!isDismiss) {
                        second++;
                        // 总计等待时间60秒
                        if (second > 59) {
                            // Ticks 1 to 59 show the elapsed count. The 60th tick, about 60 s
                            // after pay, ends the wait and switches to the timed-out state.
                            isDismiss = true;

                            timer.cancel();
                            // The query button restarts the 60-second wait, asks the subclass to
                            // query, and puts the dialog back into its waiting look with the time
                            // label hidden.
                            payStateDialog.setClickLisener(dialog -> {
                                executeTimer();
                                query();

                                payStateDialog.updateTime(0);
                            });
                            payStateDialog.updateUnknown();
                        } else {
                            payStateDialog.updateTime(second);
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    private void cancelTimer() {
        Timer t = mTimer;
        if (t != null) {
            t.cancel();
        }
    }

    protected void paySuccess(String msg) {
        paySuccess(msg, null);
    }

    /**
     * @Description 支付成功
     */
    protected void paySuccess(String msg, Object[] objects) {
        // The flag and the cancel come before the post, so no later tick can overwrite the success
        // state.
        isDismiss = true;
        cancelTimer();

        // The dialog updates before the callback runs, and both run on the handler's thread
        // whichever thread called this.
        handler.post(() -> {
            if (payStateDialog != null) {
                payStateDialog.updateSuccess();
            }

            if (payCallback != null) {
                payCallback.onPaySuccess(msg, objects);
            }
        });
    }

    /**
     * @Description 支付失败
     */
    protected void payFail(String msg) {
        isDismiss = true;
        cancelTimer();
        handler.post(() -> {
            if (payStateDialog != null) {
                payStateDialog.updateFail(msg);
            }

            if (payCallback != null) {
                payCallback.onPayFail(msg);
            }
        });
    }

    protected static String getClient_Sn() {
        return SqlUtils.getUUID();
    }

    /**
     * A gateway body as JSON, or null when it doesn't parse, so the caller takes its own
     * query, retry or failure path.
     */
    protected static JSONObject parseJson(String body) {
        try {
            return JSON.parseObject(body);
        } catch (RuntimeException e) {
            Logger.e("parse:%s", e.getMessage());
            return null;
        }
    }
}
