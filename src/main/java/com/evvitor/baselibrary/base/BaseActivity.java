/*
 * Base activity that fixes the creation order, routes clicks through one shared throttle, and owns
 * three things that onDestroy tears down together: an optional local broadcast receiver, a
 * progress dialog and a handler on the main looper. onCreate sets the layout before calling
 * bindViews and then initView, so subclasses can look up views in both. Messages posted to
 * mHandler from any thread reach handleMessage on the main thread. There, what -1 closes the
 * progress dialog and shows obj as a long toast, and -2 shows obj as a short toast.
 */
package com.evvitor.baselibrary.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evvitor.baselibrary.R;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.mvp.IPresenter;
import com.evvitor.baselibrary.util.T;
import com.evvitor.baselibrary.view.dialog.CustomProgress;

/**
 * Activity 模板：setContentView(getLayoutRes()) -> bindViews(savedInstanceState) -> initView()。
 * 点击统一走防连点的 onMultiClick；mHandler 在主线程处理消息（-1 关闭进度框并提示，-2 提示 obj）。
 */
public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity implements View.OnClickListener {

    protected Toolbar mToolbar;

    /**
     * Bound to the main looper, not to the creating thread, so a message posted from a worker
     * thread still runs handleMessage on the UI thread; onDestroy empties its queue.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };

    /**
     * Kept so that a second showProgressDialog reuses the visible dialog instead of stacking
     * another; it is null before the first show and after dismissProgressDialog.
     */
    private CustomProgress mProgressDialog;
    /**
     * At most one receiver is registered at a time: registerReceiver replaces it and onDestroy
     * unregisters it.
     */
    private BroadcastReceiver mReceiver;

    protected abstract int getLayoutRes();

    protected abstract void bindViews(Bundle savedInstanceState);

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before bindViews, otherwise findViewById calls in bindViews
        // find nothing.
        setContentView(getLayoutRes());
        bindViews(savedInstanceState);
        initView();
    }

    /**
     * 默认处理：-1 出错（关闭进度框，obj 为提示）；-2 提示 obj
     */
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                dismissProgressDialog();
                if (msg.obj != null)
                    T.showLong(msg.obj.toString());
                break;
            case -2:
                if (msg.obj != null)
                    T.showShort(msg.obj.toString());
                break;
        }
    }

    /**
     * 任意线程都可调用的提示
     */
    protected void sendMessageToast(String msg) {
        // obtainMessage(-2, msg) goes through the main-looper handler, so worker threads can call
        // this; a null msg reaches handleMessage but shows no toast.
        mHandler.sendMessage(mHandler.obtainMessage(-2, msg));
    }

    protected void setViewClick(View... views) {
        for (View view : views) {
            if (view != null)
                view.setOnClickListener(this);
        }
    }

    /**
     * Each id is looked up in the current content view; an id that is not found gives null, which
     * the View overload skips.
     */
    protected void setViewClick(int... ids) {
        for (int id : ids) {
            setViewClick(findViewById(id));
        }
    }

    @Override
    public void onClick(View v) {
        // The throttle state is static and shared with every other caller, so a click here within
        // 500 ms of an accepted click anywhere else in the app is dropped.
        if (OnMultiClickListener.isNoFastClick())
            onMultiClick(v);
    }

    /**
     * Override point for throttled clicks; empty by default.
     */
    public void onMultiClick(View v) {
    }

    /**
     * 使用布局中的 toolbar 作为 ActionBar，返回键关闭页面
     */
    protected void setSupportActionBar() {
        mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes the home item only when setSupportActionBar() found a toolbar; otherwise the
        // default handling runs.
        if (item.getItemId() == android.R.id.home && mToolbar != null) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 进程被回收后重建时，不恢复旧的 Fragment（在 super.onCreate 前调用）。
     * 参数为 Object，子类自己的 removeFragment(Fragment) 重载对 null 更具体，不会产生歧义。
     */
    protected void removeFragment(Object savedInstanceState) {
        // instanceof also rejects null, so calling this with the null bundle of a first launch
        // does nothing.
        if (savedInstanceState instanceof Bundle) {
            ((Bundle) savedInstanceState).remove("android:support:fragments");
            ((Bundle) savedInstanceState).remove("android:fragments");
        }
    }

    public void showProgressDialog() {
        showProgressDialog("请稍等...");
    }

    public void showProgressDialog(String msg) {
        if (isFinishing())
            return;
        // If a dialog is already visible only its text changes, so overlapping callers share one
        // dialog and a single dismiss closes it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(msg);
            return;
        }
        mProgressDialog = CustomProgress.show(this, msg, false, null);
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            // Reset to null so the next show builds a fresh dialog and a second dismiss does
            // nothing.
            mProgressDialog = null;
        }
    }

    /**
     * 关闭软键盘
     */
    public void closeKeybord() {
        View view = getCurrentFocus();
        // Falls back to the decor view's window token when no view has focus.
        if (view == null)
            view = getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 注册本地广播，onDestroy 时注销
     */
    protected void registerReceiver(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions)
            filter.addAction(action);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        // The old receiver is unregistered first, so repeated calls replace it rather than add
        // receivers, and only the latest set of actions stays active.
        if (mReceiver != null)
            manager.unregisterReceiver(mReceiver);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BaseActivity.this.onReceive(context, intent);
            }
        };
        manager.registerReceiver(mReceiver, filter);
    }

    protected void onReceive(Context context, Intent intent) {
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and queued messages are dropped before super.onDestroy, so
        // neither a broadcast nor a pending message reaches the destroyed activity.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        dismissProgressDialog();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
