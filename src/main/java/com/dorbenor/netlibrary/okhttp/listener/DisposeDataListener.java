/*
 * Callback for one request: the parsed result on success, an OkHttpException on failure.
 */
package com.dorbenor.netlibrary.okhttp.listener;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;

/**
 * 请求结果回调（在主线程）
 */
public interface DisposeDataListener<T> {

    void onSuccess(T responseObj);

    void onFailure(OkHttpException okHttpException);
}
