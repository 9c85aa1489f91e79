/*
 * Lists exchange items in a multi-select list. Each row shows the item name with its first spec,
 * the point value, the price, the per-exchange and total allowances, and the exchanged and current
 * quantities, and selected rows are highlighted. The three query methods walk the keys of getMap()
 * and use each key as a position in getData(). From those positions they total points, total
 * amount, or collect the selected items.
 */
package com.evvitor.aibaopos.mvp.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.http.bean.PosCustExItemBean;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.base.adapter.MultiAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 多选rv适配器
 */
public class VipCustexListAdapter extends MultiAdapter<VipCustexListAdapter.ViewHolder, PosCustExItemBean> {

    public VipCustexListAdapter(List<PosCustExItemBean> data) {
        super(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vip_custex, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PosCustExItemBean itemBean = getData().get(position);

        //设置状态
        if (isSelected(position)) {
            // Both the selected flag and the background are set on every bind, so a recycled view
            // never keeps another row's highlight.
            holder.itemView.setSelected(true);
            holder.itemView.setBackgroundResource(R.color.selected_bg);
        } else {
            holder.itemView.setSelected(false);
            holder.itemView.setBackgroundColor(Color.WHITE);
        }

        // getPosItemSku() must be non-null; its first spec is joined to the name by
        // StringUtils.nameSpec.
        holder.mTvItemName.setText(StringUtils.nameSpec(itemBean.getItemName(), itemBean.getPosItemSku().getSpecs1()));
        holder.mTvPointValue.setText(String.valueOf(itemBean.getPointValue()));
        holder.mTvPrice.setText(String.valueOf(itemBean.getPrice()));
        holder.mTvAllowOneExQty.setText(String.valueOf(itemBean.getAllowOneExQty()));
        holder.mTvAllowTotalExQty.setText(String.valueOf(itemBean.getAllowTotalExQty()));
        holder.mTvExQty.setText(String.valueOf(itemBean.getExQty()));
        holder.mTvCurExtQty.setText(String.valueOf(itemBean.getCurExItemQty()));
    }

    /**
     * 已选择的总积分
     */
    public int getSelectedSumPointValue() {
        // Accumulated as a double and truncated toward zero on return, e.g. a sum of 250.9 yields
        // 250. With nothing selected the result is 0.
        double points = 0;
        Set<Integer> keys = getMap().keySet();
        Iterator<Integer> iter = keys.iterator();
        while (iter.hasNext()) {
            int key = iter.next();
            // Weighted by the current exchange quantity, e.g. a point value of 100 with quantity 3
            // adds 300.
            points += getData().get(key).getPointValue() * getData().get(key).getCurExItemQty();
        }
        return (int) points;
    }

    public double getSelectedSumAmtValue() {
        double amt = 0;
        Set<Integer> keys = getMap().keySet();
        Iterator<Integer> iter = keys.iterator();
        while (iter.hasNext()) {
            int key = iter.next();
            // Price times current quantity, e.g. 12.5 × 2 adds 25.0.
            amt += getData().get(key).getPrice() * getData().get(key).getCurExItemQty();
        }
        // The raw sum is passed through MyDecimal.getDMoney before it is returned.
        return MyDecimal.getDMoney(amt);
    }

    /**
     * The list follows getMap()'s key iteration order and is empty when nothing is selected.
     */
    public List<PosCustExItemBean> getSelectedItemRule() {
        Set<Integer> keys = getMap().keySet();
        List<PosCustExItemBean> custExItemList = new ArrayList<>();
        for (int key : keys) {
            custExItemList.add(getData().get(key));
        }
        return custExItemList;
    }

    class ViewHolder extends BaseViewHolder {

        private TextView mTvItemName;

        private TextView mTvPointValue;

        private TextView mTvPrice;

        private TextView mTvAllowOneExQty;

        private TextView mTvAllowTotalExQty;

        private TextView mTvExQty;

        private TextView mTvCurExtQty;

        public ViewHolder(View view) {
            super(view);
        }

        @Override
        protected void bindViews() {
            mTvItemName = (TextView) findViewById(R.id.ex_item_name);
            mTvPointValue = (TextView) findViewById(R.id.ex_item_point_value);
            mTvPrice = (TextView) findViewById(R.id.ex_item_price);
            mTvAllowOneExQty = (TextView) findViewById(R.id.ex_item_allow_one);
            mTvAllowTotalExQty = (TextView) findViewById(R.id.ex_item_allow_ttl);
            mTvExQty = (TextView) findViewById(R.id.ex_item_qty);
            mTvCurExtQty = (TextView) findViewById(R.id.ex_item_cur_qty);
        }
    }

}
