/*
 * Renders each POS_SalesDetail as a numbered row showing item name with spec, quantity with unit,
 * unit price to two decimals and line amount formatted as money. Each detail is read straight from
 * getData() by position.
 */
package com.evvitor.aibaopos.mvp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.util.Decimal;

/**
 * 订单列表adapter
 */
public class OrderPresentationAdapter extends BaseAdapter<OrderPresentationAdapter.ViewHolder, POS_SalesDetail> {

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(parent.getContext()).inflate(
              R.layout.item_order_different, parent, false);
      ViewHolder viewHolder = new ViewHolder(v);
      return viewHolder;
   }

   @Override
   public void onBindViewHolder(final ViewHolder holder, int position) {
      POS_SalesDetail posSalesDetail = getData().get(position);
      // Numbering is 1-based, so the detail at position 0 shows 1; the empty-string prefix makes
      // the number text, so setText does not treat it as a resource id.
      holder.no.setText("" + (position + 1));
      holder.tv_item.setText(StringUtils.nameSpec(posSalesDetail.getItemName(), posSalesDetail.getSpecs1()));
      // The unit name is appended directly to MyDecimal.getQty's text with no space between them.
      holder.tv_salesQty.setText(MyDecimal.getQty(posSalesDetail.getSalesQty()) + posSalesDetail.getUnitName());
      holder.tv_salesPrice.setText(Decimal.getTwoDecimals(posSalesDetail.getSalesPrice()));
      holder.tv_salesAmt.setText(Decimal.money￥(C.currency, posSalesDetail.getSalesAmt()));
   }

   class ViewHolder extends BaseViewHolder {
      private TextView no;
      private TextView tv_item;
      private TextView tv_salesQty;
      private TextView tv_salesPrice;
      private TextView tv_salesAmt;

      public ViewHolder(View view) {
         super(view);
      }

      /**
       * Views are found in this bindViews hook; the constructor only passes the view on to
       * BaseViewHolder.
       */
      @Override
      protected void bindViews() {
         no = (TextView) findViewById(R.id.no);
         tv_item = (TextView) findViewById(R.id.tv_item);
         tv_salesQty = (TextView) findViewById(R.id.tv_salesQty);
         tv_salesPrice = (TextView) findViewById(R.id.tv_salesPrice);
         tv_salesAmt = (TextView) findViewById(R.id.tv_salesAmt);
      }
   }
}
