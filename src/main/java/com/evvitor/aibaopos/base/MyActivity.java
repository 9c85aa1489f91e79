package com.evvitor.aibaopos.base;

import android.content.Intent;

import com.evvitor.baselibrary.mvp.IPresenter;

/**
 * Base activity of the app's screens. Fragments and dialogs hand results back through
 * onActivityResult, so it is public here.
 */
public abstract class MyActivity<P extends IPresenter> extends MyBaseActivity<P> {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
