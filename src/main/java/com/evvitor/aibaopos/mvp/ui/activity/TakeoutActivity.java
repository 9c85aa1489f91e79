/*
 * Lists takeout orders fetched page by page from the server, filtered by a date range, search
 * text, a platform radio (tag "m" or "e") and a status tab (countType), and shows the selected
 * order's items and fees in a detail panel. The status tab decides which action buttons are
 * visible. Each action calls TakeoutRequest or TakeoutPresenter, and on success removes the order
 * from the list adapter and shows its neighbour through refreshDetail. A bound BindService pushes
 * new-order messages that raise counters kept as Integer tags on two BadgeViews and trigger the
 * presenter's autoReceive. Print choices are read from store parameters on background threads and
 * written back as the user changes them.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.carson.badgeview.BadgeView;
import com.carson.badgeview.util.BadgeDragable;
import com.carson.badgeview.util.DismissDelegate;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.app.service.BindService;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.http.TakeoutRequest;
import com.evvitor.aibaopos.http.bean.Base.BaseBean;
import com.evvitor.aibaopos.http.bean.ClassifiedNotConfirmOrder;
import com.evvitor.aibaopos.http.bean.WaimaiOrder;
import com.evvitor.aibaopos.mvp.contract.TakeoutContract;
import com.evvitor.aibaopos.mvp.presenter.TakeoutPresenter;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.StaffsFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.base.SalesParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.tools.SingleAsyncTask;
import com.evvitor.aibaopos.view.decoration.LinearItemDecoration;
import com.evvitor.aibaopos.view.dialog.DialogUtil;
import com.evvitor.baselibrary.base.adapter.BaseRadioAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.callback.OnUpTouchListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

/**
 * Implements the presenter's View callbacks: badge decrements, and the confirm and delivery
 * success handlers that update the list and print. All list, detail and badge state lives in this
 * activity's fields.
 */
public class TakeoutActivity extends MyActivity implements TakeoutContract.View {


    /**
     * Holds the tag of the checked status radio. The default matches the radio that initType
     * checks first. It selects the visible buttons in selectCountType, the row text in MyAdapter
     * and the type passed to the presenter's orm when building print or sale data.
     */
    private String countType = "countWaitReceive";
    private Button mBt_query;
    private Button mBt_print;
    private EditText mEt_startDate;
    private EditText mEt_endDate;
    private EditText et_fuzzySearch;
    private CheckBox mCb_pickUpNumber;

    private RadioButton mRb_countWaitReceive;
    private RadioButton mRb_countWaitDelivery;
    private RadioButton mRb_countDsyIsPaid;
    private RadioButton mRb_countUserApplyCancel;
    private RadioButton mRb_countCancel;
    private RadioButton mRb_countFinish;

    private SwipeMenuRecyclerView mRvH;
    private RecyclerView rv_detail;
    private TakeoutPresenter mPresenter;


    private BadgeView bv_m;
    private BadgeView bv_e;
    private MyServiceConnection conn;
    private RadioGroup mRg_waimaiType;
    private RadioButton mRb_m;
    private RadioButton mRb_e;
    private RadioGroup mRg_countType;
    private Button bt_doCancelRsvOrder;
    private Button bt_doConfirmRsvOrder;
    private Button bt_doCashRsvOrder;
    private Button bt_doDealRefundLite0;
    private Button bt_doDealRefundLite1;
    private Button bt_doDeliveryRsvOrder;

    /**
     * Print choices used when an order is printed automatically after confirm or an accepted
     * refund. They are filled on a pool thread in initView and stay false until that read
     * finishes.
     */
    private boolean isTakeoutCustomer;
    private boolean isTakeoutPrivate;
    private boolean isTakeoutLabel;
    private boolean isTakeoutKitchen;
    private boolean isTakeoutAutoResolve;

    /**
     * Reprint choices. They preset the switches in printClick and are updated and persisted each
     * time one of those switches is toggled.
     */
    private boolean isReTakeoutCustomer;
    private boolean isReTakeoutPrivate;
    private boolean isReTakeoutLabel;
    private boolean isReTakeoutKitchen;

    /**
     * Created in onCreate. The print-dialog switch listeners use it to persist reprint choices on
     * the UI thread.
     */
    private POS_StoreParamWrite paramWrite;
    /**
     * Non-null while a staff picker opened by showStaffs is showing. Its dismiss callback resets
     * it to null, and any order that needs a picker meanwhile is queued in mBeanStaff instead.
     */
    private StaffsFragment staffsFragment;
    /**
     * Orders still waiting for a delivery staff pick. Being a HashSet, an order added twice is
     * held once, and the next one shown is whichever the iterator returns first, not the oldest.
     */
    private HashSet<WaimaiOrder.RecordsBean> mBeanStaff = new HashSet<>();
    private Switch mSwitch_TakeoutAutoResolve;

    @Override
    public Context getC() {
        return TakeoutActivity.this;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_takeout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paramWrite = new POS_StoreParamWrite();
    }

    private SwipeRefreshLayout mRefreshLayout;
    /**
     * A pull-to-refresh resets to page 1 so that query replaces the adapter instead of appending
     * to it.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mPage = 1;
            query();
        }
    };
    /**
     * Loads the next page. mPage was already advanced by the previous query's success callback, so
     * it needs no change here.
     */
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            query();
        }
    };
    /**
     * Next page number to request. Value 1 makes query's success callback build a new adapter and
     * select the first row.
     */
    private int mPage = 1;

    /**
     * Looks up every view used later. Both badges start with the text "0" and an Integer tag 0;
     * the tag is the real counter that the decrement and service callbacks cast back to int.
     */
    @Override
    protected void bindViews(Bundle savedInstanceState) {
        setSupportActionBar();
        mRg_waimaiType = findViewById(R.id.rg_waimaiType);
        mRb_m = findViewById(R.id.rb_m);
        mRb_e = findViewById(R.id.rb_e);
        mEt_startDate = findViewById(R.id.et_startDate);
        mEt_endDate = findViewById(R.id.et_endDate);
        et_fuzzySearch = findViewById(R.id.et_fuzzySearch);

        mCb_pickUpNumber = findViewById(R.id.cb_pickUpNumber);
        mBt_query = findViewById(R.id.bt_query);
        mRg_countType = findViewById(R.id.rg_countType);
        mRb_countWaitReceive = findViewById(R.id.rb_countWaitReceive);
        mRb_countWaitDelivery = findViewById(R.id.rb_countWaitDelivery);
        mRb_countDsyIsPaid = findViewById(R.id.rb_countDsyIsPaid);
        mRb_countUserApplyCancel = findViewById(R.id.rb_countUserApplyCancel);
        mRb_countCancel = findViewById(R.id.rb_countCancel);
        mRb_countFinish = findViewById(R.id.rb_countFinish);

        mRvH = findViewById(android.R.id.list);
        rv_detail = findViewById(R.id.rv_detail);

        mTotalPrice = findViewById(R.id.totalPrice);
        mTv_qty = findViewById(R.id.tv_qty);
        mTv_deliverFee = findViewById(R.id.tv_deliverFee);
        mTv_boxPrice = findViewById(R.id.tv_boxPrice);
        mTv_deliveryName = findViewById(R.id.tv_deliveryName);
        mTv_hasInvoiced = findViewById(R.id.tv_hasInvoiced);
        mTv_description = findViewById(R.id.tv_description);

        tv_recipientName = findViewById(R.id.tv_recipientName);
        tv_ctime = findViewById(R.id.tv_ctime);
        tv_orderId = findViewById(R.id.tv_orderId);

        mBt_print = findViewById(R.id.bt_print);

        mRefreshLayout = findViewById(R.id.refresh_layout);

        bt_doCancelRsvOrder = findViewById(R.id.bt_doCancelRsvOrder);
        bt_doConfirmRsvOrder = findViewById(R.id.bt_doConfirmRsvOrder);
        bt_doCashRsvOrder = findViewById(R.id.bt_doCashRsvOrder);
        bt_doDealRefundLite0 = findViewById(R.id.bt_doDealRefundLite0);
        bt_doDealRefundLite1 = findViewById(R.id.bt_doDealRefundLite1);
        bt_doDeliveryRsvOrder = findViewById(R.id.bt_doDeliveryRsvOrder);
        mSwitch_TakeoutAutoResolve = findViewById(R.id.Switch_TakeoutAutoResolve);
        // The notice view is shown only when C.isYun is false.
        if (!C.isYun) {
            findViewById(R.id.tv_notice).setVisibility(View.VISIBLE);
        }
        bv_m = (BadgeView) findViewById(R.id.bv_m);
        bv_m.showBadge("0");
        bv_m.setTag(0);
        bv_m.getBadgeFactory().setDragable(true);
        // Dragging a badge away only shows a toast; the counter kept in the tag is not changed.
        bv_m.setDragDismissDelegage(new DismissDelegate() {
            @Override
            public void onDismiss(BadgeDragable badge) {
                T.showLong("数据清除中，请稍后");
            }
        });
        bv_e = (BadgeView) findViewById(R.id.bv_e);
        bv_e.showBadge("0");
        bv_e.setTag(0);
        bv_e.getBadgeFactory().setDragable(true);
        bv_e.setDragDismissDelegage(new DismissDelegate() {
            @Override
            public void onDismiss(BadgeDragable badge) {
                T.showLong("数据清除中，请稍后");
            }
        });
        // Registers the buttons so that their clicks arrive in onMultiClick.
        setViewClick(mBt_query, mBt_print, bt_doCancelRsvOrder, bt_doConfirmRsvOrder, bt_doCashRsvOrder, bt_doDealRefundLite0, bt_doDealRefundLite1, bt_doDeliveryRsvOrder);
    }

    /**
     * Does nothing here; badge increments happen in MyServiceConnection when the service reports a
     * new order.
     */
    @Override
    public void increment() {
    }

    /**
     * Lowers the first badge counter by one and clamps it at zero, so a tag of 0 stays 0 and a tag
     * of 3 becomes 2. It keeps the shown text and the tag equal.
     */
    @Override
    public void decrementM() {
        int tag = (int) bv_m.getTag() - 1;
        if (tag < 0) tag = 0;
        bv_m.showBadge(String.valueOf(tag));
        bv_m.setTag(tag);
    }

    /**
     * Same clamped decrement as decrementM, applied to the second badge.
     */
    @Override
    public void decrementE() {
        int tag = (int) bv_e.getTag() - 1;
        if (tag < 0) tag = 0;
        bv_e.showBadge(String.valueOf(tag));
        bv_e.setTag(tag);
    }

    /**
     * Runs after an order is confirmed. With the auto switch on, it also asks the presenter to
     * dispatch the order. The order is then removed from the list and the record returned by
     * setSelectedAndNotifyItemChanged is shown. Printing builds its SalesParam on a pool thread
     * with the automatic print flags.
     */
    @Override
    public void doConfirmRsvOrder_success(final WaimaiOrder.RecordsBean recordsBean) {
        if (mSwitch_TakeoutAutoResolve.isChecked()) {
            mPresenter.doDeliveryRsvOrder(recordsBean);
        }
        refreshDetail(mAdapterH.setSelectedAndNotifyItemChanged(mAdapterH.removeData(recordsBean)));
        C.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // With auto mode on, the type is fixed to "countWaitReceive" whatever tab is
                // checked. Otherwise the current countType is used.
                SalesParam param = mSwitch_TakeoutAutoResolve.isChecked()
                        ? mPresenter.orm(recordsBean, "countWaitReceive", isTakeoutCustomer, isTakeoutPrivate, isTakeoutLabel, isTakeoutKitchen)
                        : mPresenter.orm(recordsBean, countType, isTakeoutCustomer, isTakeoutPrivate, isTakeoutLabel, isTakeoutKitchen);
                // The last argument is false here, while printClick passes true when the user
                // reprints.
                mPresenter.print(mHandler, param, false);
            }
        });
    }

    @Override
    public void doDeliveryRsvOrder_success(WaimaiOrder.RecordsBean recordsBean) {
        // After dispatch succeeds, the order leaves the list and the record returned by
        // setSelectedAndNotifyItemChanged fills the detail panel.
        refreshDetail(mAdapterH.setSelectedAndNotifyItemChanged(mAdapterH.removeData(recordsBean)));
    }

    /**
     * Creates the presenter, presets the date fields, sets up both lists and gives the radios
     * their tags before anything can query. It binds BindService for new-order pushes and loads
     * the print flags on a pool thread. The SingleAsyncTask reads the auto-resolve flag, then
     * restores the switch, loads badge counts and starts the first list load.
     */
    @Override
    protected void initView() {
        mPresenter = new TakeoutPresenter(this);
        time();
        initRv();
        initType();
        conn = new MyServiceConnection();
        // BIND_AUTO_CREATE creates the service if needed; onDestroy unregisters the listener and
        // unbinds with the same conn.
        bindService(new Intent(this, BindService.class), conn, BIND_AUTO_CREATE);
        // These eight flags are read off the UI thread; code that prints before the read completes
        // sees them as false.
        C.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                POS_StoreParamRead paramRead = new POS_StoreParamRead();
                isTakeoutCustomer = paramRead.isTakeoutCustomer();
                isTakeoutPrivate = paramRead.isTakeoutPrivate();
                isTakeoutLabel = paramRead.isTakeoutLabel();
                isTakeoutKitchen = paramRead.isTakeoutKitchen();

                isReTakeoutCustomer = paramRead.isReTakeoutCustomer();
                isReTakeoutPrivate = paramRead.isReTakeoutPrivate();
                isReTakeoutLabel = paramRead.isReTakeoutLabel();
                isReTakeoutKitchen = paramRead.isReTakeoutKitchen();
            }
        });
        new SingleAsyncTask(this) {
            @Override
            protected Void doInBackground(Void... voids) {
                POS_StoreParamRead paramRead = new POS_StoreParamRead();
                isTakeoutAutoResolve = paramRead.isTakeoutAutoResolve();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The stored value is applied before the listener is attached, so restoring it
                // opens no staff picker and writes nothing back.
                mSwitch_TakeoutAutoResolve.setChecked(isTakeoutAutoResolve);
                mSwitch_TakeoutAutoResolve.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Turning the switch on opens a staff picker. Picking a staff stores the
                        // flag as true together with the delivery staff. Cancelling the picker
                        // unchecks the switch, which re-enters this listener with false and stores
                        // false.
                        if (b) {
                            StaffsFragment fragment = StaffsFragment.newInstance(4);
                            fragment.setListener(new MyOnClickListener() {
                                @Override
                                public void onClick(Object... view) {
                                    POS_Staff pos_staff = (POS_Staff) view[0];
                                    C.threadPool.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            POS_StoreParamWrite paramWrite = new POS_StoreParamWrite();
                                            paramWrite.setTakeoutAutoResolve(true);
                                            // Delivery staff is stored as name and phone joined by
                                            // "_"; for a staff named "A" with phone "100" the
                                            // value is "A_100".
                                            paramWrite.setTakeoutDelivery(pos_staff.getStaffName() + "_" + pos_staff.getTelNo());
                                        }
                                    });
                                }
                            });
                            fragment.show(getSupportFragmentManager(), null);
                            fragment.setDialogInterface(new DialogInterface() {
                                @Override
                                public void dismiss() {

                                }

                                @Override
                                public void cancel() {
                                    mSwitch_TakeoutAutoResolve.setChecked(false);
                                }
                            });
                        } else {
                            // Turning the switch off stores only the flag; the previously stored
                            // delivery staff is left as it was.
                            C.threadPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    POS_StoreParamWrite paramWrite = new POS_StoreParamWrite();
                                    paramWrite.setTakeoutAutoResolve(false);
                                }
                            });
                        }
                    }
                });
                // Loads the counts of unconfirmed orders per platform. The sizes of the m and e
                // lists become the badge texts and tags, and a null list leaves its badge
                // unchanged.
                TakeoutRequest.getClassifiedNotConfirmOrder(
                        TakeoutActivity.this, null, true,
                        new DisposeDataListener<ClassifiedNotConfirmOrder>() {
                            @Override
                            public void onSuccess(ClassifiedNotConfirmOrder result) {
                                if (result.getCode() == 0) {
                                    List<String> m = result.getData().getM();
                                    if (m != null) {
                                        int jxm = m.size();//需要设置角标
                                        bv_m.showBadge(String.valueOf(jxm));
                                        bv_m.setTag(jxm);
                                    }
                                    List<String> e = result.getData().getE();
                                    if (e != null) {
                                        int jxe = e.size();//需要设置角标
                                        bv_e.showBadge(String.valueOf(jxe));
                                        bv_e.setTag(jxe);
                                    }
                                    // In auto mode no page is queried: the presenter auto-receives
                                    // all pending orders and the list gets an empty adapter.
                                    // Otherwise selectCountType performs the first query and sets
                                    // up the buttons.
                                    if (mSwitch_TakeoutAutoResolve.isChecked()) {
                                        autoReceive(true);
                                        mAdapterH = new MyAdapter(new ArrayList<WaimaiOrder.RecordsBean>());
                                        mRvH.setAdapter(mAdapterH);
                                    } else selectCountType();
                                } else {
                                    // A non-zero code only shows the server message, when there is
                                    // one; no list query is started in that case.
                                    if (!TextUtils.isEmpty(result.getMsg())) {
                                        T.showShort(result.getMsg());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(OkHttpException failureEvent) {
                                if (!TextUtils.isEmpty(failureEvent.getEmsg())) {
                                    T.showShort(failureEvent.getEmsg());
                                }
                                // On a network failure the list is still loaded, unless auto mode
                                // is on.
                                if (!mSwitch_TakeoutAutoResolve.isChecked()) selectCountType();
                            }
                        });
            }
        }.execute();
    }

    /**
     * Tags on the radios carry the strings sent to the server: query reads the tags of the checked
     * radios, and the countType listener copies the checked tag. Both default radios are checked
     * before their listeners are attached, so setting them up triggers no query.
     */
    private void initType() {
        //初始化Tag
        mRb_countWaitReceive.setTag("countWaitReceive");
        mRb_countWaitDelivery.setTag("countWaitDelivery");
        mRb_countDsyIsPaid.setTag("countDsyIsPaid");
        mRb_countUserApplyCancel.setTag("countUserApplyCancel");
        mRb_countCancel.setTag("countCancel");
        mRb_countFinish.setTag("countFinish");

        mRb_m.setTag("m");
        mRb_e.setTag("e");
        mRb_m.setChecked(true);

        // Switching platform restarts from page 1 with the same status tab; the visible buttons
        // stay as they are.
        mRg_waimaiType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //查询
                mPage = 1;
                query();
            }
        });

        mRb_countWaitReceive.setChecked(true);
        mRg_countType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked radio's tag becomes countType before selectCountType reads it.
                countType = findViewById(checkedId).getTag().toString();
                selectCountType();
            }
        });


    }

    /**
     * Starts a page-1 query, hides every action button and the print button, then shows the ones
     * that fit countType. The detail panel is cleared at once, and the query's asynchronous
     * success callback later selects the first row if any came back.
     */
    private void selectCountType() {
        mPage = 1;
        query();
        bt_doCancelRsvOrder.setVisibility(View.GONE);
        bt_doConfirmRsvOrder.setVisibility(View.GONE);
        bt_doCashRsvOrder.setVisibility(View.GONE);
        bt_doDealRefundLite0.setVisibility(View.GONE);
        bt_doDealRefundLite1.setVisibility(View.GONE);
        bt_doDeliveryRsvOrder.setVisibility(View.GONE);
        mBt_print.setVisibility(View.GONE);
        // Waiting-to-receive shows reject and confirm; waiting-delivery shows void, dispatch and
        // print; countDsyIsPaid shows settle and print; user cancel requests show refuse and
        // agree; cancelled and finished show print only. Any other value leaves everything hidden.
        switch (countType) {
            case "countWaitReceive":
                bt_doCancelRsvOrder.setText("不接");
                bt_doCancelRsvOrder.setVisibility(View.VISIBLE);
                bt_doConfirmRsvOrder.setVisibility(View.VISIBLE);
                break;
            case "countWaitDelivery":
                bt_doCancelRsvOrder.setText("作废");
                bt_doCancelRsvOrder.setVisibility(View.VISIBLE);
                bt_doDeliveryRsvOrder.setVisibility(View.VISIBLE);
                mBt_print.setVisibility(View.VISIBLE);
                break;
            case "countDsyIsPaid":
                bt_doCashRsvOrder.setVisibility(View.VISIBLE);
                mBt_print.setVisibility(View.VISIBLE);
                break;
            case "countUserApplyCancel":
                bt_doDealRefundLite0.setVisibility(View.VISIBLE);
                bt_doDealRefundLite1.setVisibility(View.VISIBLE);
                break;
            case "countCancel":
                mBt_print.setVisibility(View.VISIBLE);
                break;
            case "countFinish":
                mBt_print.setVisibility(View.VISIBLE);
                break;
        }
        mRecordsBean = null;
        refreshDetail(null);
    }

    /**
     * isAll is true after the initial badge load and on service start messages, and false for a
     * single new order message.
     */
    private void autoReceive(boolean isAll) {
        mPresenter.autoReceive(isAll);
    }

    private MyAdapter mAdapterH;
    private TextView mTotalPrice;
    private TextView mTv_qty;
    private TextView mTv_deliverFee;
    private TextView mTv_boxPrice;
    private TextView mTv_deliveryName;
    private TextView mTv_hasInvoiced;
    private TextView mTv_description;
    private TextView tv_recipientName;
    private TextView tv_ctime;
    private TextView tv_orderId;

    /**
     * Configures the order list (H) with pull-to-refresh and load-more, and the item list (D) for
     * the selected order. Each detail adapter is set later by refreshDetail.
     */
    private void initRv() {
        //H
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvH.setLayoutManager(layoutManager);// 布局管理器。
        mRvH.setHasFixedSize(false);// 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        mRvH.addItemDecoration(new LinearItemDecoration(2, getResources().getColor(R.color.line)));// 添加分割线。
        // 设置监听器。
        mRvH.setSwipeItemClickListener(mItemClickListener);
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        // The default footer is driven by the loadMoreFinish and loadMoreError calls in query.
        mRvH.useDefaultLoadMore(); // 使用默认的加载更多的View。
        mRvH.setLoadMoreListener(mLoadMoreListener); // 加载更多的监听。


        // D
        LinearLayoutManager layoutManager_detail = new LinearLayoutManager(this);
        rv_detail.setLayoutManager(layoutManager_detail);// 布局管理器。
        rv_detail.setHasFixedSize(true);// 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        rv_detail.addItemDecoration(new LinearItemDecoration(1, getResources().getColor(R.color.line)));// 添加分割线。
    }

    /**
     * Order currently shown in the detail panel. Every action handler reads it and returns early
     * when it is null, so clearing it disables the actions.
     */
    private WaimaiOrder.RecordsBean mRecordsBean;

    /**
     * A tap selects the row, which changes the highlight colour through the adapter, and shows
     * that order in the detail panel.
     */
    private SwipeItemClickListener mItemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            mRecordsBean = mAdapterH.getItem(position);
            mAdapterH.setSelectedAndNotifyItemChanged(position);
            refreshDetail(mRecordsBean);
        }

    };

    /**
     * Messages 200 and -1 report whether the local sales record was created by the print or sales
     * calls that were given mHandler. Other codes go to the base class. The progress dialog is
     * dismissed for every message.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                T.showLong("生成本地销售明细成功");
                break;
            case -1:
                T.showLong("生成本地销售明细失败");
                break;
            default:
                super.handleMessage(msg);
                break;
        }
        dismissProgressDialog();
    }

    /**
     * Routes the registered button clicks. Query restarts at page 1; print opens the reprint
     * dialog with the stored reprint choices; the rest act on the selected order.
     */
    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.bt_query:
                mPage = 1;
                query();
                break;
            case R.id.bt_print:
                // A null listener makes printClick print itself on confirm instead of handing the
                // choices to a caller.
                printClick(isReTakeoutCustomer, isReTakeoutPrivate, isReTakeoutLabel, isReTakeoutKitchen, null);
                break;
            case R.id.bt_doCancelRsvOrder:
                doCancelRsvOrderClick();
                break;
            case R.id.bt_doConfirmRsvOrder:
                doConfirmRsvOrderClick();
                break;
            case R.id.bt_doCashRsvOrder:
                doCashRsvOrderClick();
                break;
            case R.id.bt_doDealRefundLite0:
                doDealRefundLite(false);
                break;
            case R.id.bt_doDealRefundLite1:
                doDealRefundLite(true);
                break;
            case R.id.bt_doDeliveryRsvOrder:
                // Dispatch has no confirmation dialog; the presenter receives the selected order
                // as it is.
                mPresenter.doDeliveryRsvOrder(mRecordsBean);
                break;
            default:
                super.onMultiClick(v);
                break;
        }
    }

    /**
     * Shows a dialog with four print switches preset from the arguments. Each toggle updates the
     * matching reprint field and persists it at once, even if the dialog is then cancelled. On
     * confirm, without a listener the order is printed in the background as a reprint and the
     * dialog closes afterwards. With a listener, the final switch states are passed to it.
     */
    private void printClick(boolean customer, boolean aPrivate, boolean label, boolean kitchen, OnPrintSelectedClickListener listener) {
        // The selection is captured when the dialog opens, so selecting another row while it is
        // open does not change which order gets printed.
        final WaimaiOrder.RecordsBean item = mRecordsBean;
        if (item == null) return;
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_takout_print, null);
        Switch sw_cust = viewGroup.findViewById(R.id.sw_cust);
        Switch sw_pri = viewGroup.findViewById(R.id.sw_pri);
        Switch sw_label = viewGroup.findViewById(R.id.sw_label);
        Switch sw_kitchen = viewGroup.findViewById(R.id.sw_kitchen);
        // Settlement mode (countDsyIsPaid with a listener) hides the label and kitchen switches,
        // so only the customer and private choices can be changed there.
        if ("countDsyIsPaid".equals(countType) && listener != null) {
            dialog.setTitle("结算单据");
            sw_label.setVisibility(View.GONE);
            sw_kitchen.setVisibility(View.GONE);
        } else dialog.setTitle("重印单据");
        sw_cust.setChecked(customer);
        sw_pri.setChecked(aPrivate);
        sw_label.setChecked(label);
        sw_kitchen.setChecked(kitchen);

        sw_cust.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isReTakeoutCustomer = isChecked;
                paramWrite.setReTakeoutCustomer(isChecked);
            }
        });
        sw_pri.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isReTakeoutPrivate = isChecked;
                paramWrite.setReTakeoutPrivate(isChecked);
            }
        });
        sw_label.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isReTakeoutLabel = isChecked;
                paramWrite.setReTakeoutLabel(isChecked);
            }
        });
        sw_kitchen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isReTakeoutKitchen = isChecked;
                paramWrite.setReTakeoutKitchen(isChecked);
            }
        });
        dialog.setView(viewGroup);
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // The switch states at confirm time are used, not the arguments, which only preset
                // them.
                boolean customer = sw_cust.isChecked();
                boolean aPrivate = sw_pri.isChecked();
                boolean label = sw_label.isChecked();
                boolean kitchen = sw_kitchen.isChecked();
                if (listener == null) {
                    new SingleAsyncTask(TakeoutActivity.this) {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            SalesParam param = mPresenter.orm(item, countType, customer, aPrivate, label, kitchen);
                            // true marks a reprint, unlike the automatic prints after confirm or
                            // refund, which pass false.
                            mPresenter.print(mHandler, param, true);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            dialog.dismiss();
                        }
                    }.execute();
                } else listener.onSelected(customer, aPrivate, label, kitchen);
            }
        });
        dialog.show();
    }

    /**
     * Shows a list of reasons with no confirm button: checking a reason sends the cancel request
     * immediately. The radio id is mapped to a reason code, with "others" for any unlisted id, and
     * the radio's label is sent as the reason text. The dialog closes only on code 0, so after a
     * refusal the user can pick another reason and send again.
     */
    private void doCancelRsvOrderClick() {
        final WaimaiOrder.RecordsBean item = mRecordsBean;
        if (item == null) return;
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("请选择取消理由");
        final RadioGroup rb = (RadioGroup) getLayoutInflater().inflate(R.layout.dialog_cancel_order, null);
        dialog.setView(rb);
        final AlertDialog show = dialog.show();
        rb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String cancelCustomId;
                switch (checkedId) {
                    case R.id.rb_restaurantTooBusy:
                        cancelCustomId = "restaurantTooBusy";
                        break;
                    case R.id.rb_distanceTooFar:
                        cancelCustomId = "distanceTooFar";
                        break;
                    case R.id.rb_restaurantClosed:
                        cancelCustomId = "restaurantClosed";
                        break;
                    case R.id.rb_foodSoldOut:
                        cancelCustomId = "foodSoldOut";
                        break;
                    case R.id.rb_contactUserFailed:
                        cancelCustomId = "contactUserFailed";
                        break;
                    case R.id.rb_riderTakeSlowMeal:
                        cancelCustomId = "riderTakeSlowMeal";
                        break;
                    case R.id.rb_repeatOrder:
                        cancelCustomId = "repeatOrder";
                        break;
                    case R.id.rb_noRiderOrder:
                        cancelCustomId = "noRiderOrder";
                        break;
                    case R.id.rb_riderLessMeal:
                        cancelCustomId = "riderLessMeal";
                        break;
                    case R.id.rb_notSatisfiedDeliveryRequirement:
                        cancelCustomId = "notSatisfiedDeliveryRequirement";
                        break;
                    case R.id.rb_deliveryDelay:
                        cancelCustomId = "deliveryDelay";
                        break;
                    default:
                        cancelCustomId = "others";
                        break;
                }
                TakeoutRequest.doCancelRsvOrder(
                        TakeoutActivity.this, item.getOrderId(),
                        item.getWaimaiType(),
                        cancelCustomId,
                        ((RadioButton) rb.findViewById(checkedId)).getText().toString(),
                        new DisposeDataListener<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean result) {
                                T.showLong(result.getMsg());
                                if (result.getCode() == 0) {
                                    // The cancelled order leaves the list and the record returned
                                    // by setSelectedAndNotifyItemChanged fills the detail panel.
                                    WaimaiOrder.RecordsBean record = mAdapterH.setSelectedAndNotifyItemChanged(mAdapterH.removeData(item));
                                    refreshDetail(record);
                                    // Only the waiting-to-receive tab feeds the badge counters, so
                                    // only there is the badge of the checked platform lowered,
                                    // clamped at zero.
                                    if ("countWaitReceive".equals(countType)) {
                                        if (mRb_m.isChecked()) {
                                            int tag = (int) bv_m.getTag() - 1;
                                            if (tag < 0) tag = 0;
                                            bv_m.showBadge(String.valueOf(tag));
                                            bv_m.setTag(tag);
                                        } else {
                                            int tag = (int) bv_e.getTag() - 1;
                                            if (tag < 0) tag = 0;
                                            bv_e.showBadge(String.valueOf(tag));
                                            bv_e.setTag(tag);
                                        }
                                    }
                                    show.dismiss();
                                }
                            }

                            @Override
                            public void onFailure(OkHttpException failureEvent) {
                                T.showLong(failureEvent.getEmsg());
                            }
                        });
            }
        });
    }

    /**
     * When orderBusinessType is "0" and logisticsType is "1", a staff member must be picked first
     * through showStaffs. Every other combination confirms directly with the order's own delivery
     * name and phone. The last argument is true here and false from the staff picker.
     */
    private void doConfirmRsvOrderClick() {
        if (mRecordsBean == null) return;
        //判断是否由商家配送
        if ("0".equals(mRecordsBean.getOrderBusinessType())) {
            if ("1".equals(mRecordsBean.getLogisticsType())) showStaffs(mRecordsBean);
            else mPresenter.doConfirmRsvOrder(mRecordsBean, mRecordsBean.getLogisticsType(),
                    mRecordsBean.getDeliveryName(), mRecordsBean.getDeliveryPhone(), true);
        } else
            mPresenter.doConfirmRsvOrder(mRecordsBean, mRecordsBean.getLogisticsType(),
                    mRecordsBean.getDeliveryName(), mRecordsBean.getDeliveryPhone(), true);
    }

    /**
     * Settling first opens the print dialog in settlement mode, with label and kitchen forced off.
     * Only after the choices are confirmed is the cash request sent. On code 0, the row is removed
     * on the UI thread in onPreExecute, the local sale is recorded in the background, and the next
     * record is shown afterwards.
     */
    private void doCashRsvOrderClick() {
        final WaimaiOrder.RecordsBean item = mRecordsBean;
        if (item == null) return;
        printClick(isReTakeoutCustomer, isReTakeoutPrivate, false, false, new OnPrintSelectedClickListener() {
            @Override
            public void onSelected(boolean customer, boolean aPrivate, boolean label, boolean kitchen) {
                TakeoutRequest.doCashRsvOrder(
                        TakeoutActivity.this, item.getOrderId(),
                        item.getWaimaiType(),
                        new DisposeDataListener<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean result) {
                                T.showLong(result.getMsg());
                                if (result.getCode() == 0) {
                                    new SingleAsyncTask(TakeoutActivity.this) {
                                        private WaimaiOrder.RecordsBean recordsBean;

                                        @Override
                                        protected void onPreExecute() {
                                            super.onPreExecute();
                                            recordsBean = mAdapterH.setSelectedAndNotifyItemChanged(mAdapterH.removeData(item));
                                        }

                                        @Override
                                        protected Void doInBackground(Void... voids) {
                                            SalesParam param = mPresenter.orm(item, countType, customer, aPrivate, label, kitchen);
                                            // The sale goes through FrontProxy with mHandler,
                                            // which later receives 200 or -1 and dismisses the
                                            // progress dialog in handleMessage.
                                            FrontProxy.instance().sales(mHandler, param);
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Void aVoid) {
                                            refreshDetail(recordsBean);
                                        }
                                    }.execute();
                                }
                            }

                            @Override
                            public void onFailure(OkHttpException failureEvent) {
                                T.showLong(failureEvent.getEmsg());
                            }
                        });
            }
        });
    }


    /**
     * bool true agrees to the user's refund request and false refuses it. The confirmation text
     * names the order id and the choice, and the request is sent only after the dialog's positive
     * button is pressed.
     */
    private void doDealRefundLite(final boolean bool) {
        final WaimaiOrder.RecordsBean item = mRecordsBean;
        if (item == null) return;
        DialogUtil.show(TakeoutActivity.this, "提示",
                "订单号：".concat(item.getOrderId()).concat(bool ? "，确定同意退款吗？" : "，确定拒绝退款吗？"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TakeoutRequest.doDealRefundLite(
                                TakeoutActivity.this, item.getOrderId(),
                                item.getWaimaiType(),
                                bool,
                                new DisposeDataListener<BaseBean>() {
                                    @Override
                                    public void onSuccess(BaseBean result) {
                                        T.showLong(result.getMsg());
                                        if (result.getCode() == 0) {
                                            final WaimaiOrder.RecordsBean recordsBean = mAdapterH.setSelectedAndNotifyItemChanged(mAdapterH.removeData(item));
                                            // Only an accepted refund writes anything locally: a
                                            // paid order becomes a local sale, an unpaid one is
                                            // only printed. A refused refund only removes the row
                                            // and shows the next one.
                                            if (bool) {
                                                //销售订单
                                                new SingleAsyncTask(TakeoutActivity.this) {
                                                    @Override
                                                    protected void onPreExecute() {
                                                        super.onPreExecute();
                                                    }

                                                    @Override
                                                    protected Void doInBackground(Void... voids) {
                                                        // The automatic print flags are used here, not the
                                                        // reprint choices from printClick.
                                                        SalesParam param = mPresenter.orm(item, countType, isTakeoutCustomer, isTakeoutPrivate, isTakeoutLabel, isTakeoutKitchen);
                                                        if (item.isPaid()) FrontProxy.instance().sales(mHandler, param);
                                                        else mPresenter.print(mHandler, param, false);
                                                        return null;
                                                    }

                                                    @Override
                                                    protected void onPostExecute(Void aVoid) {
                                                        super.onPostExecute(aVoid);
                                                        refreshDetail(recordsBean);
                                                    }
                                                }.execute();
                                            } else refreshDetail(recordsBean);
                                        }
                                    }

                                    @Override
                                    public void onFailure(OkHttpException failureEvent) {
                                        T.showLong(failureEvent.getEmsg());
                                    }
                                });
                    }
                });
    }

    /**
     * 显示送货员
     *
     * @param recordsBean
     */
    private void showStaffs(WaimaiOrder.RecordsBean recordsBean) {
        if (staffsFragment == null) {
            // The picker title starts with the order id of the first order only; queued orders get
            // their own picker once this one is dismissed.
            staffsFragment = StaffsFragment.newInstance(4, "订单[".concat(recordsBean.getOrderId()));
            staffsFragment.setListener(new MyOnClickListener() {
                @Override
                public void onClick(Object... view) {
                    POS_Staff pos_staff = (POS_Staff) view[0];
                    mPresenter.doConfirmRsvOrder(
                            recordsBean,
                            recordsBean.getLogisticsType(),
                            pos_staff.getStaffName(),
                            pos_staff.getTelNo(), false);
                    mBeanStaff.remove(recordsBean);
                    if (mBeanStaff.size() > 0) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showStaffs(mBeanStaff.iterator().next());
                            }
                        }, 300);
                    }
                }
            });
            staffsFragment.setDialogInterface(new DialogInterface() {
                @Override
                public void dismiss() {
                    // Resetting the field lets the next showStaffs call create a fresh picker
                    // instead of queuing.
                    staffsFragment = null;
                }

                @Override
                public void cancel() {

                }
            });
            staffsFragment.show(getSupportFragmentManager(), null);
        } else {
            mBeanStaff.add(recordsBean);
        }
    }


    /**
     * Sends the filter to the server and fills the list. The start is midnight of the start date
     * and the end is 23:59:59 of the end date, so equal dates select that whole day. A start after
     * the end only shows a toast and sends nothing. The search text is always sent, and is sent
     * again as the pick-up number only when the checkbox is checked. Pages hold 10 rows.
     */
    private void query() {
        long ss = DateUtil.parseStrToDate(mEt_startDate.getText().toString(), "yyyy-MM-dd").getTime();
        long ee = DateUtil.parseStrToDate(mEt_endDate.getText().toString().concat(" 23:59:59"), "yyyy-MM-dd HH:mm:ss").getTime();
        if (ss > ee) {
            T.showShort("开始时间不能大于结束时间");
            return;
        }
        String fuzzySearch = et_fuzzySearch.getText().toString().trim();

        TakeoutRequest.getWaimaiOrderPage(TakeoutActivity.this,
                true,
                ss,
                ee,
                findViewById(mRg_waimaiType.getCheckedRadioButtonId()).getTag().toString(),
                findViewById(mRg_countType.getCheckedRadioButtonId()).getTag().toString(),
                fuzzySearch,
                mCb_pickUpNumber.isChecked() ? fuzzySearch : null,
                null,
                mPage,
                10,
                new DisposeDataListener<WaimaiOrder>() {
                    @Override
                    public void onSuccess(WaimaiOrder result) {
                        mRefreshLayout.setRefreshing(false);
                        List<WaimaiOrder.RecordsBean> records = result.getRecords();
                        // The first page swaps in a new adapter and sets mPage to 2 before the
                        // has-more check, so "more" means at least 2 pages. With pages = 2, page 1
                        // leaves mPage at 2 (2 >= 2, more); page 2 then finds 2 > 2 fails, done.
                        if (mPage == 1) {
                            mPage++;
                            mAdapterH = new MyAdapter(records);
                            mRvH.setAdapter(mAdapterH);
                            // An empty first page is passed to loadMoreFinish as its first flag
                            // and clears the detail panel. Otherwise the first row is selected and
                            // shown.
                            boolean isError = records.size() == 0;
                            mRvH.loadMoreFinish(isError, result.getPages() >= mPage);
                            if (isError) refreshDetail(null);
                            else refreshDetail(mAdapterH.setSelectedAndNotifyItemChanged(0));
                        } else {
                            // A later page is appended to the current adapter's data. mPage
                            // advances only while pages remain: with 3 pages, after page 2 the
                            // check 3 > 2 sets mPage to 3 and more are allowed; after page 3 the
                            // check 3 > 3 fails and loading stops.
                            if (records.size() > 0) {
                                mAdapterH.getData().addAll(records);
                                mAdapterH.notifyDataSetChanged();
                                if (result.getPages() > mPage) {
                                    mPage++;
                                    mRvH.loadMoreFinish(false, true);
                                } else mRvH.loadMoreFinish(false, false);
                            } else mRvH.loadMoreFinish(false, false);
                        }
                    }

                    // Stops the refresh spinner and puts the footer into its error state with the
                    // error code. A fixed text is used when the exception has no message, and a
                    // toast appears only when it has one.
                    @Override
                    public void onFailure(OkHttpException failureEvent) {
                        mRefreshLayout.setRefreshing(false);
                        if (TextUtils.isEmpty(failureEvent.getEmsg())) {
                            mRvH.loadMoreError(failureEvent.getEcode(), "请求网络失败");
                        } else {
                            mRvH.loadMoreError(failureEvent.getEcode(), failureEvent.getEmsg());
                            T.showLong(failureEvent.getEmsg());
                        }
                    }
                });
    }

    /**
     * Fills both date fields as yyyy-MM-dd, the pattern that query and dateDialog parse back. The
     * end date is today, and touching either field opens a date picker when the finger lifts.
     */
    private void time() {
        Calendar calendar = Calendar.getInstance();
        mEt_endDate.setText(DateUtil.parseDateToStr(calendar, "yyyy-MM-dd"));
        mEt_endDate.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View v, MotionEvent event) {
                dateDialog(mEt_endDate);
            }
        });
        // start date defaults to three months before today
        calendar.add(Calendar.MONTH, -3);
        mEt_startDate.setText(DateUtil.parseDateToStr(calendar, "yyyy-MM-dd"));
        mEt_startDate.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View v, MotionEvent event) {
                dateDialog(mEt_startDate);
            }
        });
    }

    /**
     * Seeds the picker with the date currently in the field. The chosen year, month and day are
     * written back through DateUtil, so the next query uses the new range; no query runs by
     * itself.
     */
    private void dateDialog(final EditText et) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.parseStrToDate(et.getText().toString(), "yyyy-MM-dd"));
        DatePickerDialog datePickerDialog = new DatePickerDialog(TakeoutActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                et.setText(DateUtil.parseDateToStr(year, month, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }


    /**
     * Single-selection adapter for the order rows. Each row shows the recipient line, the dispatch
     * status on the countDsyIsPaid tab, time and order id, then delivery details or the pick-up
     * code. The selected row is drawn in red.
     */
    class MyAdapter extends BaseRadioAdapter<MyAdapter.ViewHolder, WaimaiOrder.RecordsBean> {
        public MyAdapter(List<WaimaiOrder.RecordsBean> data) {
            super(data);
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_takeout_h, parent, false);
            return new MyAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, int position) {
            WaimaiOrder.RecordsBean recordsBean = getItem(position);
            StringBuffer sb = new StringBuffer(recipientName(recordsBean));
            if ("countDsyIsPaid".equals(countType)) {
                sb.append(" ");
                // Logistics codes 0, 10, 20, 30, 40 and 100 each add a status text; any other code
                // adds nothing after the space.
                switch (recordsBean.getLogisticsStatus()) {
                    case 0:
                        sb.append("配送单发往配送");
                        break;
                    case 10:
                        sb.append("配送单已确认(骑手接单)");
                        break;
                    case 20:
                        sb.append("骑手已取餐");
                        break;
                    case 30:
                        sb.append("配送失败");
                        break;
                    case 40:
                        sb.append("骑手已送达");
                        break;
                    case 100:
                        sb.append("配送单已取消");
                        break;
                }
            }
            sb.append("\n");
            sb.append(recordsBean.getCtime());
            sb.append("\t订单号：");
            sb.append(recordsBean.getOrderId());
            // Business type "0" is delivery: a staff line appears only when a delivery phone is
            // set, followed by the address. Any other type shows the pick-up code.
            if ("0".equals(recordsBean.getOrderBusinessType())) {
                //送货
                if (!TextUtils.isEmpty(recordsBean.getDeliveryPhone())) {
                    sb.append("\n");
                    sb.append("送货员：");
                    sb.append(recordsBean.getDeliveryName());
                    sb.append("（");
                    sb.append(recordsBean.getDeliveryPhone());
                    sb.append("）");
                }
                sb.append("\n");
                sb.append(recordsBean.getRecipientAddress());
            } else {
                //到店自取
                sb.append("\n");
                sb.append("到店自取 取件码：");
                sb.append(recordsBean.getPickUpNumber());
            }
            holder.tv.setText(sb);
            // The colour depends on getSelected, so rows must be rebound through
            // setSelectedAndNotifyItemChanged for the highlight to move.
            int color = getSelected() == position ? getResources().getColor(R.color.text_red) : getResources().getColor(R.color.text_black);
            holder.tv.setTextColor(color);
        }

        class ViewHolder extends BaseViewHolder {

            TextView tv;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void bindViews() {
                tv = itemView.findViewById(R.id.tv);
            }
        }

    }

    /**
     * Lists the selected order's goods. Unit price and line total are formatted to two decimals
     * with MyDecimal, and quantity is shown as returned.
     */
    class DetailAdapter extends BaseRadioAdapter<DetailAdapter.ViewHolder, WaimaiOrder.RecordsBean.WaimaiDetailListBean> {
        public DetailAdapter(List<WaimaiOrder.RecordsBean.WaimaiDetailListBean> data) {
            super(data);
        }

        @Override
        public DetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_takeout_detail, parent, false);
            return new DetailAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(DetailAdapter.ViewHolder holder, int position) {
            WaimaiOrder.RecordsBean.WaimaiDetailListBean bean = getItem(position);
            holder.goodsName.setText(bean.getGoodsName());
            holder.quantity.setText(String.valueOf(bean.getQuantity()));
            holder.price.setText(MyDecimal.getTwoDecimals(bean.getPrice()));
            holder.total.setText(MyDecimal.getTwoDecimals(bean.getTotal()));
        }

        class ViewHolder extends BaseViewHolder {

            TextView goodsName;
            TextView quantity;
            TextView price;
            TextView total;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void bindViews() {
                goodsName = findViewById(R.id.goodsName);//商品名称
                quantity = findViewById(R.id.quantity);//商品数
                price = findViewById(R.id.price);//商品单价
                total = findViewById(R.id.total);//商品总价
            }
        }
    }

    /**
     * Sets mRecordsBean and fills the detail panel from it. Null resets every field to empty or
     * zero and gives the item list an adapter with null data. Otherwise the fields come from the
     * order, and the total quantity is the double sum of the line quantities: lines of 2 and 1.5
     * show "3.5", and lines of 2 and 1 show "3.0".
     */
    private void refreshDetail(WaimaiOrder.RecordsBean recordsBean) {
        mRecordsBean = recordsBean;
        if (recordsBean == null) {
            tv_orderId.setText("");
            tv_ctime.setText("");
            mTotalPrice.setText("0.00");//商品总金额
            mTv_boxPrice.setText("0.00");//包装费
            mTv_deliverFee.setText("0.00");//配送费
            mTv_qty.setText("0");//总份数
            mTv_deliveryName.setText("");//配送方
            mTv_hasInvoiced.setText("");//发票信息
            mTv_description.setText("");//备注信息
            tv_recipientName.setText("");
            rv_detail.setAdapter(new DetailAdapter(null));
        } else {
            List<WaimaiOrder.RecordsBean.WaimaiDetailListBean> waimaiDetailList = recordsBean.getWaimaiDetailList();
            tv_orderId.setText(recordsBean.getOrderId());//订单号
            tv_ctime.setText(recordsBean.getCtime());//订单时间
            mTotalPrice.setText(Decimal.getTwoDecimals(recordsBean.getTotalPrice()));//商品总金额
            mTv_boxPrice.setText(Decimal.getTwoDecimals(recordsBean.getBoxPrice()));//包装费
            mTv_deliverFee.setText(Decimal.getTwoDecimals(recordsBean.getDeliverFee()));//配送费
            double qty = 0;
            for (WaimaiOrder.RecordsBean.WaimaiDetailListBean bean : waimaiDetailList) {
                qty += bean.getQuantity();
            }
            mTv_qty.setText(String.valueOf(qty));//总份数
            mTv_deliveryName.setText(recordsBean.getDeliveryName());//配送方
            // "0" shows the no-invoice text; any other value, null included, shows the
            // invoice-needed text.
            mTv_hasInvoiced.setText("0".equals(recordsBean.getHasInvoiced()) ? "不需要" : "需要");//发票信息
            mTv_description.setText(recordsBean.getDescription());//备注信息
            tv_recipientName.setText(recipientName(recordsBean));
            String deliveryName = recordsBean.getDeliveryName();
            String deliveryPhone = recordsBean.getDeliveryPhone();
            // A null delivery name or phone is replaced by "" on the record itself, so a later
            // confirm of this order passes empty strings instead of null.
            mRecordsBean.setDeliveryName(deliveryName == null ? "" : deliveryName);
            mRecordsBean.setDeliveryPhone(deliveryPhone == null ? "" : deliveryPhone);
            StringBuilder sb = new StringBuilder();
            if ("0".equals(recordsBean.getOrderBusinessType())) {
                sb.append("送货员：");
                if (!TextUtils.isEmpty(recordsBean.getDeliveryPhone())) {
                    sb.append(recordsBean.getDeliveryName());
                    sb.append("（");
                    sb.append(recordsBean.getDeliveryPhone());
                    sb.append("）");
                } else sb.append("无");
            } else {
                sb.append("到店自取 取件码：");
                sb.append(recordsBean.getPickUpNumber());
            }
            // This composed staff or pick-up text is what the delivery field finally shows,
            // replacing the plain name set above.
            mTv_deliveryName.setText(sb.toString());//配送方
            rv_detail.setAdapter(new DetailAdapter(waimaiDetailList));
        }
    }


    /**
     * Builds the "Name（phones）" text used both in the list rows and in the detail panel. If the
     * phone JSON cannot be parsed, the error is printed and only the name and any original phone
     * remain. With ["138"] and an original phone "137", the text is "Name（138，137）".
     */
    private String recipientName(WaimaiOrder.RecordsBean recordsBean) {
        StringBuffer sb = new StringBuffer();
        sb.append(recordsBean.getRecipientName());
        sb.append("（");
        // The recipient phone is a JSON array. Each number is followed by "，". When there is no
        // original recipient phone, a trailing "，" is deleted instead. Example: ["138","139"]
        // with no original phone gives "Name（138，139）".
        try {
            JSONArray jsonArray = new JSONArray(recordsBean.getRecipientPhone());
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    sb.append(jsonArray.getString(i));
                    sb.append("，");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(recordsBean.getOrgrecipientPhone())) sb.append(recordsBean.getOrgrecipientPhone());
        else if (sb.charAt(sb.length() - 1) == '，') sb.delete(sb.length() - 1, sb.length());
        sb.append("）");
        return sb.toString();
    }

    /**
     * The receiver listener is removed before unbinding, so service callbacks stop reaching this
     * activity's badges and presenter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        conn.close();
        unbindService(conn);
    }

    /**
     * Lets printClick hand the user's switch choices to a caller, such as settlement, instead of
     * printing a reprint itself.
     */
    interface OnPrintSelectedClickListener {

        void onSelected(boolean customer, boolean aPrivate, boolean label, boolean kitchen);
    }

    /**
     * Receives the bound service. On connect it registers itself as the service's receiver
     * listener. Order messages with data raise the matching badge by one and trigger a single
     * auto-receive; the boolean variants pass their flag through to autoReceive. close
     * unregisters, and only if the service was connected.
     */
    class MyServiceConnection implements ServiceConnection, BindService.ReceiverListener {
        private BindService bindService;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.e("onServiceConnected");
            BindService.MyBinder binder = (BindService.MyBinder) service;
            bindService = binder.getService();
            bindService.addReceiverListener(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.e("onServiceDisconnected");
        }

        @Override
        public void meituanDealOrderMqMsg(String bundleData, String orderId) {
            // Increments are not capped. The decrements elsewhere clamp at zero, so the counter
            // never goes negative.
            int tag = (int) bv_m.getTag() + 1;
            bv_m.showBadge(String.valueOf(tag));
            bv_m.setTag(tag);
            autoReceive(false);
        }

        @Override
        public void meituanDealOrderMqMsg(boolean start) {
            autoReceive(start);
        }

        @Override
        public void elmDealOrderMqMsg(String bundleData, String orderId) {
            int tag = (int) bv_e.getTag() + 1;
            bv_e.showBadge(String.valueOf(tag));
            bv_e.setTag(tag);
            autoReceive(false);
        }

        @Override
        public void elmDealOrderMqMsg(boolean start) {
            autoReceive(start);
        }

        /**
         * bindService stays null if the connection never completed, in which case there is nothing
         * to unregister.
         */
        public void close() {
            if (bindService != null) bindService.removeReceiverListener(this);
        }
    }


}
