/*
 * Extends the SPU name list with a row of remove, edit and locate buttons for rows whose view type
 * is -111. All three buttons share one onClick that reads the row position from the button's tag.
 * Remove hands off to MainEditFragment, and locate sends an ACTION_ITEM_LOC local broadcast
 * carrying the item. Edit opens the item detail screen, passes the saved item to changeData and
 * then broadcasts ACTION_ITEM_UPDATE. Edit is hidden and disabled while the host ItemActivity is
 * in choice mode.
 */
package com.evvitor.aibaopos.mvp.ui.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.ItemActivity;
import com.evvitor.aibaopos.mvp.ui.activity.ItemDescActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.ItemDescExtFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.MainEditFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.callback.OnMultiClickListener;

import java.util.List;

public class EditNameRadioAdapter extends EditNameAdapter2 implements View.OnClickListener {

   /**
    * Read once in the constructor. It stays false for hosts other than ItemActivity and for the
    * list-only constructor, which leaves the edit button active.
    */
   private boolean isChoice;

   public EditNameRadioAdapter(MainEditFragment activity, List<POS_Item_Spu> data) {
      this(data);
      mFragment = activity;
      if(mFragment.getActivity() instanceof ItemActivity){
         isChoice = ((ItemActivity) mFragment.getActivity()).isChoice();
      }
   }

   public EditNameRadioAdapter(List<POS_Item_Spu> data) {
      super(data);
   }

   @Override
   public H onCreateViewHolder(ViewGroup parent, int viewType) {
      // Only -111 gets the button layout; every other view type falls back to the plain name row
      // of EditNameAdapter2.
      if (viewType == -111) {
         View v = LayoutInflater.from(parent.getContext()).inflate(
                 R.layout.edit_item_radio_adapter, parent, false);
         SelectH viewHolder = new SelectH(v);
         return viewHolder;
      } else {
         return super.onCreateViewHolder(parent, viewType);
      }
   }

   @Override
   public void onBindViewHolder(H holder, int position) {
      // The parent binds the name first, and since SelectH extends H, this one call covers both
      // holder kinds.
      super.onBindViewHolder(holder, position);

      if (holder instanceof SelectH) {
         SelectH h = (SelectH) holder;


         // Positions are stored as tags because this adapter is the one shared click listener, and
         // onClick reads them back with an int cast, so every clickable button needs its tag set.
         h.btn_remove.setTag(position);
         h.btn_loc.setTag(position);

         // In choice mode the edit button is hidden, gets no tag and is disabled below, so it
         // never reaches onClick.
         if(isChoice){
            h.btn_edit.setVisibility(View.INVISIBLE);//选择商品的时候不显示
         }else {
            h.btn_edit.setVisibility(View.VISIBLE);
            h.btn_edit.setOnClickListener(this);
            h.btn_edit.setTag(position);
         }

         h.btn_remove.setOnClickListener(this);
         h.btn_loc.setOnClickListener(this);
         h.btn_edit.setEnabled(!isChoice);
      }
   }

   @Override
   public void onClick(View v) {
      // getItem runs before the switch, so every button click needs a valid position tag.
      int position = (int) v.getTag();
      POS_Item_Spu pos_item_spu = getItem(position);
      switch (v.getId()) {
         case R.id.btn_remove:
            mFragment.remove(position);
            break;
         case R.id.btn_edit:
            // isNoFastClick gates the edit path; when it returns false, the tap is dropped before
            // the detail screen opens.
            if (!OnMultiClickListener.isNoFastClick()) {
               return;
            }
            showDesc(pos_item_spu);
            break;
         case R.id.btn_loc:
            // The locate broadcast carries only the tapped item, under the key data.
            Intent intent = new Intent("com.evvitor.aibaopos.mvp.ui.fragment.ItemsFragment.onReceive.ACTION_ITEM_LOC");
            intent.putExtra("data",pos_item_spu);
            LocalBroadcastManager.getInstance(mFragment.getContext()).sendBroadcast(intent);
            break;
      }
   }

   /**
    * Finds the category like BaseItemAdapter.showDesc does, scanning all categories and leaving
    * null when no id matches.
    */
   private void showDesc(POS_Item_Spu pos_item_spu) {
      POS_CategoryRead POSCategoryRead = new POS_CategoryRead();
      List<POS_Category> pos_categories = POSCategoryRead.getAll();
      POS_Category pos_category = null;
      for (POS_Category category : pos_categories) {
         if (category.getId().equals(pos_item_spu.getCateId())) {
            pos_category = category;
            break;
         }
      }
      String oldCategoryId = pos_item_spu.getCateId();
      boolean add = pos_item_spu == null;
      ItemDescExtFragment addCommodityFragment = ItemDescExtFragment.newInstance(pos_category, pos_item_spu, add);
      ItemDescActivity.startActivity(mFragment.getContext(),addCommodityFragment);
      addCommodityFragment.setListener(new MySuccessListener() {
         @Override
         public void success(Object... values) {
            // values[0] is the saved item and values[1] its category; changeData updates this list
            // at once, while the update broadcast follows 300 ms later.
            POS_Item_Spu newItem = (POS_Item_Spu) values[0];
            POS_Category category = (POS_Category) values[1];
            changeData(newItem);
            // The activity is read when the callback runs, and the delayed broadcast is skipped if
            // it was null then.
            FragmentActivity activity = mFragment.getActivity();
            mFragment.postDelayed(new Runnable() {
               @Override
               public void run() {
                  if (activity != null) {
                     Intent intent = new Intent("com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_UPDATE");
                     intent.putExtra("data", newItem);
                     intent.putExtra("data2", oldCategoryId);
                     LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                  }
               }
            }, 300);
         }

         @Override
         public void fail(Object... values) {

         }
      });
   }

   class SelectH extends H {
      private LinearLayout ll_button;
      private Button       btn_remove;
      private Button       btn_edit;
      private Button       btn_loc;

      public SelectH(View itemView) {
         super(itemView);
      }

      @Override
      protected void bindViews() {
         // super.bindViews() binds tv_name, so SelectH rows still show the item name.
         super.bindViews();
         ll_button = (LinearLayout) findViewById(R.id.ll_button);
         btn_edit = (Button) findViewById(R.id.btn_edit);
         btn_remove = (Button) findViewById(R.id.btn_remove);
         btn_loc = (Button) findViewById(R.id.btn_loc);
      }

   }
}
