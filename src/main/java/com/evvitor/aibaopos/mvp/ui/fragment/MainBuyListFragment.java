package com.evvitor.aibaopos.mvp.ui.fragment;

/**
 * 购物车: the cart panel of the main screen; all behavior is in its base.
 */
public class MainBuyListFragment extends BaseMainBuyListFragment {
}
