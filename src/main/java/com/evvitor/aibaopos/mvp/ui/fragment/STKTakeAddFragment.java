package com.evvitor.aibaopos.mvp.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 盘点: the stock take on the left, the item picker on the right.
 */
public class STKTakeAddFragment extends StockOutInRootFragment implements STKTakeHFragment.Listener {

    @Override
    protected Fragment createHFragment() {
        STKTakeHFragment hFragment = STKTakeHFragment.newInstance(true);
        hFragment.setListener(this);
        return hFragment;
    }
}
