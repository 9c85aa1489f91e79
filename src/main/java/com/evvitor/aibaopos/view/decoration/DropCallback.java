/*
 * Lets RecyclerView rows be reordered by dragging only, since the swipe directions are passed to
 * the superclass as 0. Each move passes the dragged row's adapter position and the target's
 * adapter position to the adapter's itemMove.
 */
package com.evvitor.aibaopos.view.decoration;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.evvitor.baselibrary.base.adapter.BaseAdapter;

public class DropCallback extends ItemTouchHelper.SimpleCallback {
    private BaseAdapter adapter;

    private DropCallback(int dragDir, int swipeDir) {
        super(dragDir, swipeDir);
    }

    public DropCallback(int dragDir, BaseAdapter adapter) {
        super(dragDir, 0);
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int srcPos = viewHolder.getAdapterPosition();    //得到当拖动的viewHolde的Position
        int targetPos = target.getAdapterPosition();
        int layoutPosition = viewHolder.getLayoutPosition();
        adapter.itemMove(srcPos, targetPos);   //通知Adapter移动两个条目
        // Returning true tells ItemTouchHelper the move happened, so it keeps tracking the drag
        // from the new position.
        return true;

    }

    /**
     * Left empty because no swipe directions are enabled, so this is not triggered by a swipe.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
