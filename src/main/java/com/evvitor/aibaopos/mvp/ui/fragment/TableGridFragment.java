/*
 * Shows the tables of one store area in a five-column grid that supports long-press drag
 * reordering, and turns taps into sales actions. newInstance stores the area in the arguments, and
 * onAttach reads it back with the parent MainTableFragment. Loading is lazy: notifyDataSetChanged,
 * gated by isRefresh, builds the adapter once through setData, and later calls only redraw it.
 * setData reads the area's tables in the background and attaches sale rows to tables with status 1
 * or 2. A drag swaps entries in the adapter's list, and the whole order is saved when the drag
 * ends. Taps go first to MainActivity's overview fragment and otherwise open a sales dialog or
 * reopen a table's first sale.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.CheckBox;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.adapter.TableAdapter;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.SalesTableFragment;
import com.evvitor.aibaopos.storage.sql.bean.pos_salestable;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_area;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_table;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_salestableRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_tableRead;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_tableWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.widget.GridLayoutSpacesItemDecoration;
import com.evvitor.aibaopos.view.widget.MySwipeMenuRecyclerView;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TableGridFragment extends MyFragment implements SwipeItemClickListener {


    private MySwipeMenuRecyclerView mRecyclerView;
    private TableAdapter mAdapter;
    public pos_store_area mArea;
    /**
     * Column count handed to the GridLayoutManager in initRecyclerView; a change takes effect only
     * if made before initView.
     */
    protected int SPAN_COUNT = 5;// SIZE
    private GridLayoutManager gridLayoutManager;
    /**
     * Gate for notifyDataSetChanged: true lets the next call do work; it starts true so the first
     * call loads data.
     */
    public boolean isRefresh = true;

    public static TableGridFragment newInstance(pos_store_area part) {
        Bundle args = new Bundle();

        // The "data" key must match the one onAttach reads.
        args.putSerializable("data", part);
        TableGridFragment fragment = new TableGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_table_grid_framgnet;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reading the area here makes mArea available before views are built; the cast throws
        // ClassCastException if the parent is not a MainTableFragment.
        mArea = (pos_store_area) getArguments().getSerializable("data");
        parentFragment = (MainTableFragment)getParentFragment();
    }

    @Override
    protected void bindViews() {
        mRecyclerView = findViewById(android.R.id.list);
    }

    @Override
    protected void initView() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setSwipeItemClickListener(this);
        // Exceptions thrown by the grid's layout pass are printed and swallowed instead of
        // propagating.
        gridLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new GridLayoutSpacesItemDecoration(5, 5));
        //长按拖动
        mRecyclerView.setOnItemMoveListener(getItemMoveListener());
        //item拖动改变状态
        mRecyclerView.setOnItemStateChangedListener(getOnItemStateChangedListener());
        mRecyclerView.setLongPressDragEnabled(true);

    }

    protected OnItemStateChangedListener getOnItemStateChangedListener() {
        return new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Drag highlights the item. The idle state restores the selector and saves the
                // full current order through FrontProxy.sortTable, once per finished gesture.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    viewHolder.itemView.setBackgroundResource(R.color.rv_item_drag);
                } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    // swiping keeps the current background
                } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundResource(R.drawable.rv_item_selector);
                    //保存排序
                    FrontProxy.instance().sortTable(mHandler,mAdapter.getData());
                }
            }
        };
    }

    protected OnItemMoveListener getItemMoveListener() {
        return new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Header items are subtracted so both positions index the adapter's data list.
                int fromPosition = srcHolder.getAdapterPosition() - mRecyclerView.getHeaderItemCount();
                int toPosition = targetHolder.getAdapterPosition() - mRecyclerView.getHeaderItemCount();
                // An index equal to the list size is the footer slot, so the footer can neither be
                // dragged nor become a drop target.
                if (fromPosition == mAdapter.getData().size()) {//footPosition
                    return false;
                }
                if (toPosition == mAdapter.getData().size()) {//footPosition
                    return false;
                }
                // Adjacent swaps shift the items in between. Moving from 1 to 4 swaps (1,2),
                // (2,3), (3,4), which leaves the dragged item at 4 and shifts old items 2 to 4
                // down by one.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mAdapter.getData(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mAdapter.getData(), i, i - 1);
                    }
                }
                 mAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                //侧滑删除不需要
            }
        };

    }

    /**
     * Re-arms the gate so the refresh runs even if an earlier call already consumed it.
     */
    public void forceNotifyDataSetChanged() {
        isRefresh = true;
        notifyDataSetChanged();
    }

    /**
     * The flag is cleared before work, so repeated calls are ignored. Without an adapter and
     * without an area it is re-armed for a later retry. While setData is loading, the adapter is
     * still null and the flag is false, so further plain calls do nothing.
     */
    public void notifyDataSetChanged() {
        if(isRefresh) {
            isRefresh = false;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            } else {
                if (mArea == null) {
                    isRefresh = true;
                } else {
                    setData();
                }
            }
        }
    }

    /**
     * Both update methods do nothing until setData has created the adapter.
     */
    public void changeData(pos_store_table table){
        if (mAdapter!= null) {
            mAdapter.changeData(table);
        }
    }

    public void insertData(pos_store_table table){
        if (mAdapter != null) {
            mAdapter.insertData(table);
        }
    }

    private void setData() {
        new AsyncTask<Void, Void, List<pos_store_table>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected List<pos_store_table> doInBackground(Void... params) {
                List<pos_store_table> areas = new pos_store_tableRead().areaId(mArea.getId());
                pos_salestableRead salesRead = new pos_salestableRead();
                // Only tables with status 1 or 2 get their sale rows loaded, and each sale gets a
                // back-reference to its table.
                for (pos_store_table table:areas) {
                    if (table.getStatus() == 1 || table.getStatus() == 2) {
                        List<pos_salestable> sales = salesRead.tableId(table.getId());
                        for (pos_salestable sale:sales) {
                            sale.setPos_store_table(table);
                        }
                        table.setPos_salestable(sales);
                    }
                }
                return areas;
            }

            @Override
            protected void onPostExecute(List<pos_store_table> areas) {
                // The area is attached on the UI thread, and a fresh adapter replaces any existing
                // one each time setData completes.
                for (pos_store_table table:areas
                ) {
                    table.setPos_store_area(mArea);
                }
                mAdapter = new TableAdapter(areas, TableGridFragment.this);
                mRecyclerView.setAdapter(mAdapter);
            }
        }.execute();
    }

    private MainTableFragment parentFragment;
    private MainActivity mainActivity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mainActivity stays null for other hosts; onItemClick checks the same condition before
        // using it.
        if (mActivity instanceof MainActivity) {
            mainActivity = (MainActivity) mActivity;
        }
    }

    @Override
    public void onItemClick(View view, int adapterPosition) {
        // isNoFastClick drops taps that come too quickly after the previous one.
        final pos_store_table item = mAdapter.getItem(adapterPosition);
        if (mActivity instanceof MainActivity) {
            if (OnMultiClickListener.isNoFastClick()) {
                // For status 0 tables the overview fragment may consume the tap and only the cell
                // is redrawn; otherwise the SalesTableFragment dialog opens.
                if (item.getStatus() == 0){
                    if (!mainActivity.tableOverviewFragment.consume(item)) {
                        SalesTableFragment dialog = SalesTableFragment.newInstance(item);
                        dialog.setListener(new MyOnClickListener() {//桌台销售流水
                            @Override
                            public void onClick(Object...ob) {
                                // The dialog hands back the created sale, which is opened through
                                // tableBuy and stored as the table's only sale so the cell redraws
                                // with it.
                                pos_salestable tableSales = (pos_salestable) ob[0];
                                ((MainActivity)mActivity).tableBuy(tableSales);
                                List<pos_salestable> miniSales = new ArrayList<>();
                                miniSales.add(tableSales);
                                item.setPos_salestable(miniSales);
                                mAdapter.notifyItemChanged(adapterPosition);
                            }
                        });
                        dialog.show(getChildFragmentManager(), null);
                    }else {
                        mAdapter.notifyItemChanged(adapterPosition);
                    }
                }else {
                    if (!mainActivity.tableOverviewFragment.consume(item)) {
                        // Other statuses reopen the first stored sale. With no sale found, the
                        // user may reset the table to status 0, which is persisted and pushed to
                        // the adapter.
                        if (item.getPos_salestable().size() > 0) {
                            ((MainActivity) mActivity).tableBuy(item.getPos_salestable().get(0));
                        } else {
                            new CommonConfirmDialog(getContext(), "没有查询到该桌台的销售单记录，是否清台？", "确定", "取消").setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                                @Override
                                public void doConfirm(DialogInterface dialog) {
                                    item.setStatus(0);
                                    new pos_store_tableWrite().update(item);
                                    mAdapter.changeData(item);
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }
                }

            }
        } else {
            // Outside MainActivity a tap only toggles the cell's editorStatus checkbox.
            CheckBox box = view.findViewById(R.id.editorStatus);
            box.setChecked(!box.isChecked());
        }
    }

}
