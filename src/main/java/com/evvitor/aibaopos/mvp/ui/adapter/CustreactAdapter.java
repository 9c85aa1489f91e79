/*
 * Binds recharge offers into a single-choice list. Each row shows the offer name and a 充/送 amount
 * line, and the row at the position returned by the base class's getSelected is marked selected.
 */
package com.evvitor.aibaopos.mvp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.http.bean.PosCustreactBean;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.baselibrary.base.adapter.BaseRadioAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;

import java.util.List;

/**
 * 充值活动：单选，显示活动名称、充值金额和赠送金额
 */
public class CustreactAdapter extends BaseRadioAdapter<CustreactAdapter.ViewHolder, PosCustreactBean.DataBean> {

    public CustreactAdapter(List<PosCustreactBean.DataBean> items) {
        super(items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_custreact, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        PosCustreactBean.DataBean item = getItem(i);
        // This is set on every bind, so a recycled row drops a stale highlight when it shows
        // another position.
        viewHolder.itemView.setSelected(getSelected() == i);
        viewHolder.mTv_name.setText(item.getRechangeName());
        // The label reads 充<recharge> 送<free>; each amount is turned into text with + "" and then
        // passed through StringUtils.subZeroAndDot.
        viewHolder.mTv_value.setText("充" + StringUtils.subZeroAndDot(item.getRechageValue() + "")
                + " 送" + StringUtils.subZeroAndDot(item.getFreeValue() + ""));
    }

    /**
     * Its view fields are assigned in bindViews rather than in the constructor.
     */
    class ViewHolder extends BaseViewHolder {

        private TextView mTv_name;
        private TextView mTv_value;

        public ViewHolder(View view) {
            super(view);
        }

        @Override
        protected void bindViews() {
            mTv_name = findViewById(R.id.tv_name);
            mTv_value = findViewById(R.id.tv_value);
        }
    }
}
