/*
 * Lists sales headers as selectable text panels. Each shows the creation time, then the sales
 * number for WX-channel orders and the remark when present, and the selected row is highlighted.
 */
package com.evvitor.aibaopos.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.baselibrary.base.adapter.BaseRadioAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;

import java.util.ArrayList;

public class EntryOrders1Adapter extends BaseRadioAdapter<EntryOrders1Adapter.ContentViewHolder,POS_SalesH> {

   public EntryOrders1Adapter(ArrayList<POS_SalesH> data) {
      super(data);
   }

   @Override
   public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ContentViewHolder(LayoutInflater.from(parent.getContext())
              .inflate(R.layout.listitem_content_panel, parent, false));
   }

   @Override
   public void onBindViewHolder(ContentViewHolder holder, int position) {
      POS_SalesH posSalesH = getItem(position);
      holder.tv_content.setText(posSalesH.getCreatedTime());
      // equals is called on the channel, so getChannel must not return null; a WX order with
      // remark R shows the time, sales number and R on three lines.
      if(posSalesH.getChannel().equals("WX")){
         holder.tv_content.append("\n".concat(posSalesH.getSalesNo()));
      }
      if(!TextUtils.isEmpty(posSalesH.getRemark())){
         holder.tv_content.append("\n".concat(posSalesH.getRemark()));
      }
      // setSelected is applied on every bind, so a recycled view never keeps another row's
      // highlight.
      holder.tv_content.setSelected(getSelected() == position);
   }

   class ContentViewHolder extends BaseViewHolder {
      public  TextView           tv_content;
      public ContentViewHolder(View itemView) {
         super(itemView);
         // The item width is forced to MATCH_PARENT here, overriding the width the inflated layout
         // declared.
         itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
         tv_content = (TextView) itemView.findViewById(R.id.tv_panel_content);
      }

      @Override
      protected void bindViews() {

      }
   }

}
