/*
 * Shows a caller-supplied ItemDescExtFragment full screen and forwards key-up events to it.
 * startActivity stores the fragment in a static field before launching, and bindViews attaches it
 * only on a fresh start. onDestroy clears the field; after recreation, onKeyUp recovers the
 * restored fragment by its "ItemDescFragment" tag.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.ItemDescExtFragment;

public class ItemDescActivity extends MyActivity {

    private static ItemDescExtFragment mFragment;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_only;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_right, mFragment,"ItemDescFragment").commit();
        }
    }

    @Override
    protected void initView() {

    }

    public static void startActivity(Context context, ItemDescExtFragment fragment) {
        mFragment = fragment;
        Intent intent = new Intent(context, ItemDescActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragment = null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(mFragment==null){
            mFragment= (ItemDescExtFragment) getSupportFragmentManager().findFragmentByTag("ItemDescFragment");
        }
        if(mFragment.onKeyUp(keyCode,event)){
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
