/*
 * Shows pos_store_area rows in a one-column RecyclerView, filled from
 * pos_store_areaRead.getAll0(). Tapping a row edits it and the add button creates one, both
 * through an AreaFragment dialog; the dialog's result inserts, removes or updates that row in
 * mAdapter, and then the linked MainTableFragment rebuilds its adapter. From action_state_idle the
 * adapter's current row order goes to FrontProxy.sortArea together with mHandler, and message 200
 * back on that handler also refreshes MainTableFragment. setFragment must be called before any
 * dialog result or handler message arrives, because both paths dereference mainTableFragment.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.BaseRVFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.AreaFragment;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_area;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_areaRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.MyOnClickListener;

import java.util.List;

public class AreasFragment extends BaseRVFragment<pos_store_area> {
    private Button bt_add;
    /**
     * Set only through setFragment. It stays null until then, and the dialog callback and
     * handleMessage would then fail with a NullPointerException.
     */
    private MainTableFragment mainTableFragment;

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected List<pos_store_area> createDataList() {
        return new pos_store_areaRead().getAll0();
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new MyAdapter();
    }

    @Override
    public void onItemClick(View v, int position) {
        show(mAdapter.getItem(position));
    }

    /**
     * A null area means the dialog creates a new area. A non-null area is edited, and the callback
     * then picks remove or change from the isDelete() flag of this same original object, not from
     * the returned one.
     */
    private void show(pos_store_area area){
        AreaFragment fragment = AreaFragment.newInstance(area);
        fragment.show(getChildFragmentManager(),null);
        fragment.setListener(new MyOnClickListener() {
            @Override
            public void onClick(Object... objects) {
                // The dialog returns the resulting area as the first callback argument. The cast
                // assumes it is a pos_store_area.
                pos_store_area newArea = (pos_store_area) objects[0];
                if(area==null){
                    mAdapter.insertData(newArea);
                }else {
                    if(area.isDelete()){
                        mAdapter.removeData(newArea);
                    }else {
                        mAdapter.changeData(newArea);
                    }
                }
                // Runs after every insert, remove or change so the main table reflects the new
                // area list.
                mainTableFragment.setAdapter();
            }
        });
    }

    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        bt_add = findViewById(R.id.bt_add);
        // Registers the add button so its clicks reach onMultiClick.
        setViewClick(bt_add);
    }

    @Override
    public void onMultiClick(View v) {
        if (v.getId() == R.id.bt_add) {
            show(null);
        }
        // The base handler is called even after the add button was handled.
        super.onMultiClick(v);
    }

    @Override
    protected void action_state_idle() {
        // Hands over the adapter's live list in its current display order. The result comes back
        // later as a message on mHandler.
        FrontProxy.instance().sortArea(mHandler,mAdapter.getData());
    }

    public void setFragment(MainTableFragment mainTableFragment) {
        this.mainTableFragment = mainTableFragment;
    }

    @Override
    protected void handleMessage(Message msg) {
        // 200: area order saved, refresh the table view
        if (msg.what == 200) {
            mainTableFragment.setAdapter();
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_areas;
    }

    class MyAdapter extends BaseAdapter<MyAdapter.AreaViewHolder, pos_store_area> {

        @Override
        public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AreaViewHolder(getLayoutInflater().inflate(R.layout.adapter_area, parent, false));
        }

        @Override
        public void onBindViewHolder(AreaViewHolder holder, int i) {
            pos_store_area area = getItem(i);
            holder.tv.setText(area.getAreaName());
        }

        class AreaViewHolder extends BaseViewHolder {
            TextView tv;

            public AreaViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void bindViews() {
                // adapter_area rows carry their label in a view with the platform id
                // android.R.id.text1.
                tv = findViewById(android.R.id.text1);
            }
        }
    }
}
