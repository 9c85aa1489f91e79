package com.evvitor.aibaopos.mvp.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 采购申请: the purchase order on the left, the item picker on the right.
 */
public class ApplyPurchaseFragment extends StockOutInRootFragment implements PurchaseHFragment.Listener {

    @Override
    protected Fragment createHFragment() {
        PurchaseHFragment hFragment = new PurchaseHFragment();
        hFragment.setListener(this);
        return hFragment;
    }

    @Override
    public void cancel() {
    }
}
