/*
 * Shows the stored payment methods in a vertical list and lets the user add one through a
 * PaymentModifyFragment dialog. getData reads the list off the main thread and hands it to
 * PaymentListAdapter. After the dialog reports a change, a local broadcast tells the main
 * gathering screen to refresh its payment methods, and getData reloads this list.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.ui.adapter.PaymentListAdapter;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.PaymentModifyFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.view.decoration.LinearItemDecoration;
import com.evvitor.baselibrary.callback.MyOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class PaymentFragment extends MyFragment {

    private RecyclerView mRecyclerView;
    private PaymentListAdapter mAdapter;
    private List<POS_Payment> mData;
    private POS_PaymentRead pos_paymentRead;
    private Button btn_add;

    @Override
    protected void bindViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initView() {
        pos_paymentRead = new POS_PaymentRead();
        // The adapter starts with this empty list; getData later gives it the queried list through
        // setData.
        mData = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new LinearItemDecoration(1, Color.parseColor("#e7e7e7")));

        mAdapter = new PaymentListAdapter(this, mData);
        mRecyclerView.setAdapter(mAdapter);

        // The add button is looked up here rather than in bindViews, and the fragment itself is
        // its click listener.
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);

        getData();
    }

    /**
     * Each call starts a fresh AsyncTask: the query runs in the background and the adapter is
     * updated on the main thread, so overlapping calls each replace the list when they finish.
     */
    public void getData() {
        new AsyncTask<Void, Void, List<POS_Payment>>() {

            @Override
            protected List<POS_Payment> doInBackground(Void... voids) {
                return pos_paymentRead.getAllPayment();
            }

            @Override
            protected void onPostExecute(List<POS_Payment> pos_payments) {
                super.onPostExecute(pos_payments);
                mAdapter.setData(pos_payments);
                mAdapter.notifyDataSetChanged();
            }
        }.execute((Void[]) null);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_paymanager;
    }

    @Override
    public void onMultiClick(View v) {
        if (v == btn_add) {
            // No existing payment is passed, so the dialog opens for a new entry.
            PaymentModifyFragment dialog = PaymentModifyFragment.newInstance(null);
            dialog.setListener(new MyOnClickListener() {
                @Override
                public void onClick(Object... objects) {
                    //更新主收银台界面的支付方式
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.evvitor.aibaopos.mvp.ui.fragment.MainGatheringFragment.ACTION_PAYMENT"));
                    getData();
                }
            });
            // Shown on the fragment manager rather than the child fragment manager.
            dialog.show(getFragmentManager(), null);
        } else {
            super.onMultiClick(v);
        }
    }
}
