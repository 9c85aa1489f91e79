/*
 * Writes debug messages under one fixed tag. String.valueOf turns a null message into "null"
 * before it reaches Log.d.
 */
package com.evvitor.baselibrary.util;

import android.util.Log;

/**
 * 调试日志
 */
public class L {
    private static final String TAG = "aibao";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
