package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseH;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;

/**
 * 入库或出库: the document on the left, the item picker on the right. Picked items reach the
 * document through the item broadcasts. The stock take and the purchase order pages differ only in
 * their document (createHFragment).
 */
public class StockOutInRootFragment extends MyFragment implements STKOutInHFragment.Listener {

    private ItemsMenuFragment mMenuFragment;

    public static StockOutInRootFragment newInstance(SalesType type) {
        Bundle args = new Bundle();
        args.putSerializable("data", type);
        StockOutInRootFragment fragment = new StockOutInRootFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * May be called before the fragment is attached; the menu is linked to the picker once it
     * exists.
     */
    public void setFragment(ItemsMenuFragment fragment) {
        mMenuFragment = fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_stock_root;
    }

    @Override
    protected void bindViews() {
    }

    /**
     * The document on the left, reporting to this fragment.
     */
    protected Fragment createHFragment() {
        STKOutInHFragment hFragment = STKOutInHFragment.newInstance((SalesType) getArguments().getSerializable("data"), true);
        hFragment.setListener(this);
        return hFragment;
    }

    @Override
    protected void initView() {
        ItemsFragment itemsFragment = ItemsFragment.newInstance(4);
        if (mMenuFragment != null) itemsFragment.setFragment(mMenuFragment);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_left, createHFragment())
                .replace(R.id.fragment_right, itemsFragment)
                .commit();
    }

    @Override
    public void cancel() {
        // 清空单据和选择
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(MainEditFragment.ACTION_ITEM_REMOVE_ALL));
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(ItemsFragment.ACTION_SELECT_ITEM_REMOVE_ALL));
    }

    @Override
    public void success(POS_PurchaseH purchaseH) {
    }
}
