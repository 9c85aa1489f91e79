/*
 * Lets the user fill a set meal: each combo group lists child items, and single taps add portions
 * while double taps remove them. A worker thread first groups the combos by groupId, maps SKUs by
 * id and attaches each group's children, then posts message 1 so initMap runs on the handler's
 * thread. initMap preselects the required items of fixed-number groups and fills mSelectNumMap,
 * after which GroupAdapter shows one row per group with a CombosAdapter grid inside. The tap
 * handlers keep four structures in step: the per-group selectedNum, mSelectNumMap, mSelectedCombos
 * and mSelectedSkuNum. The OK button checks the totals and sends everything in a local
 * ACTION_ITEM_ADD broadcast.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.bean.pos_item_combo;
import com.evvitor.aibaopos.storage.sql.bean.pos_item_combo_group;
import com.evvitor.baselibrary.util.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 套餐选择
 */

public class ComboCandicateFragment extends MyDialogFragment {
    /**
     * These bundle keys are shared by newInstance and onCreate. Changing one side alone makes
     * onCreate read null.
     */
    private static final String CHOOSE_ITEM = "data";
    private static final String GROUP_BUNDLE = "data2";
    private static final String EXTRA_ALL_SKU="data3";
    private static final String SPU="data4";
    private ArrayList<pos_item_combo> mItemCombos;//套餐组合数据
    private ArrayList<pos_item_combo_group> mItemGroups;//套餐组合组数据 设置必选商品时将同步更新该数据及分组的已选数量
    private ArrayList<POS_Item_Sku> mItemSkus;//所有商品数据信息
    private POS_Item_Spu mItemSpu;//当前商品信息
    private HashMap<String, POS_Item_Sku> mSkuMap = new HashMap<>();//商品信息映射表
    private HashMap<String, ArrayList<pos_item_combo>> mGroupCombosMap = new HashMap<>();//同一套餐组合分组下的具体子选项
    /**
     * Keyed first by group index in mItemGroups (the same as the adapter position), then by child
     * index within that group's combos. The value is the count chosen for that child.
     */
    private Map<Integer, Map<Integer, Integer>> mSelectNumMap = new HashMap<>();//分组下套餐选择的数量，以便增加选择之后设置显示的数量
    private GroupAdapter mGroupAdapter;
    private ArrayList<POS_Item_Sku> mSelectedCombos = new ArrayList<>();//页面选择的商品对象列表
    private HashMap<String, Integer> mSelectedSkuNum = new HashMap<>();//用户选择的套餐商品及数量

    /**
     * Bound to the looper of the thread that constructs the fragment, so initMap runs there rather
     * than on WorkThread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    initMap();
                    break;
            }
        }
    };

    public static ComboCandicateFragment newInstance(ArrayList<pos_item_combo> combos,
                                                     ArrayList<pos_item_combo_group> groups,
                                                     ArrayList<POS_Item_Sku> skus,
                                                     POS_Item_Spu spu) {
        Bundle args = new Bundle();
        args.putSerializable(CHOOSE_ITEM, combos);
        args.putSerializable(GROUP_BUNDLE, groups);
        args.putSerializable(EXTRA_ALL_SKU, skus);
        args.putSerializable(SPU,spu);
        ComboCandicateFragment fragment = new ComboCandicateFragment();
        fragment.setArguments(args);
        Log.i("hhh", "newInstance");
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are unchecked casts, so the bundle must have been filled by newInstance.
        mItemCombos = (ArrayList<pos_item_combo>) getArguments().getSerializable(CHOOSE_ITEM);
        mItemGroups = (ArrayList<pos_item_combo_group>) getArguments().getSerializable(GROUP_BUNDLE);
        mItemSkus = (ArrayList<POS_Item_Sku>) getArguments().getSerializable(EXTRA_ALL_SKU);
        mItemSpu = (POS_Item_Spu) getArguments().getSerializable(SPU);
        Log.i("hhh", "onCreate");
    }

    @Override
    public void bindViews() {
        super.bindViews();
        mGroupAdapter = new GroupAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_combo_candicate);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mGroupAdapter);
        int[] array = {R.id.btn_combo_select_ok};
        // Registers the OK button; onMultiClick handles its taps.
        setViewClick(array);
    }

    @Override
    protected void initView() {
        super.initView();
        // The maps are built off the UI thread. getItemCount stays 0 until initMap runs, so no row
        // binds against half-built maps.
        new WorkThread().start();
    }

    /**
     * 在后台生成分组与子选项、商品id与商品的映射表，完成后通知主线程初始化
     */
    public class WorkThread extends Thread {
        @Override
        public void run() {
            super.run();

            // Groups combos by groupId. For example, c1(A), c2(A) and c3(B) give A→[c1,c2] and
            // B→[c3]. Putting an existing list back under its own key changes nothing.
            ArrayList<pos_item_combo> ss = mItemCombos;
            int num = ss.size();
            for (int i = 0; i < num; i++) {
                pos_item_combo combo = ss.get(i);
                String groupId = combo.getGroupId();
                ArrayList<pos_item_combo> combos = null;
                if (mGroupCombosMap.containsKey(groupId)) {
                    combos = mGroupCombosMap.get(groupId);  //添加到现成的组中
                    if (combos != null) combos.add(combo);
                } else {
                    combos = new ArrayList<>();
                    combos.add(combo);
                }
                mGroupCombosMap.put(groupId, combos);
            }

            // Lets the adapters and tap handlers look up a SKU by item id.
            for (POS_Item_Sku item : mItemSkus) {
                mSkuMap.put(item.getId(), item);
            }

            // Each group gets its own children, or an empty list when no combo names it, so
            // initMap can call combos.size() without a null check.
            for (pos_item_combo_group group : mItemGroups) {
                String id = group.getId();
                ArrayList<pos_item_combo> childs = mGroupCombosMap.get(id);
                if (childs == null) childs = new ArrayList<>();
                group.setCombos(childs);
            }
            Log.i("hhh", "doInBackground-");
            Message msg = Message.obtain();
            msg.what = 1;
            // Message 1 is the only code the handler acts on; it triggers initMap.
            handler.sendMessage(msg);
        }
    }

    //初始化各分组的选择数量，固定数量的必选商品默认选中
    public void initMap() {
        // The title is set before the early return, so it shows even for a combo without groups.
        mToolbar.setTitle(mItemSpu.getItemName());
        if (mItemGroups == null || mItemGroups.size() == 0) return;

        int i, len = mItemGroups.size();
        for (i = 0; i < len; i++) {
            Map<Integer, Integer> sequence = new HashMap<>();
            int j;
            pos_item_combo_group group = mItemGroups.get(i);

            int isFixed = group.getIsFixedNum();
            ArrayList<pos_item_combo> combos = group.getCombos();
            int csize = combos.size();
            for (j = 0; j < csize; j++) {
                pos_item_combo combo = combos.get(j);
                String itemId = combo.getItemId();
                int isMust = combo.getIsMust();
                // Only a must-choose child of a fixed-number group is preselected. For example, a
                // fixed group with a required child (mustNum 2) and an optional one ends with
                // selectedNum raised by 2, sequence {0:2, 1:0}, and the SKU recorded with count 2.
                if (isMust == 1 && isFixed == 1)   //必选商品，且分组为固定数量
                {
                    int mustNum = combo.getMustNum();
                    int sum = group.getSelectedNum() + mustNum;
                    group.setSelectedNum(sum);
                    sequence.put(j, mustNum);//加到已选中
                    POS_Item_Sku itemSku = mSkuMap.get(itemId);
                    mSelectedCombos.add(itemSku);
                    mSelectedSkuNum.put(itemId, mustNum);
                    // Each changed group is redrawn; rows are shown once all counts are built.
                    mGroupAdapter.notifyItemChanged(i);
                } else sequence.put(j, 0);
            }
            mSelectNumMap.put(i, sequence);
        }
        // Once at least one group has an entry, getItemCount switches from 0 to the group count,
        // so this call makes the rows appear.
        mGroupAdapter.notifyDataSetChanged();

    }

    class GroupAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflate = LayoutInflater.from(parent.getContext());
            View view = inflate.inflate(R.layout.combo_items_level1, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.bind(mItemGroups.get(position), position);
        }

        @Override
        public int getItemCount() {
            // Stays 0 until initMap has filled mSelectNumMap.
            return mItemGroups == null || mSelectNumMap.isEmpty() ? 0 : mItemGroups.size();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name_tv = (TextView) itemView.findViewById(R.id.name_tv);
        TextView remark_tv = (TextView) itemView.findViewById(R.id.remark_tv);
        TextView remark2_tv = (TextView) itemView.findViewById(R.id.remark2_tv);
        GridView grid_view = (GridView) itemView.findViewById(R.id.myGridView);

        public MyViewHolder(View itemView) {
            super(itemView);
        }

        void bind(pos_item_combo_group group, int position) {
            Log.i("bind 套餐组", String.valueOf(position));
            name_tv.setText(group.getComboName());
            // Shows the group's required count next to the running selectedNum. Both are refreshed
            // each time notifyItemChanged rebinds the row.
            remark_tv.setText("必选".concat(String.valueOf(group.getMustNum())).concat("份"));
            remark2_tv.setText("已选".concat(String.valueOf(group.getSelectedNum())).concat("份"));
            grid_view.setFocusable(false);
            // A new CombosAdapter is made on each bind and carries the group position, which the
            // tap handlers use as the mSelectNumMap key.
            CombosAdapter combosAdapter = new CombosAdapter(position, group.getCombos());
            grid_view.setAdapter(combosAdapter);
        }
    }

    class CombosAdapter extends BaseAdapter {
        private int parentPosition;
        List<pos_item_combo> children;

        public CombosAdapter(int parentPosition, List<pos_item_combo> children) {
            this.parentPosition = parentPosition;
            this.children = children;
        }

        @Override
        public int getCount() {
            return children.size();
        }

        @Override
        public pos_item_combo getItem(int position) {
            return children.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View inflate = LayoutInflater.from(mActivity).inflate(R.layout.combo_items_level2, parent, false);
            TextView name = (TextView) inflate.findViewById(R.id.tv_content);
            TextView selectedNum = (TextView) inflate.findViewById(R.id.tvSelectedNum);
            POS_Item_Sku child = mSkuMap.get(children.get(position).getItemId());
            name.setText(child.getItemName());

            Map<Integer, Integer> sequence = mSelectNumMap.get(parentPosition);
            if (sequence != null && sequence.containsKey(position)) {
                Integer sn = sequence.get(position);
                // Only children with a positive count are highlighted and show a number. The view
                // is freshly inflated, so the others keep the layout defaults.
                if (sn != null && sn > 0) {
                    name.setSelected(true);
                    selectedNum.setText(String.valueOf(sn));
                }
            }

            // OnDoubleClickListener routes touches to onClick, which adds a portion, and
            // onDoubleClick, which removes one.
            inflate.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
                @Override
                public void onDoubleClick() {

                    Log.i("click minus", "p_position:" + parentPosition + "|position:" + position);

                    //减少选择数量，删除以后需要手动同步已选列表并刷新界面

                    Map<Integer, Integer> sequence = mSelectNumMap.get(parentPosition);
                    // Returns quietly when initMap has left no counts for this group.
                    if (sequence == null || sequence.size() <= 0) return;

                    pos_item_combo_group group = mItemGroups.get(parentPosition);
                    pos_item_combo combo = group.getCombos().get(position);
                    String itemId = combo.getItemId();


                    // The step is 1, or mustNum for a required child of a fixed group, so
                    // preselected portions are removed as one block.
                    int num = 1;
                    int isFixed = group.getIsFixedNum();
                    int isMust = combo.getIsMust();
                    if (isFixed == 1 && isMust == 1) {
                        num = combo.getMustNum();
                    }
                    int isReplace = group.getCanDuplicate();
                    int m = -1;
                    int len = mSelectedCombos.size();
                    // Finds the SKU in the shared selection list; m stays -1 when it is absent.
                    for (int i = 0; i < len; i++) {
                        POS_Item_Sku sku = mSelectedCombos.get(i);
                        if (sku.getId().equals(itemId)) {
                            m = i;
                            break;
                        }
                    }
                    //已有
                    Integer i = sequence.get(position);//为空时按0处理
                    // A missing count is treated as 0, which goes to the else branch and refuses
                    // the removal.
                    if (i == null) i = 0;
                    if (i > 0) {
                        int sum = group.getSelectedNum() - num;
                        group.setSelectedNum(sum);
                        int ix = i - num;
                        // The SKU leaves mSelectedCombos when the group total reaches 0, when the
                        // group forbids duplicates, or when this child's count hits 0. For
                        // example, with duplicates allowed, a count of 3 and a group total of 3
                        // become 2 and 2, and the SKU stays.
                        if (m >= 0 && (sum == 0 || isReplace == 0 || ix == 0))  //删除已添加商品
                            mSelectedCombos.remove(m);
                        sequence.put(position, ix);
                    }else {
                        T.showShort("0商品数量，操作无效");
                        return;
                    }
                    //更新设置数量
                    i = sequence.get(position);
                    // Keeps mSelectedSkuNum in line with the new count. A zero count drops the
                    // key, so commitSkus skips it.
                    if (i > 0) mSelectedSkuNum.put(itemId, i);
                    else mSelectedSkuNum.remove(itemId);

                    mGroupAdapter.notifyItemChanged(parentPosition);//设置选择之后刷新GV
                }

                @Override
                public void onClick() {

                    Log.i("click", "p_position:" + parentPosition + "|position:" + position);
                    //所选组增加后超出数量则无法增加；已选中已有该商品且分组不允许重复时也无法增加

                    Map<Integer, Integer> sequence = mSelectNumMap.get(parentPosition);
                    if (sequence == null || sequence.size() <= 0) return;

                    pos_item_combo_group group = mItemGroups.get(parentPosition);
                    pos_item_combo combo = group.getCombos().get(position);
                    String itemId = combo.getItemId();

                    int num = 1;
                    int isMust = combo.getIsMust();
                    int isFixed = group.getIsFixedNum();
                    if (isFixed == 1 && isMust == 1) {
                        num = combo.getMustNum();
                    }

                    int sum = group.getSelectedNum();
                    // f is the group total after the tap and must not exceed the group's mustNum.
                    // For example, with mustNum 3, selected 2 and num 1, f is 3 and is accepted;
                    // the next tap gives 4 and is refused.
                    int f = sum + num;
                    int sf = group.getMustNum();
                    if (f > sf) {
                        T.showShort("当前分组商品已经选择完成");
                        return;
                    }

                    boolean contains = false;
                    // The search covers the SKUs chosen in every group, so a SKU already picked
                    // elsewhere counts as present.
                    for (POS_Item_Sku sku : mSelectedCombos) {
                        if (sku.getId().equals(itemId)) {
                            contains = true;
                            break;
                        }
                    }

                    if (!contains)
                        mSelectedCombos.add(mSkuMap.get(itemId));
                    else {
                        int isReplace = group.getCanDuplicate();
                        // A present SKU in a group with canDuplicate 0 is refused before any count
                        // changes.
                        if (isReplace == 0) {
                            T.showShort("该套餐分组商品不允许重复选择");
                            return;
                        }
                    }

                    group.setSelectedNum(f);//已选数量增加

                    //更新设置数量
                    Integer i = sequence.get(position);//为空时按0处理
                    if (i == null) i = 0;
                    //设置数量
                    i += num;
                    sequence.put(position, i);
                    // Stored under the item id, which is the key commitSkus looks up for each
                    // selected SKU.
                    mSelectedSkuNum.put(itemId, i);
                    mGroupAdapter.notifyItemChanged(parentPosition);//设置选择之后刷新GV

                }
            }));

            return inflate;
        }
    }

    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            // The OK button registered in bindViews submits the selection.
            case R.id.btn_combo_select_ok: {
                commitSkus();
                break;
            }
            default:
                super.onMultiClick(v);
        }
    }

    //提交商品
    private void commitSkus() {
        //先判断用户选择的商品是否达标
        int allSelectedNum = 0;
        // Totals the counts of the SKUs still in mSelectedCombos, looking each up by id in
        // mSelectedSkuNum. With nothing selected the total is 0 and the method stops with a toast.
        for (POS_Item_Sku sku : mSelectedCombos) {
            String id = sku.getId();
            if (mSelectedSkuNum.containsKey(id)) {
                Integer sj = mSelectedSkuNum.get(id);
                int i = sj == null ? 0 : sj;
                allSelectedNum += i;
            }
        }
        if (allSelectedNum == 0) {
            T.showShort("请按要求选择商品");
            return;
        }
        int sum = 0, i, len1 = mItemGroups.size();
        for (i = 0; i < len1; i++) {
            pos_item_combo_group group = mItemGroups.get(i);
            sum += group.getMustNum();
        }
        // Only the grand total is compared. For example, with groups needing 2 and 1, a total of
        // at least 3 passes; onClick already caps each group at its own mustNum.
        boolean success = allSelectedNum < sum ? false : true;
        if (!success) {
            T.showShort("请按要求选择商品");
            return;
        }
        //以广播为主，带上选中商品对象、套餐组内容
        Intent intent = new Intent("ACTION_ITEM_ADD");
        // The SPU's first SKU goes under "data", so getPosSKU() must hold at least one entry.
        intent.putExtra("data", (Serializable) mItemSpu.getPosSKU().get(0));
        intent.putExtra("data5", mSelectedCombos);   //套餐商品
        intent.putExtra("ITEM_GROUP", mItemGroups); //套餐组
        intent.putExtra("SELECT_QTY", mSelectedSkuNum);  //套餐商品对应的数量

        Context context = getContext();
        // Without a context the broadcast is skipped, but the dialog still closes.
        if(context!=null) LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        dismiss();
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_combo_candicate;
    }
}
