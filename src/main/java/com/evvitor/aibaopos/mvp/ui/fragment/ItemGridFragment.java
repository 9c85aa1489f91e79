package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Context;

/**
 * 商品网格: one category page of ItemsFragment, created through newInstance.
 */
public class ItemGridFragment extends BaseItemGridFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // newInstance puts the column count under "data"; it must be set before initView.
        SPAN_COUNT = getArguments().getInt("data", SPAN_COUNT);
    }
}
