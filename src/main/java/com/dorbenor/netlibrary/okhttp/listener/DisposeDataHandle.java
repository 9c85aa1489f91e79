/*
 * Holds a result listener together with the class its reply should be parsed into, passed as one
 * object to the response callbacks.
 */
package com.dorbenor.netlibrary.okhttp.listener;

/**
 * 回调与返回数据要解析成的类型（为 null 时回调原始字符串）
 */
public class DisposeDataHandle {

    public DisposeDataListener mListener;
    public Class<?> mClass;

    public DisposeDataHandle(DisposeDataListener listener, Class<?> clazz) {
        this.mListener = listener;
        this.mClass = clazz;
    }
}
