/*
 * Keeps an editable list of POS_Item_Spu entries in a reversed RecyclerView and keeps it in step
 * with other screens through local broadcasts. Entries arrive through the add broadcast. They
 * leave by swipe, by the remove broadcasts or by a handler message with what 201. A swipe removal
 * is broadcast onward so listeners can react. The receiver is registered in onStart when the
 * fragment is visible and whenever it is shown, and unregistered when it is hidden or stopped.
 * mItemClickPosition holds the last selected row.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.adapter.EditNameRadioAdapter;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.view.decoration.LinearItemDecoration;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.yanzhenjie.recyclerview.swipe.touch.DefaultItemTouchHelperCallback;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.List;

public class MainEditFragment extends MyFragment implements ItemClickSupport.OnItemClickListener {
    protected RecyclerView mList;

    private EditNameRadioAdapter mAdapter;
    private TextView mTv_clear;
    private TextView mTv_submit;
    private TextView mTv_desStock;
    private TextView mTv_descQty;
    private MainActivity mainActivity;
    /**
     * Index of the last selected row, set to -1 in onCreate and updated only by onItemClicked
     * after its bounds check.
     */
    public int mItemClickPosition;
    private ArrayList<String> dropList;
    public static final int RESULT_CLEAR = 522;
    /**
     * Creates the fragment with an empty argument Bundle.
     */
    public static MainEditFragment newInstance() {
        Bundle args = new Bundle();
        MainEditFragment fragment = new MainEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_main_edit2;
    }

    @Override
    protected void bindViews() {
        mList = (RecyclerView) findViewById(android.R.id.list);
        mTv_submit = (TextView) findViewById(R.id.submit);
        mTv_clear = (TextView) findViewById(R.id.tv_clear);
        mTv_descQty = (TextView) findViewById(R.id.tv_descQty);
        mTv_desStock = (TextView) findViewById(R.id.tv_desStock);

    }

    @Override
    protected void initView() {
        setViewClick(new View[]{mTv_submit,mTv_clear});

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setReverseLayout(true);//设置为反转
        linearLayoutManager.setStackFromEnd(true);//列表再底部开始展示，反转后由上面开始展示
        mList.setLayoutManager(linearLayoutManager);
        mList.setHasFixedSize(true);
        mList.addItemDecoration(new LinearItemDecoration(2));

        // Swiping a row away calls remove with its adapter position. Drag-to-reorder is refused
        // because onItemMove returns false.
        DefaultItemTouchHelperCallback callback = new DefaultItemTouchHelperCallback();
        callback.setItemViewSwipeEnabled(true);
        OnItemMoveListener moveListener = new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // 不支持拖拽换位置
                return false;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                // The position is read when the row is dismissed, so it reflects the adapter's
                // order at that moment.
                int position = srcHolder.getAdapterPosition();
                remove(position);
            }
        };
        callback.setOnItemMoveListener(moveListener);

        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mList);

        setAdapter();
        ItemClickSupport.addTo(mList).setOnItemClickListener(this);

    }

    /**
     * On the first call there is no adapter, so the new adapter gets null data. On later calls the
     * old adapter's list is handed to the new one, so rebuilding keeps the entries.
     */
    private void setAdapter() {
        List<POS_Item_Spu> data = null;
        if (mAdapter != null) {
            data = mAdapter.getData();
        }
        mAdapter = new EditNameRadioAdapter(this, data);
        mList.setAdapter(mAdapter);
    }

    /**
     * Other screens are told about the removal only when removeData returned an item; a null
     * result sends nothing.
     */
    public void remove(int position) {
        POS_Item_Spu item_spu = mAdapter.removeData(position);
        if (item_spu != null) {
            // 通知删除
            Intent intent = new Intent(ACTION_ITEM_REMOVE);
            intent.putExtra("data", item_spu);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void onMultiClick(View view) {
        if (mTv_submit == view) {

        } else if (mTv_clear == view) {
            clear();
        } else {
            super.onMultiClick(view);
        }
    }

    /**
     * Sends two broadcasts. This fragment also listens for ACTION_ITEM_REMOVE_ALL, so while
     * registered it answers that one by clearing its own adapter.
     */
    private void clear() {
        // 释放整个列表的select选中
        Intent intent = new Intent(ACTION_ITEM_REMOVE_ALL);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        intent = new Intent("ACTION_SELECT_ITEM_REMOVE_ALL");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

    }

    /**
     * 触发广播action
     */
    public static final String ACTION_ITEM_ADD = "com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_ADD";
    public static final String ACTION_ITEM_REMOVE = "com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_REMOVE";
    public static final String ACTION_ITEM_UPDATE = "com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_UPDATE";
    public static final String ACTION_ITEM_REMOVE_ALL = "ACTION_ITEM_REMOVE_ALL";

    @Override
    protected void onReceive(Context context, Intent intent) {
        // Read before the switch for every action, so it is null for the remove-all broadcast,
        // which carries no extra.
        POS_Item_Spu item_spu = (POS_Item_Spu) intent.getSerializableExtra("data");
        switch (intent.getAction()) {
            case "ACTION_ITEM_ADD":
                // After inserting, the list scrolls to the new row and selects it through
                // onItemClicked. That call passes the fast-click guard first, so an insert
                // arriving right after a tap may be left unselected.
                int pos = mAdapter.insertData(item_spu);
                mList.scrollToPosition(pos);
                // 模拟点击新插入的item
                onItemClicked(null,pos,null);
                break;
            case "ACTION_ITEM_REMOVE":
                mAdapter.removeData(item_spu);
                break;
            case "ACTION_ITEM_REMOVE_ALL":
                mAdapter.clearData();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mainActivity = MainActivity.getThis();
        // -1 means no row has been selected yet.
        this.mItemClickPosition = -1;
    }

    private void registerReceiver() {
        registerReceiver("ACTION_ITEM_ADD","ACTION_ITEM_REMOVE","ACTION_ITEM_REMOVE_ALL");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A hidden fragment stops listening, and showing it again re-registers.
        if (hidden) {
            unRegisterReceiver();
        } else {
            registerReceiver();
        }
    }



    @Override
    public void onStart() {
        super.onStart();
        // While hidden, registration is left to onHiddenChanged, so a fragment that starts hidden
        // does not listen until it is shown.
        if (!isHidden()){
            registerReceiver();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        unRegisterReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mList is null if the views were never bound, and then there is no click support to
        // detach.
        if (null != mList){
            ItemClickSupport.removeFrom(mList);
        }
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View clickView) {
        // Rapid repeated taps are dropped, and the selection stays where it was.
        if (!OnMultiClickListener.isNoFastClick()) {
            return;
        }
        // Positions past the end are ignored. For example, with 3 entries, position 3 returns
        // without selecting anything.
        if (position >= mAdapter.getData().size()) {
            return;
        }
        mItemClickPosition = position;
        mAdapter.setSelectedAndNotifyItemChanged(position);

    }

    @Override
    protected void handleMessage(Message msg) {
        // Message 201 carries an array of items, and each is removed from the adapter in turn.
        // Removal is skipped while no adapter exists yet.
        if (msg.what == 201){
            POS_Item_Spu[] data = ( POS_Item_Spu[]) msg.obj;
            for (POS_Item_Spu item: data) {
                if (null != mAdapter){
                    mAdapter.removeData(item);
                }
            }
        } else {
            super.handleMessage(msg);
        }
    }

    /**
     * Returns the adapter's list directly, so it requires initView to have created the adapter.
     */
    public List<POS_Item_Spu> getData() {
        return mAdapter.getData();
    }

}
