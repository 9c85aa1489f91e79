/*
 * Shows one category's goods (SPUs) as a five-column grid that can be reordered by dragging, and
 * turns taps into selling, selection or adding goods. A static map caches each category's goods
 * list by category id. setData fills it on a background task, adding an extension record and a
 * price label to each item, then builds the ItemAdapter; getData reads the same map. onAttach must
 * run first, because it loads the category that every loader, receiver action and click path keys
 * on. On the main screen a tap sends the chosen SKU over LocalBroadcastManager or opens a choice
 * dialog; on other screens it toggles selection in the parent ItemsFragment.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.ui.activity.ItemActivity;
import com.evvitor.aibaopos.mvp.ui.activity.ItemDescActivity;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.adapter.ItemAdapter;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.AffirmSKUFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.ComboCandicateFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.bean.pos_item_combo;
import com.evvitor.aibaopos.storage.sql.bean.pos_item_combo_group;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SpuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.Pos_item_spu_extRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_item_comboRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_item_combo_groupRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.view.widget.GridLayoutSpacesItemDecoration;
import com.evvitor.aibaopos.view.widget.MySwipeMenuRecyclerView;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BaseItemGridFragment extends MyFragment implements SwipeItemClickListener {
    private MySwipeMenuRecyclerView mRecyclerView;
    /**
     * Goods to scroll to once the adapter exists. moveToPosition stores it when called before
     * loading finishes, and onPostExecute replays it.
     */
    private POS_Item_Spu moveItem;
    private GridLayoutManager gridLayoutManager;
    /**
     * Column count given to the GridLayoutManager in initRecyclerView. It is read only there, so a
     * change must happen before the view is built.
     */
    protected int SPAN_COUNT = 5;
    private POS_Category posCategory;
    private POS_Item_SpuRead mItemRead;
    private ItemAdapter mAdapter;
    private ItemsFragment parentFragment;
    /**
     * Base action for local broadcasts. It is used bare for sell-a-SKU broadcasts, and with the
     * category id appended as the action this fragment registers for.
     */
    public static final String NAME = "ACTION_ITEM_ADD";
    /**
     * Gate for notifyDataSetChanged: true means the next call does work, and the flag is cleared
     * as soon as a call acts.
     */
    public boolean isRefresh = true;
    /**
     * Static cache of goods lists keyed by category id. It is shared by every instance of this
     * class and outlives view rebuilds.
     */
    public static final HashMap<String, List<POS_Item_Spu>> pos_itemMap = new HashMap<>();

    /**
     * Puts the category under "data2", which onAttach reads back, and the pid under "data".
     */
    public static ItemGridFragment newInstance(POS_Category category, int pid) {
        ItemGridFragment fragment = new ItemGridFragment();
        Bundle args = new Bundle();
        args.putSerializable("data2", category);
        args.putInt("data", pid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the cached list for this category, or queries and caches it on a miss. A list cached
     * here has no extension records or price labels set. setData reuses any cached list as it is.
     */
    public synchronized List<POS_Item_Spu> getData() {
        //如果有值,就取出来,没有,就查询出并且保存到内存里面
        List<POS_Item_Spu> pos_item_spus = pos_itemMap.get(posCategory.getId());
        if (pos_item_spus == null) {
            pos_item_spus = mItemRead.getCategoryId(posCategory.getId());
            pos_itemMap.put(posCategory.getId(), pos_item_spus);
        }
        return pos_item_spus;
    }

    /**
     * Re-arms the gate so the next notifyDataSetChanged acts.
     */
    public void forceNotifyDataSetChanged() {
        isRefresh = true;
        notifyDataSetChanged();
    }

    /**
     * Acts once per armed gate. With an adapter it only rebinds. Before onAttach has set the
     * category, it re-arms the gate so a later call can load. Otherwise it starts the background
     * load in setData.
     */
    public void notifyDataSetChanged() {
        if (isRefresh) {
            isRefresh = false;
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
            else if (posCategory == null) isRefresh = true;
            else setData();
        }
    }

    /**
     * Finds the position with indexOf, so this depends on POS_Item_Spu equality and does nothing
     * when the item is not in the adapter's data.
     */
    public void notifyItemChanged(POS_Item_Spu spu) {
        if (mAdapter != null) {
            int indexOf = mAdapter.getData().indexOf(spu);
            if (indexOf != -1) {
                mAdapter.notifyItemChanged(indexOf);
            }
        }
    }

    public void changeData(POS_Item_Spu spu) {
        if (mAdapter != null) {
            mAdapter.changeData(spu);
        }
    }

    /**
     * Returns the adapter's result, or -1 when the grid has not loaded yet.
     */
    public int removeData(POS_Item_Spu spu) {
        if (mAdapter != null) {
            return mAdapter.removeData(spu);
        }
        return -1;
    }

    /**
     * Returns -1 without an adapter or for a null item; otherwise it returns the adapter's result.
     */
    public int insertData(POS_Item_Spu spu) {
        if (mAdapter != null && spu != null) {
            return mAdapter.insertData(spu);
        }
        return -1;
    }

    //移动到可见范围内
    public int moveToPosition(POS_Item_Spu spu) {
        // Without an adapter the item is kept in moveItem and -1 is returned, and onPostExecute
        // calls this again after loading. Otherwise it scrolls to the item and returns its index,
        // or -1 when the item is absent.
        if (mAdapter != null) {
            moveItem = null;
            int indexOf = mAdapter.getData().indexOf(spu);
            if (indexOf != -1) {
                final int move = indexOf;
                gridLayoutManager.scrollToPosition(indexOf);
                // Waits 300 ms so the cell scrolled to has been laid out before its view holder is
                // looked up.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Flips the cell about its Y axis from 0 to 360 degrees in 500 ms, then
                        // once more in reverse, so it ends at 0 after 1000 ms.
                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 360);
                        valueAnimator.setDuration(500);
                        valueAnimator.setInterpolator(new AccelerateInterpolator());
                        valueAnimator.setRepeatCount(1);
                        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                try {
                                    float curValue = (float) valueAnimator
                                            .getAnimatedValue();
                                    // The holder is null when the cell is not laid out, and the
                                    // resulting exception cancels the animation instead of
                                    // escaping.
                                    mRecyclerView.findViewHolderForAdapterPosition(move).itemView.findViewById(R.id.root).setRotationY(curValue);
                                } catch (Exception e) {
                                    valueAnimator.cancel();
                                }

                            }
                        });
                        valueAnimator.start();
                    }
                }, 300);
            }
            return indexOf;
        } else {
            moveItem = spu;
        }
        return -1;
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // Removes each item in the array from the adapter when one exists, otherwise from the
            // cached category list if setData has cached one, so it does not show them.
            case 201:
                // msg.obj must be a POS_Item_Spu array; the cache branch removes each entry by
                // equals.
                POS_Item_Spu[] posItems = (POS_Item_Spu[]) msg.obj;
                for (POS_Item_Spu item : posItems) {
                    if (mAdapter != null) {
                        mAdapter.removeData(item);
                    } else if (pos_itemMap.containsKey(posCategory.getId())) {
                        getData().remove(item);
                    }
                }
                break;
            default:
                super.handleMessage(msg);
        }
    }

    @Override
    public void onItemClick(final View view, final int position) {
        // Reads the cache directly. When it holds the list, a position equal to its size is the
        // cell after the last goods, which the final branch treats as the add-goods cell. With no
        // cached list, every position is treated as goods.
        List<POS_Item_Spu> pos_item_spus = pos_itemMap.get(posCategory.getId());
        if (pos_item_spus == null || pos_item_spus.size() != position) {
            // A null item from the adapter ends the tap.
            POS_Item_Spu item = mAdapter.getItem(position);
            if (item == null) return;
            //是否主功能页面
            if (mActivity instanceof MainActivity) {
                //询问是否为停止销售状态
                if ("1".equals(item.getStatus())) {
                    T.showShort(getString(R.string.halt_sales));
                    return;
                }
                List<POS_Item_Sku> posSKUs = item.getPosSKU();
                // More than one SKU opens the SKU picker; exactly one SKU goes on to the combo and
                // add-on checks.
                if (posSKUs.size() > 1) {
                    AffirmSKUFragment.newInstance(item).show(getChildFragmentManager(), null);
                } else if (posSKUs.size() == 0) {
                    T.showShort("无sku商品");
                } else {
                    //单规格判断grand,套餐
                    if ( item.getItemType().equals("G")){
                        pos_item_comboRead pos_item_comboRead = new pos_item_comboRead();
                        pos_item_combo_groupRead pos_item_combo_groupRead = new pos_item_combo_groupRead();
                        POS_Item_SkuRead pos_item_skuRead = new POS_Item_SkuRead();
                        String spuId = item.getId();
                        //根据spu_id查询商品的组合数据
                        ArrayList<pos_item_combo> pos_item_combos = pos_item_comboRead.getByRefSpuId(spuId);
                        if (pos_item_combos.size()==0){
                            Log.i("选中套餐","套餐数量为空");
                            return;
                        }
                        //根据spu_id查询商品的组合分组数据
                        ArrayList<pos_item_combo_group> pos_item_combo_groups = pos_item_combo_groupRead.getByRefSpuId(spuId);
                        if (pos_item_combo_groups.size() == 0){
                            Log.i("套餐组","套餐组为空");
                            return;
                        }
                        //根据pos_item_combos里面的itemId获取sku信息
                        String [] items = new String[pos_item_combos.size()];
                        for (int i = 0;i < items.length;i++){
                            items[i] = pos_item_combos.get(i).getItemId();
                        }
                        ArrayList<POS_Item_Sku> pos_item_skus = pos_item_skuRead.getItemSkus(items);
                        //查看组合的fix标记
                        boolean isFix = true;
                        for (pos_item_combo_group posItemComboGroup:pos_item_combo_groups){
                            if (posItemComboGroup.getIsFixedNum() != 1){
                                isFix = false;
                                break;
                            }
                        }
                        //Fragment用LocalBroadcastManager进行数据传输
                        if (isFix){
                            Intent intent = new Intent(NAME);//系统内部通讯
                            intent.putExtra("data", posSKUs.get(0));
                            intent.putExtra("data5", pos_item_skus);
                            //筛选出属于spu下的组合
                            for (pos_item_combo_group pos_item_combo_group:pos_item_combo_groups){
                                ArrayList<pos_item_combo> pos_item_consObject = new ArrayList<>();
                                for (pos_item_combo pos_item_combo:pos_item_combos){
                                    if (pos_item_combo.getGroupId().equals(pos_item_combo_group.getId())){
                                        pos_item_consObject.add(pos_item_combo);
                                    }
                                }
                                pos_item_combo_group.setCombos(pos_item_consObject);
                            }
                            intent.putExtra("ITEM_GROUP", pos_item_combo_groups);
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                        }else {
                            Log.i("hhh","before");
                            ComboCandicateFragment.newInstance(pos_item_combos,pos_item_combo_groups,pos_item_skus,item).show(getChildFragmentManager(), null);
                        }
                    }else {
                        // By operator precedence, the test reads: addition groups exist, or (an
                        // extension record exists with non-empty dynamic attributes and those
                        // attributes are not "[]"). The last clause runs only after the null check
                        // has passed. Either case opens the picker; plain goods are sold directly.
                        if (item.getPosAdditionGroups().size() > 0 || (item.getPos_item_spu_ext() != null && !TextUtils.isEmpty(item.getPos_item_spu_ext().getDynamicAttr())) && !"[]".equals(item.getPos_item_spu_ext().getDynamicAttr())) {
                            AffirmSKUFragment.newInstance(item).show(getChildFragmentManager(), null);
                        } else {
                            // Sells the only SKU through the NAME broadcast.
                            sendBroadcast(posSKUs.get(0));
                        }
                    }
                }
            }
            //否则选择活动页面
            else {
                // Outside MainActivity a tap edits the selection; clicking the cell's checkbox
                // toggles the whole goods.
                AppCompatCheckBox checkBox = (AppCompatCheckBox) view.findViewById(R.id.editorStatus);
                if (mActivity instanceof ItemActivity) {
                    checkBox.performClick();
                } else if (item.getPosSKU().size() > 1) {
                    // Popup rows: row 0 selects all SKUs, row 1 clears them, and each row i from 2
                    // on stands for SKU i-2. A SKU row shows specs1, or a default label when
                    // specs1 is empty.
                    ArrayList<String> arrayList = new ArrayList<String>();
                    arrayList.add("全选");
                    arrayList.add("取消");
                    for (POS_Item_Sku sku : item.getPosSKU()) {
                        if (TextUtils.isEmpty(sku.getSpecs1())) {
                            arrayList.add("默认规格");
                        } else {
                            arrayList.add(sku.getSpecs1());
                        }
                    }
                    final ListPopupWindow mListPop = new ListPopupWindow(getContext());
                    mListPop.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, arrayList) {

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            TextView textView = (TextView) view.findViewById(android.R.id.text1);
                            // Here position is the popup row, not the grid cell, so getColor shows
                            // selected SKUs in red.
                            textView.setTextColor(parentFragment.getResources().getColor(getColor(position, item)));
                            return view;
                        }
                    });
                    mListPop.setWidth(ListPopupWindow.WRAP_CONTENT);
                    mListPop.setHeight(ListPopupWindow.WRAP_CONTENT);
                    mListPop.setAnchorView(view);// 以哪个控件为基准
                    mListPop.setModal(true);
                    mListPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View itemview, int index, long id) {
                            // In this listener, position is still the tapped grid cell and is used
                            // to rebind it; the popup row is index.
                            if (index == 0) {
                                mAdapter.selectSpu(item, true, position);
                            } else if (index == 1) {
                                mAdapter.selectSpu(item, false, position);
                            } else {
                                POS_Item_Sku sku = item.getPosSKU().get(index - 2);
                                sku.setPosSPU(item);
                                // Black means the SKU is not selected now, so the tap selects it;
                                // red deselects it. The cell and the parent's select-all state
                                // update only when setSelectItem reports a change.
                                boolean selected = getColor(index, item) == R.color.text_black;
                                if (parentFragment.setSelectItem(sku, selected)) {
                                    mAdapter.notifyItemChanged(position);
                                    parentFragment.isSelectAll();
                                }
                            }
                            mListPop.dismiss();
                        }
                    });
                    mListPop.show();
                } else {
                    checkBox.performClick();
                }
            }
        } else {
            //添加商品
            if (OnMultiClickListener.isNoFastClick()) {
                // isNoFastClick drops repeated taps, and the staff member needs the P_ADD_COM
                // permission to add goods.
                if (C.posStaff.getPermissions("P_ADD_COM")) {
                    showDesc(null);
                } else {
                    T.showShort(getString(R.string.toast_none_permission));
                }
            }
        }
    }

    /**
     * Maps a popup row to a text colour. Rows 0 and 1 are always black. A SKU row is red when the
     * goods the parent returns from getSelect list that SKU.
     */
    public int getColor(int index, POS_Item_Spu item) {
        if (index != 0 && index != 1) {
            POS_Item_Sku sku = item.getPosSKU().get(index - 2);
            POS_Item_Spu posItemSpu = parentFragment.getSelect(item);
            if (posItemSpu != null && posItemSpu.getPosSKU().contains(sku)) {
                return R.color.text_red;
            } else {
                return R.color.text_black;
            }
        } else {
            return R.color.text_black;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 551 forwards the returned intent unchanged as a local broadcast; other
        // results are ignored.
        if (resultCode == 551) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(data);
        }
    }

    /**
     * Sells one SKU: receivers of NAME get it under "data".
     */
    private void sendBroadcast(POS_Item_Sku pos_item_sku) {
        Intent intent = new Intent(NAME);//系统内部通讯
        intent.putExtra("data", pos_item_sku);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * 概述:根据Spu设置值，设置为null表示添加一个Spu
     */
    private void showDesc(final POS_Item_Spu item) {
        // A null item opens the editor in add mode. On success it waits 300 ms, then broadcasts
        // one of two actions: the update action with the goods and the category id when editing,
        // or the add action with the goods when adding.
        final ItemDescExtFragment fragment = ItemDescExtFragment.newInstance(posCategory, null, item == null);
        ItemDescActivity.startActivity(getContext(), fragment);
        fragment.setListener(new MySuccessListener() {
            @Override
            public void success(final Object... params) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        POS_Item_Spu pos_item_spu = (POS_Item_Spu) params[0];
                        Intent intent;
                        if (item != null) {
                            intent = new Intent("com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_UPDATE");//系统内部通讯
                            intent.putExtra("data", pos_item_spu);
                            intent.putExtra("data2", posCategory.getId());
                        } else {
                            intent = new Intent("com.evvitor.aibaopos.mvp.ui.fragment.ItemsFragment.ACTION_ITEM_ADD");//系统内部通讯
                            intent.putExtra("data", pos_item_spu);
                        }
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    }
                }, 300);
            }

            @Override
            public void fail(Object... res) {

            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_item_grid;
    }

    @Override
    protected void bindViews() {
        mRecyclerView = (MySwipeMenuRecyclerView) findViewById(android.R.id.list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // posCategory comes from onAttach, which runs before this. The action is therefore NAME
        // plus the category id that onReceive checks, and onDestroyView unregisters it.
        registerReceiver(NAME.concat(posCategory.getId()));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        initRecyclerView();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegisterReceiver();
    }

    private void initRecyclerView() {
        mRecyclerView.setSwipeItemClickListener(this);

        // Exceptions thrown while laying out children are printed and swallowed, so a layout error
        // does not stop the screen.
        gridLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mRecyclerView.setLayoutManager(gridLayoutManager);

        mRecyclerView.setHasFixedSize(true);
        int spacing = 5;
        // Spacing of 5 on both axes between cells.
        mRecyclerView.addItemDecoration(new GridLayoutSpacesItemDecoration(spacing, spacing));

        mRecyclerView.setOnItemMoveListener(getItemMoveListener());// 监听拖拽，更新UI。
        mRecyclerView.setOnItemStateChangedListener(getOnItemStateChangedListener());// 监听拖拽，更新UI。
        mRecyclerView.setLongPressDragEnabled(true);// 拖拽排序，默认关闭。
        // a page whose view the pager rebuilds keeps the adapter it already loaded
        if (mAdapter != null) mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * 监听拖拽，更新UI和数据源。
     */
    protected OnItemMoveListener getItemMoveListener() {
        return new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Subtracting the header count turns positions into data indices. An index equal
                // to the data size is the trailing add cell, which can neither move nor take a
                // drop.
                int fromPos = srcHolder.getAdapterPosition() - mRecyclerView.getHeaderItemCount();
                int toPos = targetHolder.getAdapterPosition() - mRecyclerView.getHeaderItemCount();
                if (fromPos == mAdapter.getData().size()) return false;
                if (toPos == mAdapter.getData().size()) return false;
                //这个交换实在adpter里面进行的
                if (fromPos < toPos) {
                    for (int i = fromPos; i < toPos; i++) {
                        Collections.swap(mAdapter.getData(), i, i + 1);
                    }
                } else {
                    for (int i = fromPos; i > toPos; i--) {
                        Collections.swap(mAdapter.getData(), i, i - 1);
                    }
                }
                mAdapter.notifyItemMoved(fromPos, toPos);

                // Saves the new order of the whole list, passing mHandler.
                FrontProxy.instance().sortPOS_Item(mAdapter.getData(), mHandler);
                return true;// 返回true，表示数据交换成功，ItemView可以交换位置。
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }
        };
    }

    protected OnItemStateChangedListener getOnItemStateChangedListener() {
        return new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    // 拖拽的时候背景就透明了，这里我们可以添加一个深色背景。
                    viewHolder.itemView.setBackgroundResource(R.color.rv_item_drag);
                } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    // 在手松开的时候还原背景。
                    viewHolder.itemView.setBackgroundResource(R.drawable.rv_item_selector);
                }
            }
        };
    }

    /**
     * Task of the latest load started by setData.
     */
    AsyncTask<Void, Void, List<POS_Item_Spu>> mAsyncTask;

    private void setData() {
        mAsyncTask = new AsyncTask<Void, Void, List<POS_Item_Spu>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected List<POS_Item_Spu> doInBackground(Void... params) {
                // On the background thread it reuses the cached list, or queries the list, adds
                // each item's extension record and price label, then caches it.
                List<POS_Item_Spu> datum = pos_itemMap.get(posCategory.getId());
                if (datum == null) {
                    datum = mItemRead.getCategoryId(posCategory.getId());

                    Pos_item_spu_extRead pos_item_spu_extRead = new Pos_item_spu_extRead();
                    for (POS_Item_Spu item : datum) {
                        item.setPos_item_spu_ext(pos_item_spu_extRead.spuId(item.getId()));
                        List<POS_Item_Sku> posSKUs = item.getPosSKU();
                        // One SKU shows its retail price, and several show a range. For example,
                        // prices 12, 8 and 10 sort to 8, 10, 12, giving 8~12 with each end
                        // formatted with C.currency. Goods with no SKU keep their price.
                        if (posSKUs.size() == 1) {
                            item.setPrice(Decimal.money￥(C.currency, posSKUs.get(0).getRetailPrice()));
                        } else if (posSKUs.size() > 1) {
                            double[] tmp = new double[posSKUs.size()];
                            for (int i = 0; i < posSKUs.size(); i++) {
                                tmp[i] = posSKUs.get(i).getRetailPrice();
                            }
                            Arrays.sort(tmp);
                            item.setPrice(Decimal.money￥(C.currency, tmp[0]).concat("~").concat(Decimal.money￥(C.currency, tmp[tmp.length - 1])));
                        }
                    }
                    pos_itemMap.put(posCategory.getId(), datum);
                }

                return datum;
            }

            @Override
            protected void onPostExecute(List<POS_Item_Spu> pos_itemList) {
                super.onPostExecute(pos_itemList);
                // Back on the main thread, the adapter wraps the loaded list, then any scroll
                // request saved before loading is replayed.
                mAdapter = new ItemAdapter(pos_itemList, parentFragment, posCategory.getId());
                mRecyclerView.setAdapter(mAdapter);
                if (moveItem != null) BaseItemGridFragment.this.moveToPosition(moveItem);


            }
        };
        mAsyncTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        // The parent must be an ItemsFragment for this cast to succeed. The category and reader
        // are set here because the receiver, the loader and the click paths all need them.
        parentFragment = (ItemsFragment) getParentFragment();
        posCategory = (POS_Category) args.getSerializable("data2");
        mItemRead = new POS_Item_SpuRead();
    }


    @Override
    protected void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        // For this category's action it rebinds the last two adapter positions, for example 10 and
        // 11 when the adapter has 12 items.
        if (NAME.concat(posCategory.getId()).equals(intentAction)) {
            if (mAdapter != null)
                mAdapter.notifyItemRangeChanged(mAdapter.getItemCount() - 2, 2);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
