/*
 * Dialog listing held orders passed in as arguments, with a fixed-header table showing the lines
 * of the selected order. The adapter's selected index drives both the row highlight and the detail
 * table, so every removal first corrects the selection and then reloads the details. Menu item 0
 * or F12 takes the selected order out and hands it to the fetch listener. Menu item 1 deletes the
 * selected order after a confirmation dialog. After either change, the remaining orders that are
 * not WX are written back through Sp.setEntryOrders.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.mvp.ui.adapter.EntryOrders1Adapter;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class EntryOrdersFragment extends MyDialogFragment {
    private Button mBt_finish;
    private RecyclerView mRv1;
    private TableFixHeaders mSp1;

    private EntryOrders1Adapter adapter1;
    /**
     * Receives the order taken out by ok; set through setFetchListener.
     */
    MyOnClickListener listener;

    @Override
    protected void bindViews() {
        super.bindViews();
        mBt_finish = (Button) findViewById(R.id.finish);
        mRv1 = (RecyclerView) findViewById(R.id.rv1);
        mSp1 = (TableFixHeaders) findViewById(R.id.sp1);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Ids 0 and 1 are the ids tested in onOptionsItemSelected.
        MenuItem item = menu.add(Menu.NONE, 0, Menu.NONE, "取回 F12");
        MenuItem item1 = menu.add(Menu.NONE, 1, 1, "删除");
        //始终显示在Toolbar上
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            ok();
        } else if (item.getItemId() == 1) {
            // With no orders, the event is consumed and nothing else happens.
            if (adapter1.getData().size() == 0) return true;
            POS_SalesH order = adapter1.getData().get(adapter1.getSelected());
            if (order != null) {
                // WX-channel orders are refused here, so only other channels reach the confirm
                // dialog.
                if (order.getChannel().equals("WX")) {
                    T.showLong("该单据不支持删除操作");
                    return true;
                }
                new CommonConfirmDialog(getContext(), "你确定删除时间为[".concat(order.getCreatedTime()).concat("]的单据吗?"), "确定", "取消")
                        .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                            @Override
                            public void doConfirm(DialogInterface dialog) {
                                // Removes by object, so the selected index is unchanged until
                                // corrected below.
                                adapter1.removeData(order);

                                // If the last row was removed, the index now equals the size and
                                // is moved up one. For example, with 3 orders and index 2
                                // selected, a deletion leaves size 2, so index 1 is selected.
                                // Removing the only order leaves index -1.
                                if (adapter1.getData().size() == adapter1.getSelected()) {
                                    adapter1.setSelectedAndNotifyItemChanged(
                                            adapter1.getSelected() - 1);
                                } else {
                                    adapter1.notifyDataSetChanged();
                                }

                                // A negative index means nothing is selected, so the detail table
                                // is cleared.
                                if (adapter1.getSelected() < 0) {
                                    setDetailData(null);
                                } else {
                                    if (adapter1.getData().size() > 0) {
                                        POS_SalesH entryOrder = adapter1.getData().get(adapter1.getSelected());
                                        setDetailData(entryOrder.getSalesDetails());
                                    } else {
                                        setDetailData(null);
                                    }
                                }

                                // Persists the list after the deletion, using the same filter as
                                // ok.
                                Sp.setEntryOrders(heldOrders());
                                dialog.dismiss();
                            }
                        }).show();
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Reports the delete and take-out items as handled.
        return true;
    }

    /**
     * Passes the orders list as a Serializable under "orders", the key onActivityCreated reads.
     */
    public static EntryOrdersFragment newInstance(ArrayList<POS_SalesH> orders) {
        Bundle args = new Bundle();
        args.putSerializable("orders", orders);
        EntryOrdersFragment fragment = new EntryOrdersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void ok() {
        if (adapter1.getData().size() == 0) return;
        // Removes by index, so the order leaves the list before it is handed on.
        POS_SalesH order = adapter1.removeData(adapter1.getSelected());
        if (order != null) {
            // Prefs are written before the listener runs, so the taken order is already gone from
            // them even if the listener throws.
            Sp.setEntryOrders(heldOrders());
            try {
                listener.onClick(order);
            } catch (Exception e) {
                T.showLong("挂取单数据不兼容，丢弃");
                Logger.e("挂取单数据不兼容，丢弃:%s", e.getMessage());
            }
            dismiss();
        }
    }

    /**
     * The held orders to keep: WX face-to-face orders come from the database, not from the prefs.
     */
    private ArrayList<POS_SalesH> heldOrders() {
        // A new list is built, so the adapter's own data is not filtered.
        ArrayList<POS_SalesH> orders = new ArrayList<>();
        for (POS_SalesH order : adapter1.getData()) {
            if (!"WX".equals(order.getChannel())) orders.add(order);
        }
        return orders;
    }

    public void setFetchListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void bindViews(View view) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Unchecked cast of the list stored by newInstance.
        ArrayList<POS_SalesH> orders = (ArrayList<POS_SalesH>) getArguments().getSerializable("orders");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Lays items out from end to start, so the last order in the list appears first; that same
        // order is selected below.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRv1.setLayoutManager(linearLayoutManager);
        adapter1 = new EntryOrders1Adapter(orders);
        mRv1.setAdapter(adapter1);
        ItemClickSupport.addTo(mRv1).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                adapter1.setSelectedAndNotifyItemChanged(position);
                setDetailData(adapter1.getData().get(position).getSalesDetails());
            }
        });
        // Selects the last order. This and the next line assume at least one order; with an empty
        // list, the get at index -1 throws.
        adapter1.setSelectedAndNotifyItemChanged(adapter1.getData().size() - 1);

        // Builds the detail table adapter once. setDetailData uses detailAdapter, so this must run
        // before any row click or deletion.
        setDetailAdapter(adapter1.getData().get(adapter1.getData().size() - 1).getSalesDetails());
    }

    private TextSampleTableAdapter<POS_SalesDetail> detailAdapter;

    /**
     * Null clears the table; otherwise the lines are copied into a new ArrayList, so the table
     * does not hold the order's own list.
     */
    private void setDetailData(List<POS_SalesDetail> list) {
        if (list == null) {
            detailAdapter.setDates(null);
        } else {
            ArrayList<POS_SalesDetail> detailList = new ArrayList<>();
            for (POS_SalesDetail detail : list) {
                detailList.add(detail);
            }
            detailAdapter.setDates(detailList);
        }
    }

    private void setDetailAdapter(List<POS_SalesDetail> list) {
        // Columns 0 to 4 match the five column panels added below; any other column index throws.
        detailAdapter = new TextSampleTableAdapter<POS_SalesDetail>(getContext(), new ArrayList<>()) {
            @Override
            public String getCellString(int row, int column, POS_SalesDetail u) {
                switch (column) {
                    case 0:
                        return u.getItemCode();
                    case 1:
                        // Lines of related type "A" show a fixed spec label in place of specs1.
                        if ("A".equals(u.getRelatedType())) {
                            return StringUtils.nameSpec(u.getItemName(), "加料");
                        } else {
                            return StringUtils.nameSpec(u.getItemName(), u.getSpecs1());
                        }
                    case 2:
                        // Price, quantity and amount are all shown with two decimals.
                        return Decimal.getTwoDecimals(u.getSalesPrice());
                    case 3:
                        return Decimal.getTwoDecimals(u.getSalesQty());
                    case 4:
                        return Decimal.getTwoDecimals(u.getSalesAmt());
                    default:
                        throw new NullPointerException("item没有内容");
                }
            }
        };
        detailAdapter.addColumnPanel("货号", 130);
        detailAdapter.addColumnPanel("商品名称", 130);
        detailAdapter.addColumnPanel("售价", 80, Gravity.RIGHT);
        detailAdapter.addColumnPanel("数量", 80, Gravity.RIGHT);
        detailAdapter.addColumnPanel("小计", 80, Gravity.RIGHT);
        mSp1.setAdapter(detailAdapter);
        setDetailData(list);
    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // F12 does the same as menu item 0.
            case KeyEvent.KEYCODE_F12:
                ok();
                return true;


        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.entry_order_fragment_dialog;
    }
}
