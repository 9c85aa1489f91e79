/*
 * Passes its arguments unchanged to BaseItemAdapter and adds nothing, so rows, add tile and clicks
 * behave exactly as in the parent.
 */
package com.evvitor.aibaopos.mvp.ui.adapter;

import com.evvitor.aibaopos.mvp.ui.fragment.ItemsFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;

import java.util.List;

/**
 * 商品
 */
public class ItemAdapter extends BaseItemAdapter {

   public ItemAdapter(List<POS_Item_Spu> data, ItemsFragment parentFragment, String cateId) {
      super(data, parentFragment, cateId);
   }

}
