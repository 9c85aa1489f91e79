/*
 * Single-method callback; BaseDialogFragment stores one through setListener.
 */
package com.evvitor.baselibrary.callback;

/**
 * 通用回调，参数由调用方约定
 */
public interface MyOnClickListener {
    void onClick(Object... args);
}
