/*
 * Receives the OkHttp callbacks for one request and can show a progress dialog from construction
 * until the result arrives. Both callbacks move to the main thread through a Handler, so the
 * listener, the dialog and the Toast are only touched there. When the transport succeeds,
 * handleResponse either passes the raw body String on or converts it with Gson into the class
 * taken from the DisposeDataHandle. It never inspects a code field in the body. Network failures
 * become code -1 and also show a Toast.
 */
package com.dorbenor.netlibrary.okhttp.response;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataHandle;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evvitor.baselibrary.gson.DoubleDefault0Adapter;
import com.evvitor.baselibrary.gson.IntegerDefault0Adapter;
import com.evvitor.baselibrary.gson.LongDefault0Adapter;
import com.evvitor.baselibrary.view.dialog.CustomProgress;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 网络层  请求回调结果的处理类
 */

public class AllJsonCallback implements Callback {

    protected final String RESULT_CODE = "code";
    protected final String RESULT_MSG = "msg";
    protected final int RESULT_CODE_VALUE = 0;
    protected final String ERROR_MSG = "emsg";
    /**
     * Message used for the empty-body failure and for the failure when Gson returns null.
     */
    protected final String EMPTY_MSG = "";

    /**
     * Adapters are registered for both the boxed and the primitive form of int, double and long,
     * so every numeric field goes through the same adapter however it is declared.
     */
    Gson gson = new GsonBuilder().registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
            .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
            .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
            .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
            .registerTypeAdapter(Long.class, new LongDefault0Adapter())
            .registerTypeAdapter(long.class, new LongDefault0Adapter())
            .enableComplexMapKeySerialization()
            .create();

    private Context context;
    /**
     * the listener
     */
    private DisposeDataListener mListener;
    /**
     * the class the response is parsed into
     */
    private Class<?> mClass;

    /**
     * the android ui handler
     */
    private Handler mDeliveryHandler;

    private CustomProgress progressDialog;


    /**
     * The listener and the target class are copied out of the handle. The Handler is bound to the
     * main Looper so that callbacks arriving on OkHttp worker threads can be delivered on the UI
     * thread.
     */
    public AllJsonCallback(Context context,DisposeDataHandle handle, boolean isProgress) {
        this.context=context;
        this.mListener = handle.mListener;
        this.mClass = handle.mClass;
        this.mDeliveryHandler = new Handler(Looper.getMainLooper());
        if (isProgress){
            // A dialog needs a live Activity window. For any other Context, or for a finishing
            // Activity, progressDialog stays null and the later dismiss calls are skipped.
            if(context instanceof Activity && !((Activity) context).isFinishing()){
                progressDialog =CustomProgress.show(context, "请求中，请稍等...", false, null);
            }

        }

    }


    @Override
    public void onFailure(Call call, final IOException e) {
        // The IOException's own message is only logged. The listener and the Toast always get code
        // -1 with the fixed network-check text.
        final OkHttpException okHttpException=new OkHttpException(-1, "请检查网络是否可用");
        Logger.e(e,"com.dorbenor.netlibrary.okhttp.response.CommonJsonCallback.onFailure");

        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onFailure(okHttpException);
                if (progressDialog!=null)
                    progressDialog.dismiss();
                Toast.makeText(context,okHttpException.getEmsg(),Toast.LENGTH_SHORT).show();
            }
        });



    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        // The body is read here on the worker thread because string() blocks on I/O. Only the
        // finished String crosses to the main thread.
        final String result = response.body().string();
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                handleResponse(result);
                if (progressDialog!=null)
                    progressDialog.dismiss();
            }
        });

    }


    private void handleResponse(Object responseObj) {
        // A null body, a blank body or a bare {} all end as failure -1 with an empty message,
        // before any parsing is tried.
        if (responseObj == null || responseObj.toString().trim().equals("")||responseObj.toString().trim().equals("{}")) {
            mListener.onFailure(new OkHttpException(-1, EMPTY_MSG));
            return;
        }
        try {
            if (mClass == null) {
                mListener.onSuccess(responseObj);
            } else {
                // Example: a body of null passes the empty checks, Gson returns null for it, and
                // the listener gets failure -2.
                Object clazz = gson.fromJson((String)responseObj, mClass);

                if (clazz != null) {
                    mListener.onSuccess(clazz);
                } else {
                    mListener.onFailure(new OkHttpException(-2, EMPTY_MSG));
                }
            }


        } catch (Exception e) {
            Logger.d(e.getMessage());
            // Any exception in the try is reported as -3 carrying its message. That includes
            // malformed JSON and exceptions thrown by the listener's onSuccess.
            OkHttpException okHttpException=new OkHttpException(-3, e.getMessage());
            Logger.e(okHttpException,"网络请求错误");
            mListener.onFailure(okHttpException);
        }
    }
}
