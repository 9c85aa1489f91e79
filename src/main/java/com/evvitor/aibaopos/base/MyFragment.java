/*
 * Base of the app's fragments. It ties itself to a MyActivity host on attach, builds its view, and
 * on destroy drops pending handler work and its local receiver. mRootView, set in onCreateView, is
 * where findViewById, setViewClick and setSupportActionBar look, so these return nothing useful
 * before bindViews runs.
 */
package com.evvitor.aibaopos.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.T;

import java.util.concurrent.ExecutorService;

/**
 * Fragment template: onCreateView inflates getLayoutRes() (inside a ScrollView when
 * isAddScrollView()), then bindViews() and initView(). Clicks go through the debounced
 * onMultiClick; mHandler hands messages to handleMessage on the main thread (-1 and -2 toast obj).
 * registerReceiver listens to local broadcasts, delivered to onReceive.
 */
public abstract class MyFragment extends Fragment implements View.OnClickListener {

    /**
     * Uses the app-wide pool in C rather than owning its own threads.
     */
    protected ExecutorService mThreadPool = C.threadPool;

    /**
     * Set in onAttach. Until then, calls that use it, such as registerReceiver or
     * setSupportActionBar, cannot work.
     */
    public MyActivity mActivity;

    /**
     * Non-null only after setSupportActionBar succeeds. onOptionsItemSelected checks it so that
     * the home item navigates back only in that case.
     */
    protected Toolbar mToolbar;

    /**
     * The view returned from onCreateView: either the inflated layout or the ScrollView wrapping
     * it.
     */
    private View mRootView;

    /**
     * Both are set together by registerReceiver, and unRegisterReceiver relies on them pairing.
     */
    private BroadcastReceiver mReceiver;
    private LocalBroadcastManager mBroadcastManager;

    /**
     * Bound to the main looper, so messages and runnables posted from worker threads run on the UI
     * thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            MyFragment.this.handleMessage(msg);
        }
    };

    protected boolean isPhone() {
        return false;
    }

    protected abstract int getLayoutRes();

    protected abstract void bindViews();

    protected abstract void initView();

    /**
     * Subclasses return true to wrap their layout in a ScrollView.
     */
    protected boolean isAddScrollView() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MyActivity, or this cast throws ClassCastException as soon as the
        // fragment is attached.
        mActivity = (MyActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (isAddScrollView()) {
            // Built from the inflater's context so that it takes the same theme.
            ScrollView scrollView = new ScrollView(inflater.getContext());
            scrollView.setFillViewport(true);
            // Attaching to the ScrollView makes the layout its only child, and fillViewport
            // stretches that child to at least the visible height.
            inflater.inflate(getLayoutRes(), scrollView, true);
            mRootView = scrollView;
        } else {
            // The container is passed only for layout parameters. The fragment manager attaches
            // the view itself, hence false.
            mRootView = inflater.inflate(getLayoutRes(), container, false);
        }
        // Views are bound before initView, so initView can use the fields bindViews fills.
        bindViews();
        initView();
        return mRootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // Returns null before onCreateView has run.
        if (mRootView == null)
            return null;
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException where
        // the result is used.
        return (T) mRootView.findViewById(id);
    }

    /**
     * what -1 closes the host's progress dialog and shows obj as a long toast. what -2 shows a
     * short toast and leaves the dialog open. Other codes do nothing here, so subclasses that
     * override should call super to keep these two.
     */
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                if (mActivity != null)
                    mActivity.dismissProgressDialog();
                if (msg.obj != null)
                    T.showLong(msg.obj.toString());
                break;
            case -2:
                if (msg.obj != null)
                    T.showShort(msg.obj.toString());
                break;
        }
    }

    protected void setViewClick(View... views) {
        // Null views are skipped, so ids that are missing from the layout do no harm.
        for (View view : views) {
            if (view != null)
                view.setOnClickListener(this);
        }
    }

    protected void setViewClick(int... ids) {
        // Each id is looked up in mRootView, and an id that is not found yields null, which the
        // overload above skips.
        for (int id : ids)
            setViewClick(findViewById(id));
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too soon after the previous one are dropped, and only the rest reach
        // onMultiClick.
        if (OnMultiClickListener.isNoFastClick())
            onMultiClick(v);
    }

    public void onMultiClick(View v) {
    }

    /**
     * Runs r on the main thread after delayMillis; may be called from any thread.
     */
    public void postDelayed(Runnable r, long delayMillis) {
        // Pending runnables are removed in onDestroy, so a delayed task does not run after the
        // fragment is destroyed.
        mHandler.postDelayed(r, delayMillis);
    }

    /**
     * Key released in the host activity, which hands it on; true when handled.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Default: not handled.
        return false;
    }

    /**
     * The layout's R.id.toolbar becomes the activity's action bar, with a back arrow.
     */
    protected void setSupportActionBar() {
        // Does nothing when the layout has no R.id.toolbar.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }

    protected void setSupportActionBar(Toolbar toolbar) {
        if (toolbar == null)
            return;
        mToolbar = toolbar;
        // Needs mActivity, so call it only after attach, typically from initView.
        mActivity.setSupportActionBar(toolbar);
        ActionBar actionBar = mActivity.getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
        // Without this, onOptionsItemSelected is not called for the home arrow.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only a fragment that installed its own toolbar handles the home arrow. Otherwise the
        // item goes on to the default handling.
        if (item.getItemId() == android.R.id.home && mToolbar != null) {
            mActivity.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 注册本地广播，收到后交给 onReceive
     */
    protected void registerReceiver(String... actions) {
        // An empty actions list gives a filter that matches nothing.
        IntentFilter filter = new IntentFilter();
        for (String action : actions)
            filter.addAction(action);
        // Any earlier receiver is removed first, so only the most recent set of actions is heard.
        unRegisterReceiver();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MyFragment.this.onReceive(context, intent);
            }
        };
        // Needs mActivity, so this cannot be called before onAttach.
        mBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
        mBroadcastManager.registerReceiver(mReceiver, filter);
    }

    protected void unRegisterReceiver() {
        if (mReceiver != null) {
            // Clearing mReceiver makes a second call a no-op.
            mBroadcastManager.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    protected void onReceive(Context context, Intent intent) {
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending message and runnable, so handleMessage does not run
        // after destroy.
        mHandler.removeCallbacksAndMessages(null);
        unRegisterReceiver();
        super.onDestroy();
    }
}
