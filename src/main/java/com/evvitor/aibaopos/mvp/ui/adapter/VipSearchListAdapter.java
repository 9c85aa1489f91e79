/*
 * Shows customers in a single-choice list from BaseRadioAdapter. Each row is inflated from
 * item_vip_search and shows store, code, mobile, name and the point and recharge totals.
 */
package com.evvitor.aibaopos.mvp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointBalance;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.baselibrary.base.adapter.BaseRadioAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;

import java.util.List;

public class VipSearchListAdapter extends BaseRadioAdapter<VipSearchListAdapter.ViewHolder, POS_Customer> {

    public VipSearchListAdapter(List<POS_Customer> data) {
        super(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vip_search, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Position indexes the adapter's data list directly.
        POS_Customer pos_customer = getData().get(position);
        holder.StoreName.setText(pos_customer.getStoreName());
        holder.CustCode.setText(pos_customer.getCustCode());
        holder.CustMobile.setText(pos_customer.getCustMobile());
        holder.CustName.setText(pos_customer.getCustName());

        // A customer may have no balance record.
        POS_CustPointBalance pos_custPointBalance = pos_customer.getPos_custPointBalance();
        // A missing balance shows 0.0 for both totals rather than failing.
        holder.TTLPoints.setText(String.valueOf(pos_custPointBalance != null ? pos_custPointBalance.getTTLPoints() : 0.0));
        holder.TTLRecharge.setText(String.valueOf(pos_custPointBalance != null ? pos_custPointBalance.getTTLRecharge() : 0.0));
    }

    class ViewHolder extends BaseViewHolder {

        /**
         * Looked up with the other views, but onBindViewHolder does not set it.
         */
        private ImageView img_select;

        private TextView StoreName;

        private TextView CustCode;

        private TextView CustMobile;

        private TextView CustName;

        private TextView TTLPoints;

        private TextView TTLRecharge;



        public ViewHolder(View view) {
            super(view);
        }

        @Override
        protected void bindViews() {
            img_select = (ImageView) findViewById(R.id.img_select);
            StoreName = (TextView) findViewById(R.id.StoreName);
            CustCode = (TextView) findViewById(R.id.CustCode);
            CustMobile = (TextView) findViewById(R.id.CustMobile);
            CustName = (TextView) findViewById(R.id.CustName);
            TTLPoints = (TextView) findViewById(R.id.TTLPoints);
            TTLRecharge = (TextView) findViewById(R.id.TTLRecharge);
        }
    }

}
