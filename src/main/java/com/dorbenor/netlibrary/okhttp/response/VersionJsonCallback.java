/*
 * Handles OkHttp results for the code/msg reply format, with extra checks on the HTTP status and
 * special handling of authorization failures. Both callbacks post to a main-Looper Handler, where
 * the listener runs and the optional progress dialog is dismissed inside a try, so a dismiss error
 * is only logged. handleResponse first looks for 401, 404 and 500 in the Response summary text. It
 * then parses the body with org.json to decide on success and builds typed results with fastjson.
 * A body that carries total instead of code is also accepted as success.
 */
package com.dorbenor.netlibrary.okhttp.response;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataHandle;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.baselibrary.util.SPUtils;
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

public class VersionJsonCallback implements Callback {

    protected final String RESULT_CODE = "code";
    protected final String RESULT_MSG = "msg";
    protected final String RESULT_ERRORCODE = "errorCode";
    protected final int RESULT_CODE_VALUE = 0;
    protected final String ERROR_MSG = "emsg";
    protected final String EMPTY_MSG = "";
    /**
     * Failure message used when the status check sees 401 or Unauthorized.
     */
    protected final String UNAUTHORIZED_MSG = "Unauthorized";

    private Context context;

    private DisposeDataListener mListener;
    private Class<?> mClass;

    /**
     * the android ui handler
     */
    private Handler mDeliveryHandler;

    private CustomProgress progressDialog;

    public VersionJsonCallback(Context context,DisposeDataHandle handle, boolean isProgress) {
        this.context=context;
        this.mListener = handle.mListener;
        this.mClass = handle.mClass;
        this.mDeliveryHandler = new Handler(Looper.getMainLooper());
        if (isProgress){
            // The dialog is only created for a live Activity. Otherwise progressDialog stays null
            // and the dismiss steps are skipped.
            if(context instanceof Activity && !((Activity) context).isFinishing()){
            progressDialog =CustomProgress.show(context, "请求中，请稍等...", false, null);
            progressDialog.getWindow().setGravity(Gravity.CENTER);}

        }

    }


    @Override
    public void onFailure(Call call, final IOException e) {
        final OkHttpException okHttpException;
        // The IOException message picks the case. Exactly "timeout" gives -1 with a retry hint,
        // and exactly "Unauthorized" gives -3. Every other message, including null, gives -1 with
        // the generic network text.
        if ("timeout".equals(e.getMessage())){
            okHttpException=new OkHttpException(-1, "请求超时，请重试,或重启软件后重试");
            Logger.e("连接超时"+e.getMessage());
        }else if ("Unauthorized".equals(e.getMessage())){
            okHttpException=new OkHttpException(-3, "授权失败");
            Logger.e("授权失败"+e.getMessage());
        }else {
            okHttpException=new OkHttpException(-1, "请检查网络是否可用");
            Logger.e("网络不可用"+e.getMessage());
        }

        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onFailure(okHttpException);
                if (progressDialog!=null){
                    try {
                        progressDialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                        Logger.e("统一请求失败onFailure"+e.getMessage());
                    }

                }
            }
        });



    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {

        // The body is read on the worker thread because string() blocks on I/O. The Response
        // summary is logged before the hop to the main thread.
        final String result = response.body().string();
        Logger.d("统一response:%s", response);
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {

                // handleResponse checks the Response's toString() text for the status, not a
                // numeric code.
                handleResponse(result,response.toString());
                if (progressDialog!=null){
                    try {
                        progressDialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                        Logger.e("关闭进度窗口异常:"+e.getMessage());
                    }
                }
            }
        });

    }


    private void handleResponse(Object responseObj,String response) {
        // OkHttp's Response.toString() includes code=NNN and the message, so a 401 reply matches
        // here. These status checks run before the body checks, so a 404 with an empty body
        // reports "404" rather than the empty-body failure.
        if (response.contains("code=401")||response.contains("Unauthorized")) {
            OkHttpException e=new OkHttpException(-1, UNAUTHORIZED_MSG);
            mListener.onFailure(e);
            Logger.i("handleResponse:%s", UNAUTHORIZED_MSG);
            Logger.i("code 401 Token 置空");
            // The stored authorization is overwritten with an empty string through SPUtils before
            // returning.
            SPUtils.setAuthorization("");
            return;
        }else if(response.contains("code=404")){
            OkHttpException e=new OkHttpException(-1, "404");
            mListener.onFailure(e);
            Logger.i("handleResponse:404");
            return;
        }else if(response.contains("code=500")){
            OkHttpException e=new OkHttpException(-1, "500");
            mListener.onFailure(e);
            Logger.i("handleResponse:500");
            return;
        }

        // A null, blank or bare {} body fails with -1 and an empty message once the status checks
        // have passed.
        if (responseObj == null || responseObj.toString().trim().equals("")||responseObj.toString().trim().equals("{}")) {
            mListener.onFailure(new OkHttpException(-1, EMPTY_MSG));
            return;
        }

        try {
            JSONObject result = new JSONObject(responseObj.toString());
            if (result.has(RESULT_CODE)) {
                // A code of 0 means success. Without a target class, the raw body String is what
                // the listener receives.
                if (result.getInt(RESULT_CODE) == RESULT_CODE_VALUE) {
                    if (mClass == null) {
                        mListener.onSuccess(responseObj);
                    } else {
                        // fastjson parses the whole body into mClass. A null result is reported as
                        // -2.
                        Object clazz = JSON.parseObject((String)responseObj, mClass);
                        if (clazz != null) {
                            mListener.onSuccess(clazz);
                        } else {
                            mListener.onFailure(new OkHttpException(-2, EMPTY_MSG));
                        }
                    }
                } else {
                    // Here both errorCode and msg are required. If either is absent, the getter
                    // throws JSONException and the failure is reported as -3 instead. The raw body
                    // goes along as the fourth argument.
                    mListener.onFailure(new OkHttpException(result.getInt(RESULT_CODE), result.getString(RESULT_MSG),result.getInt(RESULT_ERRORCODE), responseObj));
                }
            }else if (result.has("total")){

                // This branch is reached when the body lacks code but has total. It is delivered
                // exactly as a code-0 reply would be.
                if (mClass == null) {
                    mListener.onSuccess(responseObj);
                } else {
                    Object clazz = JSON.parseObject((String)responseObj, mClass);
                    if (clazz != null) {
                        mListener.onSuccess(clazz);
                    } else {
                        mListener.onFailure(new OkHttpException(-2, EMPTY_MSG));
                    }
                }

            }else {
                // A JSON object with neither code nor total ends as -1 with an empty message.
                mListener.onFailure(new OkHttpException(-1, EMPTY_MSG));
            }
        } catch (JSONException e) {
            // A body that is not a JSON object, or a code value that is not numeric, lands here as
            // -3 with org.json's message.
            OkHttpException okHttpException=new OkHttpException(-3, e.getMessage());
            mListener.onFailure(okHttpException);
        } catch (com.alibaba.fastjson.JSONException e) {
            // fastjson parse errors are reported as -2 with an empty message, so fastjson's own
            // text is not passed on.
            mListener.onFailure(new OkHttpException(-2, EMPTY_MSG));
        }


    }
}
