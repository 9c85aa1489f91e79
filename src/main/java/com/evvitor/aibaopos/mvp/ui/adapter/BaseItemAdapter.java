/*
 * Lists product SPUs in a row layout that changes with the host activity. Under MainActivity
 * (sales), rows show price per unit. Under BarcodeActivity they show the first SKU's barcode and
 * PLU, or 未添加 when there is none. Under any other host they add a selection CheckBox, and under
 * ItemActivity outside choice mode an edit button. getItemCount reports one more than the data
 * size, so the last position is an add tile with nothing bound to it. CheckBox clicks go through
 * selectSpu into the parent ItemsFragment's selection, and the edit button opens an item detail
 * screen whose save is announced by local broadcast.
 */
package com.evvitor.aibaopos.mvp.ui.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.BarcodeActivity;
import com.evvitor.aibaopos.mvp.ui.activity.ItemActivity;
import com.evvitor.aibaopos.mvp.ui.activity.ItemDescActivity;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.ItemDescExtFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.ItemsFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemBarcode;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.callback.OnMultiClickListener;

import java.util.HashMap;
import java.util.List;

/**
 * 商品
 */
public class BaseItemAdapter extends BaseAdapter<BaseViewHolder, POS_Item_Spu> {

   /**
    * View types returned by getItemViewType. ADD marks the extra trailing tile. STOCK and DEFAULT
    * both inflate item_commodity and bind identically, because onCreateViewHolder and
    * onBindViewHolder never test for STOCK.
    */
   public final int ADD = 0;
   public final int      DEFAULT = 1;
   public final int      STOCK   = 2;
   /**
    * Both binding and selectSpu branch on the type of this fragment's current activity, and the
    * fragment holds the selection read by getSelect and changed by setSelectItem.
    */
   private final ItemsFragment parentFragment;
   /**
    * Read once from Sp when the adapter is built, so a later change to the setting is not seen by
    * this instance.
    */
   private       boolean       showItemImage;
   /**
    * Barcodes keyed by their getItemId value. The map is created only when the host activity is a
    * BarcodeActivity, so the get and put methods below must only be used under that host.
    */
   private HashMap<String, POS_ItemBarcode> barcodeHashMap;

   public POS_ItemBarcode getPOSItemBarcode(String itemId) {
      return barcodeHashMap.get(itemId);
   }

   /**
    * HashMap.put replaces any barcode already stored for the same item id and returns that old
    * barcode, or null if there was none.
    */
   public POS_ItemBarcode putPOSItemBarcode(POS_ItemBarcode posItemBarcode) {
      return barcodeHashMap.put(posItemBarcode.getItemId(), posItemBarcode);
   }

   /**
    * The host activity is checked once here; if the fragment is not attached yet, getActivity
    * returns null and no barcode map is built.
    */
   public BaseItemAdapter(List<POS_Item_Spu> pos_items, ItemsFragment parentFragment, String cateId) {
      super(pos_items);
      this.parentFragment = parentFragment;
      FragmentActivity activity = parentFragment.getActivity();
      if(activity instanceof BarcodeActivity){
         List<POS_ItemBarcode> data = ((BarcodeActivity) activity).getData();
         barcodeHashMap = new HashMap<>();
         // When two barcodes share an item id, the later one in the list replaces the earlier.
         for(POS_ItemBarcode posItemBarcode : data){
            barcodeHashMap.put(posItemBarcode.getItemId(), posItemBarcode);
         }
      }

      this.showItemImage = Sp.getShowItemImage();
   }


   @Override
   public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      BaseViewHolder viewHolder;
      View v;
      // Only ADD gets the commodity_add layout; STOCK and DEFAULT fall through to the same item
      // layout.
      if (viewType == ADD) {
         v = LayoutInflater.from(parent.getContext()).inflate(
                 R.layout.commodity_add, parent, false);
         AddViewHolder h = new AddViewHolder(v);
         viewHolder = h;
      } else {
         v = LayoutInflater.from(parent.getContext()).inflate(
                 R.layout.item_commodity, parent, false);
         MyViewHolder h = new MyViewHolder(v);
         viewHolder = h;
      }

      return viewHolder;
   }

   @Override
   public void onBindViewHolder(BaseViewHolder holder, int position) {
      // The trailing add tile has no data behind it, so binding stops here before getItem is
      // called with a position equal to the data size.
      if (holder instanceof AddViewHolder) {
         return;
      }
      POS_Item_Spu pos_item_sku = getItem(position);
      MyViewHolder h = (MyViewHolder) holder;

      h.img_item.setVisibility(View.GONE);

      String itemName = pos_item_sku.getItemName();
      String specs = pos_item_sku.getSpecs();
      String s;
      // Specs go in full-width parentheses after the name; for example, name Apple with specs 500g
      // gives Apple（500g）, while null or empty specs leave the name alone.
      if (!TextUtils.isEmpty(specs)) {
         s = itemName + "（".concat(specs).concat("）");
      } else {
         s = itemName;
      }
      h.mTv_title.setText(s);
      h.mTv_number.setText(pos_item_sku.getItemCode());
      // compareTo returns 0 only for the same enum constant, so the scale icon shows just for
      // items flagged Z; INVISIBLE keeps the icon's space in the layout.
      if (pos_item_sku.getMeasureFlag().compareTo(MeasureFlag.Z) == 0) {
         h.iv_z.setVisibility(View.VISIBLE);//称重商品显示
      } else {
         h.iv_z.setVisibility(View.INVISIBLE);
      }

      if (parentFragment.getActivity() instanceof MainActivity) {
         //销售界面商品
         h.editorStatus.setVisibility(View.GONE);
         h.iv_edit.setVisibility(View.GONE);
         // Price and unit are joined with a slash, e.g. 12.50 and kg give 12.50/kg; both getters
         // must return non-null strings because concat is called on them.
         h.mTv_price.setText(pos_item_sku.getPrice().concat("/").concat(pos_item_sku.getUnitName()));
      } else if (parentFragment.getActivity() instanceof BarcodeActivity) {
         //标签设置界面商品
         h.editorStatus.setVisibility(View.GONE);
         h.iv_edit.setVisibility(View.GONE);

         // barcodes belong to SKUs; the tile shows its first SKU's
         POS_ItemBarcode barcode = pos_item_sku.getPosSKU().isEmpty() ? null : barcodeHashMap.get(pos_item_sku.getPosSKU().get(0).getId());
         // An SPU with no SKUs, or whose first SKU has no map entry, shows 未添加; otherwise the
         // barcode code is followed by six spaces and the PLU.
         if (barcode == null) {
            h.mTv_price.setText("未添加");
         } else {
            h.mTv_price.setText(barcode.getCode().concat("      PLU：") + barcode.getPLU());
         }
      } else {//商品库管理界面商品
         h.mTv_price.setText(pos_item_sku.getPrice().concat("/").concat(pos_item_sku.getUnitName()));
         h.editorStatus.setVisibility(View.VISIBLE);
         // The change listener is cleared before setChecked, so restoring a recycled row's state
         // cannot trigger a change callback; the user's selection goes through the click listener
         // below.
         h.editorStatus.setOnCheckedChangeListener(null);
         // A non-null result from getSelect means the fragment currently holds this SPU as
         // selected.
         if (parentFragment.getSelect(pos_item_sku) == null) {
            h.editorStatus.setChecked(false);
         } else {
            h.editorStatus.setChecked(true);
         }
         h.editorStatus.setOnClickListener(
                 new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // When onClick runs, the CheckBox has already toggled, so isChecked gives
                       // the new state.
                       selectSpu(pos_item_sku, h.editorStatus.isChecked(),position);
                    }
                 });

         // The edit button appears only under ItemActivity outside choice mode; every other
         // non-sales, non-barcode host hides it.
         if (parentFragment.getActivity() instanceof ItemActivity) {
            if (((ItemActivity) parentFragment.getActivity()).isChoice()) {//选择商品
               h.iv_edit.setVisibility(View.GONE);
            } else {//商品库管理
               h.iv_edit.setVisibility(View.VISIBLE);
               h.iv_edit.setOnClickListener(new OnMultiClickListener() {
                  @Override
                  public void onMultiClick(View v) {
                     showDesc(pos_item_sku);
                  }
               });
            }
         } else {
            h.iv_edit.setVisibility(View.GONE);
         }
      }
   }

   /**
    * Under ItemActivity the SPU itself is selected, and select-all is rechecked only when
    * setSelectItem reports a change. Under other hosts, each SKU is linked back to its SPU and
    * selected one by one, then the row is redrawn and select-all rechecked every time. An SPU with
    * no SKUs changes no selection in that second path.
    */
   public void selectSpu(POS_Item_Spu pos_item_spu, boolean checked,int position) {
      if (parentFragment.getActivity() instanceof ItemActivity) {//选择商品
         if (parentFragment.setSelectItem(pos_item_spu, checked)) {
            parentFragment.isSelectAll();//增加全选按钮是否选中判断
         }
      } else {

         for (POS_Item_Sku pos_item_sku1 : pos_item_spu.getPosSKU()) {//商品库管理
            pos_item_sku1.setPosSPU(pos_item_spu);//接口转换数据
            parentFragment.setSelectItem(pos_item_sku1, checked);
         }
         notifyItemChanged(position);
         parentFragment.isSelectAll();//增加全选按钮是否选中判断
      }
   }

   /**
    * Finds the item's category by scanning every category from POS_CategoryRead, leaving it null
    * when no id matches, then opens ItemDescActivity hosting a detail fragment for the item.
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
      // Taken before the detail screen can change the item; it is sent as data2, so the old
      // category id travels with the update broadcast.
      String oldCategoryId = pos_item_spu.getCateId();
      boolean add = pos_item_spu == null;
      ItemDescExtFragment addCommodityFragment = ItemDescExtFragment.newInstance(pos_category, pos_item_spu, add);
      ItemDescActivity.startActivity(parentFragment.getContext(), addCommodityFragment);
      // The listener is attached after startActivity returns. On success, the update broadcast
      // goes out 300 ms later with value[0], which must be a POS_Item_Spu, as data.
      addCommodityFragment.setListener(new MySuccessListener() {
         @Override
         public void success(Object... value) {
            parentFragment.postDelayed(new Runnable() {
               @Override
               public void run() {
                  POS_Item_Spu pos_item_sku = (POS_Item_Spu) value[0];

                  Intent intent = new Intent("com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_UPDATE");
                  intent.putExtra("data", pos_item_sku);
                  intent.putExtra("data2", oldCategoryId);
                  LocalBroadcastManager.getInstance(addCommodityFragment.getContext()).sendBroadcast(intent);
               }
            }, 300);
         }

         @Override
         public void fail(Object... values) {

         }
      });
   }


   @Override
   public int getItemViewType(int position) {
      // Data occupies positions 0 to size-1, so position == size is the add tile; with 3 items,
      // positions 0–2 are items and 3 is the tile.
      if (position == getData().size()) {
         return ADD;
      }
      if(getItem(position).isStock()){
         return STOCK;
      }
      return DEFAULT;
   }


   @Override
   public int getItemCount() {
      // One more than the data size for the trailing add tile, so an empty list still shows one
      // tile.
      return getData().size() + 1;
   }


   class MyViewHolder extends BaseViewHolder {
      private View     root;
      private ImageView img_item;
      private TextView mTv_title;
      private TextView mTv_number;
      private TextView mTv_price;
      private ImageView iv_z;
      private ImageView iv_edit;
      private CheckBox editorStatus;

      /**
       * Called from the constructor; every view lookup happens here because the parameterless
       * bindViews override below is empty.
       */
      protected void bindViews(View view) {
         root = view.findViewById(R.id.root);
         img_item = (ImageView) findViewById(R.id.img_item);
         mTv_title = (TextView) view.findViewById(R.id.tv_title);
         mTv_number = (TextView) view.findViewById(R.id.tv_number);
         mTv_price = (TextView) view.findViewById(R.id.tv_price);
         iv_z = (ImageView) view.findViewById(R.id.iv_z);
         iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
         editorStatus = (CheckBox) view.findViewById(R.id.editorStatus);
      }

      public MyViewHolder(View view) {
         super(view);
         bindViews(view);
      }

      @Override
      protected void bindViews() {

      }
   }


   /**
    * Holds the add tile; it binds no views, and onBindViewHolder returns before touching it.
    */
   class AddViewHolder extends BaseViewHolder implements View.OnCreateContextMenuListener {

      public AddViewHolder(View view) {
         super(view);
      }

      @Override
      protected void bindViews() {

      }

      @Override
      public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
      }
   }

}
