/*
 * Hosts a swipe-menu RecyclerView inside a fragment and loads its rows in the background.
 * bindViews finds the list view, and initView then depends on that field: it asks subclass hooks
 * for the layout manager, decoration, adapter and optional swipe and drag listeners, wires them
 * onto the list and starts an AsyncTask. That task calls createDataList on a worker thread and
 * gives the result to the adapter on the main thread. The default drag listener reorders the
 * adapter's data list in place. The default state listener tints the dragged row and restores its
 * background when the drag ends. The fragment itself receives row clicks as the
 * SwipeItemClickListener.
 */
package com.evvitor.aibaopos.base;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.evvitor.aibaopos.R;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.Collections;
import java.util.List;

public abstract class BaseRVFragment<D> extends MyFragment implements SwipeItemClickListener {

    /**
     * Looked up by the platform list id, so the layout must contain a SwipeMenuRecyclerView with
     * that id, or the cast fails.
     */
    protected SwipeMenuRecyclerView mRecyclerView;

    protected BaseAdapter<?, D> mAdapter;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected RecyclerView.ItemDecoration mItemDecoration;

    private OnItemStateChangedListener mOnItemStateChangedListener;
    private SwipeMenuCreator mSwipeMenuCreator;
    private SwipeMenuItemClickListener mSwipeMenuItemClickListener;
    protected OnItemMoveListener mItemMoveListener;

    /**
     * Set to true on every attempted drag move, including refused ones; nothing in this class sets
     * it back to false.
     */
    protected boolean isItemMove;

    @Override
    protected void bindViews() {
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(android.R.id.list);
    }

    @Override
    protected void initView() {
        // Each hook is read once here. A null swipe menu creator, move listener or state listener
        // skips its registration below, and the swipe menu click listener is registered only when
        // a creator exists.
        mLayoutManager = createLayoutManager();
        mItemDecoration = createItemDecoration();
        mItemMoveListener = getItemMoveListener();
        mSwipeMenuCreator = getSwipeMenuCreator();
        mSwipeMenuItemClickListener = getSwipeMenuItemClickListener();
        mOnItemStateChangedListener = getOnItemStateChangedListener();

        if (mSwipeMenuCreator != null)
            mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);

        if (mSwipeMenuCreator != null)
            mRecyclerView.setSwipeMenuItemClickListener(mSwipeMenuItemClickListener);

        if (mItemMoveListener != null)
            mRecyclerView.setOnItemMoveListener(mItemMoveListener);

        if (mOnItemStateChangedListener != null)
            mRecyclerView.setOnItemStateChangedListener(mOnItemStateChangedListener);

        mRecyclerView.setLongPressDragEnabled(isLongPressDragEnabled());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(mItemDecoration);
        mRecyclerView.setSwipeItemClickListener(this);
        mRecyclerView.setHasFixedSize(true);

        // The adapter is attached with no rows; the list stays empty until onPostExecute delivers
        // the loaded data.
        mAdapter = createAdapter();

        mRecyclerView.setAdapter(mAdapter);

        // Load the data off the main thread, then hand it to the adapter
        new AsyncTask<Void, Void, List<D>>() {
            @Override
            protected List<D> doInBackground(Void... params) {
                // Runs on a worker thread, so createDataList must not touch views.
                return createDataList();
            }

            @Override
            protected void onPostExecute(List<D> datas) {
                // Runs on the main thread and passes the whole list to the adapter's
                // notifyDataSetChanged(List) overload.
                mAdapter.notifyDataSetChanged(datas);
            }
        }.execute();
    }

    /**
     * Called off the main thread by the load task in initView.
     */
    protected abstract List<D> createDataList();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * Returns a raw BaseAdapter, which is assigned unchecked to mAdapter's BaseAdapter<?, D> type.
     */
    protected abstract BaseAdapter createAdapter();

    /**
     * The default divider uses the bg_dark colour; subclasses may return another decoration.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(getContext(), R.color.bg_dark));
    }

    protected OnItemMoveListener getItemMoveListener() {
        return new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                isItemMove = true;

                // Refuses moves between different view types, so a row cannot be dropped onto a
                // header or onto a row of another type.
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) return false;

                // Adapter positions count header rows, so the header count is subtracted to get
                // indices into the data list; with one header, adapter position 3 becomes data
                // index 2.
                int fromPosition = srcHolder.getAdapterPosition() - mRecyclerView.getHeaderItemCount();
                int toPosition = targetHolder.getAdapterPosition() - mRecyclerView.getHeaderItemCount();

                // Swapping neighbours one step at a time shifts every row in between. For example,
                // moving 1 to 4 swaps (1,2), (2,3) and (3,4), so the item ends at 4 and the old
                // rows 2 to 4 slide to 1 to 3.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mAdapter.getData(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mAdapter.getData(), i, i - 1);
                    }
                }

                // Returning true tells the touch helper that the move was accepted, so dragging
                // continues from the new slot.
                mAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        };
    }

    /**
     * Subclasses override this to turn off long-press dragging.
     */
    protected boolean isLongPressDragEnabled() {
        return true;
    }

    protected OnItemStateChangedListener getOnItemStateChangedListener() {
        return new OnItemStateChangedListener() {
            // Holds the row's original background from drag start until idle; there is one field
            // per listener, so it tracks one drag at a time.
            private Drawable background;

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Drag start saves and tints the background. Idle puts the saved background back,
                // runs the hook, then drops the reference.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    background = viewHolder.itemView.getBackground();
                    viewHolder.itemView.setBackgroundResource(R.color.rv_item_drag);
                } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackground(background);
                    action_state_idle();
                    background = null;
                }
            }
        };
    }

    /**
     * An empty hook that runs each time a dragged row returns to idle, so subclasses can act on
     * the finished reorder.
     */
    protected void action_state_idle() {
    }

    /**
     * Null means no swipe menu, and then the menu click listener below is not registered either.
     */
    protected SwipeMenuCreator getSwipeMenuCreator() {
        return null;
    }

    protected SwipeMenuItemClickListener getSwipeMenuItemClickListener() {
        return null;
    }

}
