/*
 * Builds an editable list of attribute groups inside the LinearLayout passed to bindViews. Each
 * group row has a name field, an input for new values and a horizontal RecyclerView whose adapter
 * holds the group's values as strings and supports drag reordering. No model object is kept per
 * row: getAttrGroup reads names from the EditTexts and values from each adapter to build new
 * DynamicAttr objects. On the first validation failure it shows a toast and returns null.
 * bindViews must be called before attrGroup or getAttrGroup.
 */
package com.evvitor.aibaopos.mvp.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.contract.AttrContract;
import com.evvitor.aibaopos.storage.sql.bean.base.DynamicAttr;
import com.evvitor.aibaopos.view.decoration.DropCallback;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AttrPresenter {

    private AttrContract.View mRootView;

    public AttrPresenter(AttrContract.View rootView) {
        mRootView = rootView;
    }

    /**
     * Stays null until bindViews. Group rows are added to and read from its children.
     */
    private LinearLayout mll_attr;

    public void bindViews(LinearLayout ll_attr) {
        this.mll_attr = ll_attr;
    }

    /**
     * 商品属性组
     *
     * @param attrGroup
     */
    public void attrGroup(DynamicAttr attrGroup) {
        View attrGroupView = View.inflate(mRootView.getC(), R.layout.item_group_attr, null);
        EditText et_attrGroupName = (EditText) attrGroupView.findViewById(R.id.et_attrGroupName);
        EditText et_attr = (EditText) attrGroupView.findViewById(R.id.et_attr);
        Button bt_addAttr = (Button) attrGroupView.findViewById(R.id.bt_addAttr);
        Button bt_deleteAttrGroup = (Button) attrGroupView.findViewById(R.id.bt_deleteAttrGroup);
        RecyclerView rv_attr = (RecyclerView) attrGroupView.findViewById(R.id.rv_attr);

        // A horizontal layout matches the LEFT and RIGHT drag directions given to the touch helper
        // below.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mRootView.getC());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_attr.setLayoutManager(layoutManager);
        et_attrGroupName.setText(attrGroup.getAttrGroupName());
        // Only the value strings are copied into a new list. The passed bean is not stored, so
        // edits live only in the views and the adapter. A null getAllAttr gives an empty list.
        ArrayList<String> attrList = new ArrayList<>();
        if (attrGroup.getAllAttr() != null) {
            for (DynamicAttr.AllAttrBean allAttrBean : attrGroup.getAllAttr()) {
                attrList.add(allAttrBean.getValue());
            }
        }
        AttrAdapter attrAdapter = new AttrAdapter(attrList);
        rv_attr.setAdapter(attrAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new DropCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, attrAdapter));//这里传入拖动的方向。
        itemTouchHelper.attachToRecyclerView(rv_attr);//将ItemTouchHelper绑定到RecyclerView控。
        attrAdapter.setItemTouchHelper(itemTouchHelper);//将ItemTouchHelper传入adapter，方便在拖动的时候开始拖动。

        bt_addAttr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so whitespace-only text counts as empty and focus returns to
                // the field. Values are not checked for duplicates within a group.
                String attr = et_attr.getText().toString().trim();
                if (TextUtils.isEmpty(attr)) {
                    et_attr.requestFocus();
                    T.showShort("请输入属性");
                } else {
                    attrAdapter.insertData(attr);
                    et_attr.setText("");
                }
            }
        });

        bt_deleteAttrGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the view drops the group, because getAttrGroup reads only the current
                // children.
                mll_attr.removeView(attrGroupView);
            }
        });
        mll_attr.addView(attrGroupView);
    }

    /**
     * 获取属性列表
     *
     * @return
     */
    public List<DynamicAttr> getAttrGroup() {
        // Group names must be non-empty and unique. They are compared exactly, without trimming,
        // so "Size" and "Size " count as different. With no groups, the result is an empty list
        // rather than null.
        ArrayList<DynamicAttr> dAttrList = new ArrayList<>();
        HashSet<String> GroupNameSet = new HashSet<>();
        for (int i = 0; i < mll_attr.getChildCount(); i++) {
            DynamicAttr dAttr = new DynamicAttr();
            //每个组
            ViewGroup attrGroup = (ViewGroup) mll_attr.getChildAt(i);

            EditText et_attrGroupName = (EditText) attrGroup.findViewById(R.id.et_attrGroupName);
            String attrGroupName = et_attrGroupName.getText().toString();
            if (TextUtils.isEmpty(attrGroupName)) {
                et_attrGroupName.requestFocus();
                T.showShort("请输入口味组名");
                return null;
            }
            if (GroupNameSet.contains(attrGroupName)) {
                T.showShort("【" + attrGroupName + "】口味组名不能重复");
                return null;
            }else {
                GroupNameSet.add(attrGroupName);
            }
            dAttr.setAttrGroupName(attrGroupName);

            RecyclerView rvAttrList = (RecyclerView) attrGroup.findViewById(R.id.rv_attr);
            // The cast relies on every rv_attr having been given an AttrAdapter in attrGroup.
            BaseAdapter<AttrAdapter.ViewHolder,String> attrAdapter = (BaseAdapter<AttrAdapter.ViewHolder,String>) rvAttrList.getAdapter();

            // Every group needs at least one value. Values are wrapped as AllAttrBean objects in
            // the order the adapter currently holds them.
            List<String> attrs = attrAdapter.getData();
            if (attrs.size() > 0) {
                List<DynamicAttr.AllAttrBean> allAttrBeanList = new ArrayList<>();
                for (String attr : attrs) {
                    DynamicAttr.AllAttrBean allAttrBean = new DynamicAttr.AllAttrBean();
                    allAttrBean.setValue(attr);
                    allAttrBeanList.add(allAttrBean);
                }
                dAttr.setAllAttr(allAttrBeanList);
            } else {
                T.showShort("【" + attrGroupName + "】口味组请添加口味");
                return null;
            }
            dAttrList.add(dAttr);
        }
        return dAttrList;
    }

    /**
     * 商品属性
     */
    class AttrAdapter extends BaseAdapter<AttrAdapter.ViewHolder, String> {

        public AttrAdapter(List<String> data) {
            super(data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_attr, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The value string is captured at bind time, and the delete click removes by that
            // value rather than by position.
            String attr = getItem(position);
            holder.tv.setText(attr);

            holder.tv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    /*当手指按下的时候*/
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mHelper.startDrag(holder);
                    }
                    // Returning false leaves the touch unconsumed, so normal handling continues
                    // after the drag starts.
                    return false;
                }
            });

            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeData(attr);
                }
            });
        }

        class ViewHolder extends BaseViewHolder {
            private TextView tv;
            private ImageView iv_delete;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void bindViews() {
                // This override looks up both child views, and the bind method above uses them.
                tv = (TextView) findViewById(R.id.tv);
                iv_delete = (ImageView) findViewById(R.id.iv_delete);
            }
        }

    }



}
