/*
 * Lists exchange rules as a numbered, striped multi-select table of point value and remark.
 * Tapping a row's select frame changes its selection through the MultiAdapter base. Tapping its
 * detail button reports the row's position to the listener passed in. getSelectedCustExRule turns
 * the base's selection map, keyed by position, back into rule objects.
 */
package com.evvitor.aibaopos.mvp.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRule;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.base.adapter.MultiAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RuleListAdapter extends MultiAdapter<RuleListAdapter.ViewHolder, POS_CustExRule> {

    /**
     * May be null; detail taps are then ignored.
     */
    private OnItemDetailClickListener onItemDetailClickListener;

    public RuleListAdapter(List<POS_CustExRule> items,OnItemDetailClickListener listener) {
        super(items);

        this.onItemDetailClickListener=listener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rule, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        POS_CustExRule item = getData().get(i);
        if (i % 2 == 1) {
            viewHolder.itemView.setBackgroundResource(R.color.text_selected_bg);
        } else {
            viewHolder.itemView.setBackgroundColor(Color.WHITE);
        }
        // Selection is applied after the stripe so selected_bg replaces the parity background, and
        // the select frame's state mirrors it.
        if(isSelected(i)){
            viewHolder.itemView.setBackgroundResource(R.color.selected_bg);
            viewHolder.fl_select.setSelected(true);
        }else {
            viewHolder.fl_select.setSelected(false);
        }
        // One-based row number: position 0 shows 1.
        viewHolder.tv_position.setText((i + 1)+"");

        viewHolder.pointValue.setText(item.getPointValue()+"");
        viewHolder.remark.setText(item.getRemark());
        viewHolder.btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemDetailClickListener!=null){
                    // Passes the bound position rather than the rule, so the listener reads the
                    // rule from its own list.
                    onItemDetailClickListener.onItemDetailClicked(i);
                }
            }
        });

        viewHolder.fl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands this position to the base adapter, whose map getSelectedCustExRule later
                // reads.
                setSelectedAndNotifyItemChanged(i);
            }
        });
    }

    public List<POS_CustExRule> getSelectedCustExRule(){



        // The keys of the base map are row positions. The result follows the map's key order,
        // which need not be list order, and is empty when nothing is selected.
        Set<Integer> set = getMap().keySet();
        // collect the rules at the selected positions
        List<POS_CustExRule> selectCustExRules = new ArrayList<>();
        for (Integer key: set) {

            // Each key indexes getData() directly, so a key at or past the list size would throw
            // IndexOutOfBoundsException.
            POS_CustExRule custExRule = getData().get(key);
            selectCustExRules.add(custExRule);
        }

        return selectCustExRules;
    }

    class ViewHolder extends BaseViewHolder {

        private TextView tv_position,
                         pointValue,
                         remark;

        private FrameLayout fl_select;
        private Button btnDetail;

        public ViewHolder(View view) {
            super(view);
        }

        @Override
        protected void bindViews() {
            tv_position = findViewById(R.id.tv_position);
            fl_select = findViewById(R.id.fl_select);
            pointValue = findViewById(R.id.pointValue);
            remark = findViewById(R.id.remark);
            btnDetail = findViewById(R.id.btn_detail);
        }
    }



    /**
     * Callback for detail-button taps, given the tapped row's position.
     */
    public  interface OnItemDetailClickListener{
        void onItemDetailClicked(int position);
    }
}
