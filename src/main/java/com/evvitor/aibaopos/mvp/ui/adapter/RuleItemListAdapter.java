/*
 * Shows the item SKUs attached to a rule as a striped multi-select table of code, name with spec
 * and two-decimal retail price, each row with a delete button. Deleting asks for confirmation,
 * then logically deletes the rule detail for that item through POS_CustExRuleDetailWrite and drops
 * the row from the list. The context given at construction is used only to build that dialog.
 */
package com.evvitor.aibaopos.mvp.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustExRuleDetailWrite;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.base.adapter.MultiAdapter;
import com.evvitor.baselibrary.util.Decimal;

import java.util.List;

public class RuleItemListAdapter extends MultiAdapter<RuleItemListAdapter.ViewHolder, POS_Item_Sku> {

    private Context mContext;

    public RuleItemListAdapter(Context mContext,List<POS_Item_Sku> list) {
        super(list);
        this.mContext=mContext;
    }

    @Override
    public RuleItemListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rule_item, viewGroup, false);
        return new RuleItemListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RuleItemListAdapter.ViewHolder viewHolder, int i) {
        POS_Item_Sku item = getData().get(i);
        // Rows are striped first by parity (odd shaded, even white). A selected row then
        // overwrites that background with selected_bg, so this order must stay.
        if (i % 2 == 1) {
            viewHolder.itemView.setBackgroundResource(R.color.text_selected_bg);
        } else {
            viewHolder.itemView.setBackgroundColor(Color.WHITE);
        }
        // Selection state comes from the multi-select base and is reapplied on every bind, since
        // recycled views keep their old state.
        if(isSelected(i)){
            viewHolder.itemView.setSelected(true);
            viewHolder.itemView.setBackgroundResource(R.color.selected_bg);
        }else {
            viewHolder.itemView.setSelected(false);
        }
        viewHolder.ItemCode.setText(item.getItemCode());
        viewHolder.itemName.setText(StringUtils.nameSpec(item.getItemName(),item.getSpecs1()));
        // The price is passed through Decimal.getTwoDecimals for display.
        viewHolder.item_price.setText(Decimal.getTwoDecimals(item.getRetailPrice()));

        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonConfirmDialog dialog = new CommonConfirmDialog(mContext, "是否删除积分商品?","删除","取消");
                dialog.setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                    @Override
                    public void doConfirm(DialogInterface dialog) {
                        dialog.dismiss();
                        // The item id is read at the captured position before the entry is
                        // removed. Removing first would make get(i) return the next row's item and
                        // delete the wrong detail.
                        new POS_CustExRuleDetailWrite().logically_deleteByItemId(getData().get(i).getId());

                        getData().remove(i);
                        // A full refresh rebinds the rows below, so their stripes and captured
                        // positions match the shorter list.
                        notifyDataSetChanged();
                    }
                });
                dialog.show();
            }
        });
    }

    class ViewHolder extends BaseViewHolder {

        private TextView ItemCode, itemName, item_price;
        private Button btnDelete;

        public ViewHolder(View view) {
            super(view);
        }

        @Override
        protected void bindViews() {
            btnDelete = findViewById(R.id.btn_delete);
            ItemCode = findViewById(R.id.ItemCode);
            itemName = findViewById(R.id.itemName);
            item_price = findViewById(R.id.item_price);
        }
    }
}
