/*
 * Base DialogFragment with the same creation order as the activity base: onCreate sets a no-title
 * style, then onCreateView inflates getLayoutRes() when it is non-zero and calls bindViews and
 * initView before returning the root view. findViewById searches only that root, so lookups work
 * from bindViews on and return null when no layout was given. Once the activity is created, key-up
 * events on the dialog go to onKeyUp, and a toolbar in the layout is set up as an inline menu
 * whose navigation button calls onMenuHome. mHandler runs on the main looper and is emptied in
 * onDestroy.
 */
package com.evvitor.baselibrary.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evvitor.baselibrary.R;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.T;

/**
 * 对话框 Fragment 模板：onCreateView 加载 getLayoutRes() -> bindViews() -> initView()。
 * 布局中的 R.id.toolbar 作为菜单栏（onCreateOptionsMenu/onOptionsItemSelected，返回键走 onMenuHome）；
 * 对话框按键抬起交给 onKeyUp；点击统一走防连点的 onMultiClick。
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    protected Toolbar mToolbar;
    /**
     * Set from outside through setListener; this class only stores it.
     */
    protected MyOnClickListener mListener;
    /**
     * Stays null when getLayoutRes returns 0, and then onCreateView returns null.
     */
    private View mRootView;

    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseDialogFragment.this.handleMessage(msg);
        }
    };

    /**
     * 0 means no layout; subclasses override this to supply one.
     */
    protected int getLayoutRes() {
        return 0;
    }

    protected void bindViews() {
        // Runs inside onCreateView after inflation; a subclass that overrides it should call super
        // to keep the toolbar setup.
        mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null)
            setSupportActionBar(mToolbar);
    }

    protected void initView() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the current theme and only drops the title; setStyle has to run before the dialog
        // is created, which is why it is called in onCreate.
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutRes() != 0)
            mRootView = inflater.inflate(getLayoutRes(), container, false);
        bindViews();
        initView();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is null when the fragment is embedded instead of shown as a dialog, and then
        // the key hook is skipped.
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Down events always return false, and an up event counts as handled only when
                    // onKeyUp returns true, so keys that onKeyUp does not handle keep the dialog's
                    // default behaviour.
                    return event.getAction() == KeyEvent.ACTION_UP && onKeyUp(keyCode, event);
                }
            });
        }
    }

    /**
     * Unchecked cast: the caller's target type has to match the real view class, or a
     * ClassCastException is thrown at the assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        if (mRootView == null)
            return null;
        return (T) mRootView.findViewById(id);
    }

    /**
     * 对话框按键抬起，返回 true 表示已处理
     */
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 菜单栏返回键，默认关闭对话框
     */
    protected boolean onMenuHome() {
        dismiss();
        return true;
    }

    /**
     * 把 toolbar 当作菜单栏：菜单由 onCreateOptionsMenu 生成，点击交给 onOptionsItemSelected
     */
    protected void setSupportActionBar(Toolbar toolbar) {
        if (toolbar == null)
            return;
        mToolbar = toolbar;
        // The appcompat back arrow is set only when the toolbar has no navigation icon yet.
        if (toolbar.getNavigationIcon() == null)
            toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuHome();
            }
        });
        // The menu is cleared before onCreateOptionsMenu fills it, so calling this twice does not
        // duplicate items.
        toolbar.getMenu().clear();
        onCreateOptionsMenu(toolbar.getMenu(), new android.view.MenuInflater(toolbar.getContext()));
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Item clicks go to the fragment's own onOptionsItemSelected, so subclasses handle
                // them in the usual override.
                return onOptionsItemSelected(item);
            }
        });
    }

    /**
     * Unlike the activity version, what -1 only shows the toast, because this class has no
     * progress dialog.
     */
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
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
        for (View view : views) {
            if (view != null)
                view.setOnClickListener(this);
        }
    }

    protected void setViewClick(int... ids) {
        for (int id : ids)
            setViewClick(findViewById(id));
    }

    @Override
    public void onClick(View v) {
        // Uses the same static 500 ms throttle as every other throttled click.
        if (OnMultiClickListener.isNoFastClick())
            onMultiClick(v);
    }

    public void onMultiClick(View v) {
    }

    public void setListener(MyOnClickListener listener) {
        mListener = listener;
    }

    /**
     * 全屏
     */
    protected void fullScreen() {
        setWindowSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * 高度占满
     */
    protected void fullHeight() {
        setWindowSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * 宽度占满
     */
    protected void fullWidth() {
        setWindowSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Does nothing when there is no dialog or no window, for example when the fragment is
     * embedded.
     */
    private void setWindowSize(int width, int height) {
        if (getDialog() == null)
            return;
        Window window = getDialog().getWindow();
        if (window != null)
            window.setLayout(width, height);
    }

    @Override
    public void onDestroy() {
        // Queued messages are dropped so none reach the fragment after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
