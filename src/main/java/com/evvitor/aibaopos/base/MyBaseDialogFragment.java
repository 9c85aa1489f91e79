/*
 * A base dialog fragment that shares C's thread pool and keeps its host activity cast to
 * MyActivity. It switches to full screen in initView when a subclass overrides isPhone to return
 * true, and it asks the host to close the keyboard when it detaches.
 */
package com.evvitor.aibaopos.base;

import android.content.Context;
import android.os.Bundle;

import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.base.BaseDialogFragment;

import java.util.concurrent.ExecutorService;

public abstract  class MyBaseDialogFragment extends BaseDialogFragment {


    protected ExecutorService mThreadPool = C.threadPool;

    protected boolean isSelf(){
        return false;
    }

    protected boolean isPhone(){
        return false;
    }

    public MyActivity mActivity;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MyActivity; any other context makes this cast throw a
        // ClassCastException.
        mActivity = (MyActivity)context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 隐藏软件盘
        ((MyActivity) getActivity()).closeKeybord();
    }

    @Override
    protected void initView() {
        super.initView();

        if (isPhone()) {
            fullScreen();
        }
    }
}
