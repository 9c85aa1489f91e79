/*
 * Lets the user pick one SKU of a product passed in as a serialized SPU, plus optional dynamic
 * attributes and add-on items. SKUs appear as tags in a flow layout, with the first default SKU
 * preselected. Each attribute group and each addition group gets a RecyclerView row with its own
 * tag layout. Their selections are gathered in selectedMap, keyed by attribute group name or by
 * addition group id. On OK, the first selected SKU gets its parent SPU attached and is sent as a
 * local "ACTION_ITEM_ADD" broadcast, with the map under "data4" when it is not empty, and the
 * dialog closes.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_addition;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_addition_group;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_spu_ext;
import com.evvitor.aibaopos.storage.sql.bean.base.DynamicAttr;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/***
 * 单个商品 多种规格
 *
 */
public class AffirmSKUFragment extends MyDialogFragment {
    private TagFlowLayout mFlowLayout;
    private List<POS_Item_Sku> pos_item_skus;
    private TagAdapter<POS_Item_Sku> adapter;

    private POS_Item_Spu itemSpu;
    private RecyclerView lv_attr;
    private CommonAdapter<DynamicAttr> attrAdapter;
    /**规则选择*/
    private HashMap<String, Set<Integer>> selectedMap;

    private List<Pos_item_addition_group> additionGroups;
    /**
     * Parallel to additionGroups: index i holds the additions of group i, and the row binder uses
     * the same position to fetch the group.
     */
    private ArrayList<List<Pos_item_addition>> itemAdditions;
    private CommonAdapter<List<Pos_item_addition>> additionAdapter;
    private RecyclerView mListView;
    private Pos_item_spu_ext spuExt;

    public AffirmSKUFragment() {
    }

    /**
     * The SPU travels as a Serializable under "data"; onCreate reads it back from the arguments,
     * so the dialog must be built through this factory.
     */
    public static AffirmSKUFragment newInstance(POS_Item_Spu itemSpu) {
        Bundle args = new Bundle();
        args.putSerializable("data", itemSpu);
        AffirmSKUFragment fragment = new AffirmSKUFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemSpu = (POS_Item_Spu) getArguments().getSerializable("data");
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // mToolbar comes from the base dialog class.
        mToolbar.setTitle(itemSpu.getItemName());
        setViewClick(R.id.bt_ok);
        mFlowLayout = findViewById(R.id.id_flowlayout);
        lv_attr = findViewById(R.id.lv_attr);
        mListView = findViewById(R.id.lv_addition);
        pos_item_skus = itemSpu.getPosSKU();
        adapter = new TagAdapter<POS_Item_Sku>(pos_item_skus) {
            @Override
            public View getView(FlowLayout parent, int position, POS_Item_Sku pos_item_sku) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tv, mFlowLayout, false);
                // Tag text is specs1 (an empty string when null), a space, then the retail price
                // formatted with C.currency. For example, specs1 "Large" gives "Large " followed
                // by the price.
                tv.setText((pos_item_sku.getSpecs1() == null ? "" : pos_item_sku.getSpecs1())
                        .concat(" ")
                        .concat(Decimal.money￥(C.currency, pos_item_sku.getRetailPrice())));
                return tv;
            }
        };

        /**默认选中*/
        for (int i = 0; i < pos_item_skus.size(); i++) {
            if (pos_item_skus.get(i).isDefault()) {
                adapter.setSelectedList(i);
                break;
            }
        }
        // The preselection is set on the adapter before it is attached to the layout.
        mFlowLayout.setAdapter(adapter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_affirm_sku;
    }

    @Override
    protected void initView() {
        super.initView();
        // Created before the two list adapters because their row binders read from it. A new map
        // on each initView drops any earlier choices.
        selectedMap = new HashMap<>();
        initAttrView();
        initAdditionView();
    }

    private void initAttrView() {
        spuExt = itemSpu.getPos_item_spu_ext();
        // When the SPU has no extension or no dynamic attribute list, no attribute list is set up
        // and attrAdapter stays null.
        if (spuExt != null) {
            List<DynamicAttr> posDynamicAttr = spuExt.getPosDynamicAttr();
            if (posDynamicAttr != null) {
                attrAdapter = new CommonAdapter<DynamicAttr>(getActivity(),
                        R.layout.item_for_listview,
                        posDynamicAttr) {
                    @Override
                    protected void convert(ViewHolder holder, DynamicAttr dynamicAttr, int position) {
                        TextView tv_title = holder.getView(R.id.tv_title);
                        tv_title.setText(dynamicAttr.getAttrGroupName());
                        TagFlowLayout flowLayout = holder.getView(R.id.id_tagflowlayout);
                        List<DynamicAttr.AllAttrBean> allAttr = dynamicAttr.getAllAttr();
                        TagAdapter<DynamicAttr.AllAttrBean> adapter = new TagAdapter<DynamicAttr.AllAttrBean>(allAttr) {
                            @Override
                            public View getView(FlowLayout parent, int position, DynamicAttr.AllAttrBean allAttrBean) {
                                TextView tv = (TextView) mInflater.inflate(R.layout.tv, parent, false);
                                tv.setText(allAttrBean.getValue());
                                return tv;
                            }
                        };
                        flowLayout.setAdapter(adapter);
                        // Rows are rebound when scrolled back into view, so the saved set for this
                        // group is reapplied to the new tag adapter.
                        Set<Integer> set = selectedMap.get(dynamicAttr.getAttrGroupName());
                        adapter.setSelectedList(set);
                        flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                            @Override
                            public void onSelected(Set<Integer> selectPosSet) {
                                // Each selection change replaces the whole stored set for the
                                // group, keyed by the group name.
                                selectedMap.put(dynamicAttr.getAttrGroupName(), selectPosSet);
                            }
                        });
                    }
                };
                lv_attr.setLayoutManager(new LinearLayoutManager(getContext()));
                lv_attr.setAdapter(attrAdapter);
            }
        }
    }

    private void initAdditionView() {
        additionGroups = itemSpu.getPosAdditionGroups();
        itemAdditions = new ArrayList<List<Pos_item_addition>>();
        for (Pos_item_addition_group additionGroup : additionGroups) {
            // Builds the per-group addition lists in the same order as additionGroups so that
            // positions line up.
            itemAdditions.add(additionGroup.getPos_item_addition());
        }
        // The addition list is only set up when at least one addition group exists.
        if (additionGroups.size() > 0) {
            mListView.setLayoutManager(new LinearLayoutManager(getContext()));
            additionAdapter = new CommonAdapter<List<Pos_item_addition>>(getActivity(),
                    R.layout.item_for_listview,
                    itemAdditions) {
                @Override
                protected void convert(ViewHolder holder, List<Pos_item_addition> pos_item_additions, int position) {
                    final Pos_item_addition_group additionGroup = additionGroups.get(position);
                    TextView tv_title = holder.getView(R.id.tv_title);
                    tv_title.setText(additionGroup.getGroupName());
                    TagFlowLayout flowLayout = holder.getView(R.id.id_tagflowlayout);
                    TagAdapter<Pos_item_addition> adapter = new TagAdapter<Pos_item_addition>(pos_item_additions) {
                        @Override
                        public View getView(FlowLayout parent, int position, Pos_item_addition pos_item_addition) {
                            TextView tv = (TextView) mInflater.inflate(R.layout.tv, parent, false);
                            tv.setText(pos_item_addition.getAdditionName());

                            // The price is appended only when it is above zero; additions at zero
                            // or below show just their name.
                            if (pos_item_addition.getPrice() > 0) {
                                tv.append(" ".concat(MyDecimal.getMoney￥(pos_item_addition.getPrice())));
                            }
                            return tv;
                        }
                    };
                    flowLayout.setAdapter(adapter);
                    // Addition choices share selectedMap with attribute choices but are keyed by
                    // group id instead of a name.
                    Set<Integer> set = selectedMap.get(additionGroup.getId());
                    adapter.setSelectedList(set);
                    flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                        @Override
                        public void onSelected(Set<Integer> selectPosSet) {
                            selectedMap.put(additionGroup.getId(), selectPosSet);
                        }
                    });
                }
            };
            mListView.setAdapter(additionAdapter);

        }
    }


    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                ok();
                break;
            default:
                super.onMultiClick(v);
        }
    }

    private void ok() {
        Set<Integer> selectedList = mFlowLayout.getSelectedList();
        if (selectedList.size() == 0) {
            T.showShort("请选择规格");
        } else {
            // Takes whichever position the selected set's iterator returns first and looks up that
            // SKU.
            POS_Item_Sku pos_SPU = pos_item_skus.get(selectedList.iterator().next());
            // Attaches the parent SPU so that the broadcast SKU carries its product.
            pos_SPU.setPosSPU(itemSpu);


            Intent intent = new Intent("ACTION_ITEM_ADD");
            intent.putExtra("data", pos_SPU);
            // "data4" is only added when something was chosen, so receivers must handle it being
            // absent.
            if (selectedMap != null && selectedMap.size() > 0)
                intent.putExtra("data4", selectedMap);


            // LocalBroadcastManager delivers only to receivers registered in this app process.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            dismiss();
        }
    }
}
