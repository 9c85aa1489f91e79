/*
 * Two-outcome callback; each side gets untyped varargs that the caller defines.
 */
package com.evvitor.baselibrary.callback;

/**
 * 成功/失败回调
 */
public interface MySuccessListener {
    void success(Object... params);

    void fail(Object... params);
}
