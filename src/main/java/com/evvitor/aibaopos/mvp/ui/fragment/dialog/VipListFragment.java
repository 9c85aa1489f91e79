package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * 会员列表：本店未删除的会员，按卡号、手机或姓名过滤；点选一行打开“编辑会员”。
 */
public class VipListFragment extends MyFragment {

    private EditText mEt_search;
    private Button mBtn_search;
    private RecyclerView mRecyclerView;
    private List<POS_Customer> mData;
    private VipSearchListAdapter mAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_vip_list;
    }

    @Override
    protected void bindViews() {
        mEt_search = findViewById(R.id.et_search);
        mBtn_search = findViewById(R.id.btn_search);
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
                if (position < mData.size()) {
                    edit(mData.get(position));
                }
            }
        });
        mEt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
                    mBtn_search.performClick();
                    return true;
                }
                return false;
            }
        });
        setViewClick(mBtn_search);
        refresh();
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBtn_search) {
            refresh();
        } else {
            super.onMultiClick(v);
        }
    }

    private void edit(POS_Customer customer) {
        VIPAddDialogFragment fragment = VIPAddDialogFragment.newInstance(customer, false);
        fragment.setListener(objects -> refresh());
        fragment.show(getChildFragmentManager(), null);
    }

    private void refresh() {
        final String key = mEt_search.getText().toString().trim();
        new AsyncTask<Void, Void, List<POS_Customer>>() {
            @Override
            protected List<POS_Customer> doInBackground(Void... voids) {
                List<POS_Customer> result = new ArrayList<>();
                List<POS_Customer> customers = new POS_CustomerRead().getDelete0();
                if (customers == null) return result;
                for (POS_Customer c : customers) {
                    if (key.isEmpty() || contains(c.getCustCode(), key) || contains(c.getCustMobile(), key)
                            || contains(c.getCustName(), key)) {
                        result.add(c);
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(List<POS_Customer> customers) {
                mAdapter.setSelected(-1);
                mData.clear();
                mData.addAll(customers);
                mAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    private static boolean contains(String value, String key) {
        return value != null && value.contains(key);
    }
}
