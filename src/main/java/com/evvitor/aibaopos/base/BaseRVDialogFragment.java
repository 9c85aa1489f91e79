/*
 * Shows a list of D in a dialog: bindViews finds the RecyclerView, then initView sets an optional
 * swipe menu, the layout manager, one decoration, this class as item click listener and the
 * adapter, and loads the rows on an AsyncTask. bindViews must run before initView.
 */
package com.evvitor.aibaopos.base;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

/**
 * Dialog counterpart of BaseRVFragment: a list of D in a swipe-menu RecyclerView found by
 * android.R.id.list. Subclasses supply the layout manager, adapter and data, and may add a swipe
 * menu.
 */
public abstract class BaseRVDialogFragment<D> extends MyDialogFragment implements SwipeItemClickListener {

    protected SwipeMenuRecyclerView mRecyclerView;

    protected BaseAdapter<?, D> mAdapter;

    @Override
    protected void bindViews() {
        super.bindViews();
        // The layout must hold a SwipeMenuRecyclerView under android.R.id.list, or initView throws
        // on the null field.
        mRecyclerView = findViewById(android.R.id.list);
    }

    @Override
    protected void initView() {
        super.initView();
        SwipeMenuCreator swipeMenuCreator = getSwipeMenuCreator();
        // The default getters return null, so unless a subclass overrides them, no swipe menu or
        // menu click listener is set.
        if (swipeMenuCreator != null) {
            mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
            mRecyclerView.setSwipeMenuItemClickListener(getSwipeMenuItemClickListener());
        }
        mRecyclerView.setLayoutManager(createLayoutManager());
        mRecyclerView.addItemDecoration(createItemDecoration());
        mRecyclerView.setSwipeItemClickListener(this);
        mRecyclerView.setHasFixedSize(true);

        // The adapter is attached empty; its rows arrive later in onPostExecute.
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
                // Runs back on the main thread once the load is done.
                mAdapter.notifyDataSetChanged(datas);
            }
        }.execute();
    }

    protected abstract List<D> createDataList();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract BaseAdapter createAdapter();

    protected abstract RecyclerView.ItemDecoration createItemDecoration();

    /**
     * The menu's click listener comes from getSwipeMenuItemClickListener.
     */
    protected SwipeMenuCreator getSwipeMenuCreator() {
        return null;
    }

    protected SwipeMenuItemClickListener getSwipeMenuItemClickListener() {
        return null;
    }
}
