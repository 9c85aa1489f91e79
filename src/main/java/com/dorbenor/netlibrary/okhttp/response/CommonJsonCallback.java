/*
 * Handles OkHttp results for a server that wraps each reply in a retcode/retmsg envelope. The
 * constructor can show a centered progress dialog. Both callbacks post to a main-Looper Handler,
 * where the listener is called and the dialog is dismissed. handleResponse parses the body as a
 * JSONObject and treats retcode 0 as success, then passes on either the raw text or a Gson-built
 * object of the handle's class. Any other retcode becomes a failure carrying the server's code and
 * message. Transport failures are reported as -1 with a Toast.
 */
package com.dorbenor.netlibrary.okhttp.response;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataHandle;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.evvitor.baselibrary.gson.DoubleDefault0Adapter;
import com.evvitor.baselibrary.gson.IntegerDefault0Adapter;
import com.evvitor.baselibrary.gson.LongDefault0Adapter;
import com.evvitor.baselibrary.view.dialog.CustomProgress;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络层  请求回调结果的处理类
 */

public class CommonJsonCallback implements Callback {

    /**
     * These are the envelope keys read from the body. RESULT_CODE_VALUE is the retcode that means
     * success.
     */
    protected final String RESULT_CODE = "retcode";
    protected final String RESULT_MSG = "retmsg";
    protected final String RESULT_ERRORCODE = "errorCode";
    protected final int RESULT_CODE_VALUE = 0;
    protected final String ERROR_MSG = "emsg";
    protected final String EMPTY_MSG = "";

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
     * When isProgress is set, the dialog is shown as soon as the callback is built. It stays up
     * until one of the posted tasks dismisses it.
     */
    public CommonJsonCallback(Context context,DisposeDataHandle handle, boolean isProgress) {
        this.context=context;
        this.mListener = handle.mListener;
        this.mClass = handle.mClass;
        this.mDeliveryHandler = new Handler(Looper.getMainLooper());
        if (isProgress){
            progressDialog =CustomProgress.show(context, "请求中，请稍等...", false, null);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
        }

    }


    @Override
    public void onFailure(Call call, final IOException e) {
        // The IOException's message is only logged. The listener and the Toast get -1 with the
        // fixed network-check text.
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
        // The body is read on the OkHttp worker thread because string() blocks on I/O. Only the
        // String is handed to the main thread.
        final String result = response.body().string();
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                // The Response is passed along only so that its summary can be attached to the
                // error logs.
                handleResponse(response,result);
                if (progressDialog!=null)
                progressDialog.dismiss();
            }
        });

    }


    private void handleResponse(Response response,Object responseObj) {
        // A null, blank or bare {} body fails with -1 and an empty message before parsing.
        if (responseObj == null || responseObj.toString().trim().equals("")||responseObj.toString().trim().equals("{}")) {
            mListener.onFailure(new OkHttpException(-1, EMPTY_MSG));
            return;
        }
        try {
            // responseObj is always the body String here, so toString() returns the text itself. A
            // body that is not a JSON object throws JSONException and ends as -3.
            JSONObject result = new JSONObject(responseObj.toString());
            // When the body has no retcode key, the method returns without calling the listener.
            if (result.has(RESULT_CODE)) {
                if (result.getInt(RESULT_CODE) == RESULT_CODE_VALUE) {
                    if (mClass == null) {
                        mListener.onSuccess(responseObj);
                    } else {
                        // Gson parses the whole body, envelope included, into mClass. If it
                        // returns null, the listener gets -2 and the Response is logged.
                        Object clazz = gson.fromJson((String)responseObj, mClass);
                        if (clazz != null) {
                            mListener.onSuccess(clazz);
                        } else {
                            OkHttpException e=new OkHttpException(-2, EMPTY_MSG);
                            mListener.onFailure(e);
                            Logger.e(e,response.toString());
                        }
                    }
                } else {
                    // Example: {"retcode":7,"retmsg":"busy"} yields OkHttpException(7, "busy", 0),
                    // because errorCode falls back to 0 when it is absent. A missing retmsg,
                    // however, makes getString throw JSONException, and the failure is reported as
                    // -3.
                    OkHttpException e=new OkHttpException(result.getInt(RESULT_CODE), result.getString(RESULT_MSG),result.has(RESULT_ERRORCODE) ? result.getInt(RESULT_ERRORCODE) : 0);
                    mListener.onFailure(e);
                    Logger.e(e,response.toString());
                }
            }
        } catch (JSONException e) {
            OkHttpException okHttpException=new OkHttpException(-3, e.getMessage());
            Logger.e(okHttpException,response.toString());
            mListener.onFailure(okHttpException);
        } catch (JsonSyntaxException e) {
            // Gson syntax errors, raised when the body does not fit mClass, are reported as -2
            // rather than -3.
            OkHttpException okHttpException=new OkHttpException(-2, e.getMessage());
            Logger.e(okHttpException,response.toString());
            mListener.onFailure(okHttpException);
        }
    }
}
