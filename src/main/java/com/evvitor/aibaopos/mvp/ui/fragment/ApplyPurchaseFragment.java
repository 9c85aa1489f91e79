package com.evvitor.aibaopos.mvp.ui.fragment;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseH;

/**
 * 采购申请: the purchase order on the left, the item picker on the right. Picked items reach the
 * order through the item broadcasts.
 */
public class ApplyPurchaseFragment extends MyFragment implements PurchaseHFragment.Listener {

    private ItemsMenuFragment mMenuFragment;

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

    @Override
    protected void initView() {
        PurchaseHFragment hFragment = new PurchaseHFragment();
        hFragment.setListener(this);
        ItemsFragment itemsFragment = ItemsFragment.newInstance(4);
        if (mMenuFragment != null) itemsFragment.setFragment(mMenuFragment);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_left, hFragment)
                .replace(R.id.fragment_right, itemsFragment)
                .commit();
    }

    @Override
    public void success(POS_PurchaseH purchaseH) {
    }

    @Override
    public void cancel() {
    }
}
