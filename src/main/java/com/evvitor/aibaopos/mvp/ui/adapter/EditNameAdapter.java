/*
 * Binds POS_Item_Sku objects into BaseRadioAdapter single-choice rows, each showing only the item
 * name in tv_name of edit_item_adapter.
 */
package com.evvitor.aibaopos.mvp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.fragment.MainEditFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.baselibrary.base.adapter.BaseRadioAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;

import java.util.List;

public class EditNameAdapter extends BaseRadioAdapter<EditNameAdapter.H, POS_Item_Sku> {

   /**
    * Set only by the two-argument constructor, so it stays null when the list-only constructor is
    * used.
    */
   protected MainEditFragment                      mFragment;

   public EditNameAdapter(List<POS_Item_Sku> data) {
      super(data);
   }

   public EditNameAdapter(MainEditFragment activity, List<POS_Item_Sku> data) {
      this(data);
      mFragment = activity;
   }

   @Override
   public H onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(parent.getContext()).inflate(
              R.layout.edit_item_adapter, parent, false);
      H viewHolder = new H(v);
      return viewHolder;
   }

   @Override
   public void onBindViewHolder(H holder, int position) {
      POS_Item_Sku pos_item_sku = getItem(position);
      holder.name.setText(pos_item_sku.getItemName());
   }

   protected class H extends BaseViewHolder {
      protected TextView       name;

      public H(View itemView) {
         super(itemView);
      }

      /**
       * tv_name is found in this BaseViewHolder hook rather than in the constructor, and
       * onBindViewHolder writes the item name into it.
       */
      @Override
      protected void bindViews() {
         name = (TextView) findViewById(R.id.tv_name);
      }
   }

}
