/*
 * List of members shown through VipSearchListAdapter. A tap opens VIPAddDialogFragment for that
 * member, and that dialog's listener calls refresh again, so saved changes show up in the list.
 * refresh loads the members from POS_CustomerRead.getDelete0 in an AsyncTask, then replaces the
 * contents of the single list the adapter holds.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.ui.adapter.VipSearchListAdapter;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.view.decoration.LinearItemDecoration;
import com.evvitor.baselibrary.callback.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员列表：本店未删除的会员；点选一行打开“编辑会员”。
 */
public class VipListFragment extends MyFragment {

    private RecyclerView mRecyclerView;
    private List<POS_Customer> mData;
    private VipSearchListAdapter mAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_vip_list;
    }

    @Override
    protected void bindViews() {
        mRecyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new LinearItemDecoration(1, Color.parseColor("#e7e7e7")));
        // 适配器持有同一个列表，刷新时原地清空再填充
        mData = new ArrayList<>();
        mAdapter = new VipSearchListAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Taps at positions at or beyond the current list size are ignored.
                if (position < mData.size()) {
                    edit(mData.get(position));
                }
            }
        });
        refresh();
    }

    private void edit(POS_Customer customer) {
        VIPAddDialogFragment fragment = VIPAddDialogFragment.newInstance(customer, false);
        // Whatever the edit dialog reports, the list is reloaded from storage instead of being
        // patched in place.
        fragment.setListener(objects -> refresh());
        fragment.show(getChildFragmentManager(), null);
    }

    private void refresh() {
        new AsyncTask<Void, Void, List<POS_Customer>>() {
            @Override
            protected List<POS_Customer> doInBackground(Void... voids) {
                // Runs on a background thread. The views are touched only in onPostExecute, which
                // runs on the main thread.
                return new POS_CustomerRead().getDelete0();
            }

            @Override
            protected void onPostExecute(List<POS_Customer> customers) {
                // The selection is reset to -1 before the rows change, so no earlier position
                // stays marked against different data.
                mAdapter.setSelected(-1);
                mData.clear();
                // customers must be non-null, because addAll throws on null.
                mData.addAll(customers);
                mAdapter.notifyDataSetChanged();
            }
        }.execute();
    }
}
