/*
 * Shows a member search dialog and hands the chosen POS_Customer, with the isLocalData flag, to
 * the MyOnClickListener set through setListener, then dismisses itself. When C.isYun is set, a
 * search goes to the cloud through VersionRequest.getPosCustfeelist. Otherwise it runs
 * POS_CustomerRead.fuzzy against the local database on an AsyncTask. A single hit is used at once;
 * several hits refill mData, which the adapter shares, and a row click picks one. Cloud rows are
 * passed to FrontProxy.customer with mHandler, and handleMessage confirms the POS_Customer carried
 * by a what-200 message.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.PosCustfee;
import com.evvitor.aibaopos.http.bean.PosCustfeeBean;
import com.evvitor.aibaopos.mvp.ui.adapter.VipSearchListAdapter;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.view.decoration.LinearItemDecoration;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class VIPSearchListFragment extends MyDialogFragment {

    /**
     * 云端会员与本地会员的数据标识
     */
    private boolean isLocalData;
    private AutoCompleteTextView mCheck_vip_text;
    private Button mFind_btn;
    private RecyclerView mRecyclerView;
    /**
     * Seeded from the customers argument; searches clear and refill this same list, so the adapter
     * built on it shows the new rows after notifyDataSetChanged.
     */
    private List<POS_Customer> mData;
    private VipSearchListAdapter mAdapter;
    /**
     * Receives (customer, isLocalData) from confirm; it may stay null, and confirm then only
     * dismisses.
     */
    private MyOnClickListener listener;
    private TextView tv_addVip;

    @Override
    protected int getLayoutRes() {
        return R.layout.vip_searchlist_fragment_dialog;
    }

    /**
     * Stores the initial rows under the key customers, which initView reads back to seed mData.
     */
    public static VIPSearchListFragment newInstance(ArrayList<PosCustfee> customers) {
        Bundle args = new Bundle();
        args.putSerializable("customers", customers);
        VIPSearchListFragment fragment = new VIPSearchListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts with an empty list, so no rows show until a search fills it.
     */
    public static VIPSearchListFragment newInstance() {
        return newInstance(new ArrayList<>());
    }

    /**
     * Created in onCreate and used from the background thread of the local search task in find.
     */
    private POS_CustomerRead pos_customerRead;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pos_customerRead = new POS_CustomerRead();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // The toolbar is only set up on phone layouts.
        if (isPhone()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitle("");
        }
        mCheck_vip_text = findViewById(R.id.check_vip_text);
        mFind_btn = findViewById(R.id.find_btn);
        mRecyclerView = findViewById(R.id.recyclerView);
        tv_addVip = findViewById(R.id.tv_addVip);
        tv_addVip.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new LinearItemDecoration(1, Color.parseColor("#e7e7e7")));
        mData = (List<POS_Customer>) getArguments().getSerializable("customers");
        mAdapter = new VipSearchListAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView mRecyclerView, int position, View v) {
                // Positions past the end of mData are ignored.
                if (position < mData.size()) {
                    POS_Customer posCustomer = mData.get(position);
                    // Rows from a cloud search go through updatePos before confirming; rows from a
                    // local search, or after a cloud search failed or found nothing, are confirmed
                    // directly.
                    if (C.isYun && !isLocalData) {
                        updatePos(posCustomer);
                    } else {
                        confirm(posCustomer);
                    }
                }
            }
        });
        mCheck_vip_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one Enter press starts one search rather than one
                // for down and one for up.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        mFind_btn.performClick();
                        return true;
                    }
                }
                return false;
            }
        });
        mFind_btn.setOnClickListener(this);
        mCheck_vip_text.requestFocus();
    }

    @Override
    public void setListener(MyOnClickListener myOnClickListener) {
        this.listener = myOnClickListener;
    }

    /**
     * 查询会员
     */
    private void updatePos(POS_Customer posCust) {
        // The result is handled in handleMessage, which confirms the customer when the message
        // code is 200.
        FrontProxy.instance().customer(mHandler, posCust);
    }

    /**
     * 将会员传递给dialog调用处
     */
    private void confirm(POS_Customer customer) {
        // A null customer keeps the dialog open with a prompt instead of reaching the listener.
        if (customer == null) {
            T.showShort("请选择要消费的会员");
            return;
        }
        if (listener != null) {
            listener.onClick(customer, isLocalData);
        }
        // Dismisses whether or not a listener was set.
        dismiss();
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            //会员检索
            case 200:
                // msg.obj is cast to POS_Customer; any other code goes to the base class.
                confirm((POS_Customer) msg.obj);
                break;
            default:
                super.handleMessage(msg);
        }
    }

    @Override
    public void onMultiClick(View view) {
        // Clicks are told apart by view identity.
        if (mFind_btn == view) {
            findPosCust();
        } else if (tv_addVip == view) {
            // Adding a member needs the P_ADD_VIP staff permission; without it only a toast is
            // shown.
            if (!C.posStaff.getPermissions("P_ADD_VIP")) {
                T.showLong("没有权限");
                return;
            }
            // A member created in the add dialog is confirmed right away, which also closes this
            // search dialog.
            VIPAddDialogFragment vipAddDialogFragment = VIPAddDialogFragment.newInstance(null, true);
            vipAddDialogFragment.setListener(new MyOnClickListener() {
                @Override
                public void onClick(Object... message) {
                    confirm((POS_Customer) message[0]);
                }
            });
            vipAddDialogFragment.show(getChildFragmentManager(), null);
        } else {
            super.onMultiClick(view);
        }
    }

    /**
     * 执行查询会员
     */
    private void findPosCust() {
        String custFindString = mCheck_vip_text.getText().toString().trim();
        Logger.i("查询会员:%s", custFindString);
        if (!TextUtils.isEmpty(custFindString)) {
            // Clears the adapter's selection before the rows can change.
            mAdapter.setSelected(-1);
            if (C.isYun) {
                // A cloud search marks the list as cloud data and hides the local-data label.
                isLocalData = false;
                findViewById(R.id.tv_local).setVisibility(View.GONE);
                VersionRequest.getPosCustfeelist(getContext(), custFindString, false, new DisposeDataListener<PosCustfeeBean>() {
                    @Override
                    public void onSuccess(PosCustfeeBean beans) {
                        List<POS_Customer> pos_customers = beans.getPOS_Customer();
                        // Example: 0 results set isLocalData and show a toast; 1 result goes
                        // straight to updatePos; 3 results replace mData for the user to pick
                        // from.
                        if (pos_customers.size() != 0) {
                            if (pos_customers.size() == 1) {
                                Logger.i("查询会员返回:size=1");
                                updatePos(pos_customers.get(0));
                            } else {
                                Logger.i("查询会员返回:size>1");
                                mData.clear();
                                mData.addAll(pos_customers);
                            }
                        } else {
                            // The list is left unchanged here, but later row clicks are confirmed
                            // directly instead of going through updatePos.
                            isLocalData = true;
                            T.showShort("没找到会员");
                        }

                        // Runs for all three result counts.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(OkHttpException failuer) {
                        // On failure the dialog falls back to the local flag so row clicks confirm
                        // directly; no local search is started.
                        isLocalData = true;
                        Logger.i("查询会员:%s", failuer.toString());
                        String msg = "查询云端会员失败。";
                        if (!TextUtils.isEmpty(failuer.getMessage())) {
                            msg += failuer.getMessage();
                        }
                        Logger.e(msg);
                        T.showLong(msg);
                    }
                });
            } else {
                // Without cloud mode the search goes straight to the local database.
                find();
            }
        } else {
            T.showLong("请输入");
            mCheck_vip_text.requestFocus();
        }
    }

    /**
     * 本地数据库查询
     */
    private void find() {
        // Shows the local-data label and sets the flag before the query runs, so row clicks skip
        // updatePos.
        findViewById(R.id.tv_local).setVisibility(View.VISIBLE);
        isLocalData = true;
        String custFindString = mCheck_vip_text.getText().toString().trim();
        if (!TextUtils.isEmpty(custFindString)) {
            // Cancelling with interruption means the older task's onPostExecute does not run, so a
            // slower earlier query cannot overwrite newer results.
            if (localSearchTask != null) {
                localSearchTask.cancel(true);
                localSearchTask = null;
            }
            localSearchTask = new AsyncTask<String, Void, List<POS_Customer>>() {
                @Override
                protected List<POS_Customer> doInBackground(String... params) {
                    // The query text comes in as the execute parameter, not from the view, because
                    // this runs off the UI thread.
                    String custFindString = params[0];
                    return pos_customerRead.fuzzy(custFindString);
                }

                @Override
                protected void onPostExecute(List<POS_Customer> customers) {
                    if (customers.size() == 0) {
                        T.showLong("无会员，请添加");
                    } else {
                        // A single match is confirmed at once, closing the dialog; several matches
                        // replace the list.
                        if (customers.size() == 1) {
                            confirm(customers.get(0));
                        } else {
                            mData.clear();
                            mData.addAll(customers);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            };
            localSearchTask.execute(custFindString);
        } else {
            T.showLong("请输入");
            mCheck_vip_text.requestFocus();
        }

    }

    private AsyncTask<String, Void, List<POS_Customer>> localSearchTask;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The soft keyboard's Go action also starts a search, in the same way as Enter in the key
        // listener.
        mCheck_vip_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    mFind_btn.performClick();
                    return true;
                }
                return false;
            }
        });
    }
}
