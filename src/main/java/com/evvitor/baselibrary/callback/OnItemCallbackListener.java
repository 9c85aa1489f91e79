/*
 * Implemented by BaseAdapter, which swaps items on move and removes them on swipe.
 */
package com.evvitor.baselibrary.callback;

/**
 * 列表拖动、侧滑回调
 */
public interface OnItemCallbackListener {
    void onMove(int fromPosition, int toPosition);

    void onSwipe(int position);
}
