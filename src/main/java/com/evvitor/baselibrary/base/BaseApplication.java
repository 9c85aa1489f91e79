/*
 * Application subclass that stores itself in the static mC during onCreate and records each
 * created activity in a static list, adding it in onActivityCreated and removing it in
 * onActivityDestroyed. getContext returns null until onCreate has run. exit asks every recorded
 * activity to finish, clears the list and then kills its own process.
 */
package com.evvitor.baselibrary.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局 Application：保存上下文，记录打开的 Activity，exit() 关闭全部并结束进程。
 */
public class BaseApplication extends Application {

    protected static Context mC;

    /**
     * Updated only by the lifecycle callbacks registered in onCreate; exit loops over a copy of
     * it.
     */
    private static final List<Activity> mActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mC = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }
        });
    }

    /**
     * 获取全局上下文
     */
    public static Context getContext() {
        return mC;
    }

    /**
     * 退出程序：关闭所有 Activity 并结束进程
     */
    public void exit() {
        // Loops over a copy so that removals made by onActivityDestroyed cannot change the list
        // while it is being walked.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing())
                activity.finish();
        }
        mActivities.clear();
        // Ends the current process right after the finish requests, so code after this call does
        // not run.
        Process.killProcess(Process.myPid());
    }
}
