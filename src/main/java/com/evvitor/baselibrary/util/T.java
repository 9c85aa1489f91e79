/*
 * Each public overload funnels into show. show prefers the application context, so the toast does
 * not depend on an activity's lifetime. It then either shows the toast at once on the main thread
 * or posts it to a Handler bound to the main looper.
 */
package com.evvitor.baselibrary.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evvitor.baselibrary.base.BaseApplication;

/**
 * Toast 工具：用全局上下文，任意线程都可调用（切到主线程显示）。
 */
public class T {

    /**
     * Bound to the main looper when the class loads, so it works no matter which thread first uses
     * T.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void showShort(CharSequence msg) {
        show(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        Context context = BaseApplication.getContext();
        // The string resource is resolved on the calling thread, before the toast is shown or
        // posted.
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence msg) {
        show(BaseApplication.getContext(), msg, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final CharSequence msg, final int duration) {
        // A null context drops the message silently.
        if (context == null)
            return;
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, duration).show();
        } else {
            // Posted toasts run later, in the main queue's order. The captured values are final
            // copies taken at call time.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, msg, duration).show();
                }
            });
        }
    }
}
