/*
 * Builds and reads back an editable two-level form of addition groups, each holding addition
 * items, inside the LinearLayout given to bindViews. Each inflated row keeps its model bean as the
 * view tag, and text watchers write edits straight into that bean, so the beans hold the form's
 * live state. getAddition walks the rows in display order, validates them, gives missing ids a
 * UUID, links items to their group and fills the caller's list. reset reuses getAddition, then
 * re-renders the groups with fresh ids and cleared refSpuId. bindViews must run before
 * additionGroup, getAddition or reset, since all three use the bound layout.
 */
package com.evvitor.aibaopos.mvp.presenter;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.contract.AdditionContract;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_addition;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_addition_group;
import com.evvitor.baselibrary.callback.AfterTextWatcher;
import com.evvitor.baselibrary.callback.TwoDecimalTextWatcher;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.SerializeUtils;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;

public class AdditionPresenter {

    /**
     * Used only for getC(), the Context that row layouts are inflated with.
     */
    private AdditionContract.View mRootView;

    public AdditionPresenter(AdditionContract.View rootView) {
        mRootView = rootView;
    }

    /**
     * Parent of all group rows. It stays null until bindViews, and getAddition reads groups from
     * its children in order.
     */
    private LinearLayout ll_addition;

    public void bindViews(LinearLayout ll_addition) {
        this.ll_addition = ll_addition;
    }

    /**
     * 加料项
     * @param ll_root_item
     * @param item_addition
     */
    private void additionItem(LinearLayout ll_root_item, Pos_item_addition item_addition) {
        // The bean is stored as the row's tag, so getAddition can recover it from the view alone.
        View groupAdditionView = View.inflate(mRootView.getC(), R.layout.item_item_addition, null);
        groupAdditionView.setTag(item_addition);
        EditText etAdditionName = (EditText) groupAdditionView.findViewById(R.id.et_AdditionName);
        EditText etPrice = (EditText) groupAdditionView.findViewById(R.id.et_Price);
        EditText etLineNo =  (EditText) groupAdditionView.findViewById(R.id.et_LineNo);
        ImageView delete =  (ImageView) groupAdditionView.findViewById(R.id.img_delete);
        // Deleting only detaches the view. The bean drops out of the result because getAddition
        // rebuilds each item list from the remaining children.
        groupAdditionView.findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_root_item.removeView(groupAdditionView);
            }
        });
        // Initial values are set before the watchers below are attached, so loading them does not
        // write back into the bean.
        etAdditionName.setText(item_addition.getAdditionName());
        etPrice.setText(Decimal.getTwoDecimals(item_addition.getPrice()));
        etLineNo.setText(String.valueOf(item_addition.getLineNo()));
        //小数点后保留两位
        etPrice.addTextChangedListener(new TwoDecimalTextWatcher());
        //修改改变的项内容
        etAdditionName.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                item_addition.setAdditionName(s.toString());
            }
        });
        //修改改变的项内容
        etPrice.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty or unparsable text, such as "" after clearing the field or a lone ".",
                    // is stored as 0.00 instead of throwing.
                    item_addition.setPrice(Double.parseDouble(s.toString()));
                }catch (NumberFormatException e){
                    item_addition.setPrice(0.00);
                }
            }
        });
        //修改改变的项内容
        etLineNo.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Non-numeric or out-of-range text falls back to 0. For example, "" gives 0,
                    // and so does "99999999999", because it exceeds the int range.
                    item_addition.setLineNo(Integer.parseInt(s.toString()));
                }catch (NumberFormatException e){
                    item_addition.setLineNo(0);
                }
            }
        });
        // Rows are appended, so the display order is insertion order, and getAddition keeps that
        // order.
        ll_root_item.addView(groupAdditionView);
    }

    /**
     * 获取tag数据
     *
     * @param additionItemGroupList
     * @return
     */
    public boolean getAddition(ArrayList<Pos_item_addition_group> additionItemGroupList) {
        // Stops at the first invalid group or item, shows a toast and returns false. By then,
        // earlier groups are already in the caller's list and any ids assigned so far stay set on
        // the beans.
        for (int i = 0; i < ll_addition.getChildCount(); i++) {
            ViewGroup additionGroup = (ViewGroup) ll_addition.getChildAt(i);
            // Each child is expected to be a row built by additionGroup, whose tag is the group
            // bean.
            Pos_item_addition_group additionItemGroup = (Pos_item_addition_group) additionGroup.getTag();
            if (TextUtils.isEmpty(additionItemGroup.getGroupName())) {
                T.showLong("请输入加料组名");
                return false;
            }
            // An id is generated only when it is null, so repeated calls keep the same id for a
            // group.
            if (additionItemGroup.getId()==null) {//刚刚添加的数据即原先的存在id的话不重新设置
                additionItemGroup.setId(SqlUtils.getUUID());
            }
            // A group whose item container has no rows is rejected before any of its items are
            // read.
            if (((ViewGroup) additionGroup.findViewById(R.id.ll_item)).getChildCount() == 0) {
                T.showLong("“" + additionItemGroup.getGroupName() + "”加料组请添加商品");
                return false;
            }
            // The item list is rebuilt from the current child rows on every call, so deleted rows
            // vanish and the order follows the screen.
            ArrayList<Pos_item_addition> additionItemList = new ArrayList<>();
            LinearLayout itemListView = (LinearLayout) additionGroup.findViewById(R.id.ll_item);
            for (int j = 0; j < itemListView.getChildCount(); j++) {
                ViewGroup itemGroup = (ViewGroup) itemListView.getChildAt(j);
                Pos_item_addition additionItem = (Pos_item_addition) itemGroup.getTag();
                if (TextUtils.isEmpty(additionItem.getAdditionName())) {
                    T.showLong("“" + additionItemGroup.getGroupName() + "”加料组有个商品没填名称");
                    return false;
                }
                if (additionItem.getId()==null) {//刚刚添加的数据即原先的存在id的话不重新设置
                    additionItem.setId(SqlUtils.getUUID());
                }
                // groupId is set on every pass, so each item points at its group's id, including
                // one generated just above.
                additionItem.setGroupId(additionItemGroup.getId());
                additionItemList.add(additionItem);
            }
            // Replaces the group's item list with the rebuilt one.
            additionItemGroup.setPos_item_addition(additionItemList);
            additionItemGroupList.add(additionItemGroup);
        }
        return true;
    }

    /**
     * 绑定新的或复制操作的数据到页面
     *
     * @param additionItemGroup
     */
    public void additionGroup(Pos_item_addition_group additionItemGroup) {
        // Tagging the row with the group bean is what lets getAddition read the group name and id
        // back later.
        View groupAdditionView = View.inflate(mRootView.getC(), R.layout.item_group_addition, null);
        groupAdditionView.setTag(additionItemGroup);
        EditText etGroupName = (EditText) groupAdditionView.findViewById(R.id.et_nameGroup);
        Button btAdditionAdd = (Button) groupAdditionView.findViewById(R.id.bt_addItem);
        Button btAdditionDelete = (Button) groupAdditionView.findViewById(R.id.bt_deleteGroup);
        LinearLayout ll_root_item = (LinearLayout) groupAdditionView.findViewById(R.id.ll_item);
        //复制的初次加载数据动态加载
        if (additionItemGroup.getId()==null) {//新添加的组先加一个空项
            additionItem(ll_root_item,new Pos_item_addition());
        }else {
            for (Pos_item_addition pos_item_addition : additionItemGroup.getPos_item_addition()) {
                additionItem(ll_root_item,pos_item_addition);
            }
        }
        //子项添加
        btAdditionAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New item beans start with a null id, and getAddition assigns one when the form
                // is read.
                additionItem(ll_root_item,new Pos_item_addition());
            }
        });
        //组删除
        btAdditionDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the group view is enough to drop the group, since only the remaining
                // children are collected.
                ll_addition.removeView(groupAdditionView);
            }
        });
        //填组名
        etGroupName.setText(additionItemGroup.getGroupName());
        //修改改变的组内容
        etGroupName.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                additionItemGroup.setGroupName(s.toString());
            }
        });
        // Groups are appended after any existing ones in the bound layout.
        ll_addition.addView(groupAdditionView);
    }

    /**
     * 重置界面
     */
    public void reset() {
        // Acts only when the current form passes validation. Otherwise getAddition's toast is
        // shown and the screen is left unchanged.
        ArrayList<Pos_item_addition_group> additionItemGroupList = new ArrayList<>();
        if (getAddition(additionItemGroupList)){
            // The views are cleared only after their beans have been collected into the list.
            ll_addition.removeAllViews();
            additionItemGroupList = SerializeUtils.deepCopy(additionItemGroupList);
            for (Pos_item_addition_group pos_item_addition_group : additionItemGroupList) {
                // Each group and item gets a fresh UUID, and each item's groupId is re-pointed to
                // its group's new id. Because the group id is now non-null, additionGroup renders
                // the copied items instead of adding a blank row.
                pos_item_addition_group.setId(SqlUtils.getUUID());
                pos_item_addition_group.setRefSpuId(null);
                for (Pos_item_addition pos_item_addition : pos_item_addition_group.getPos_item_addition()) {
                    pos_item_addition.setId(SqlUtils.getUUID());
                    pos_item_addition.setGroupId(pos_item_addition_group.getId());
                    pos_item_addition.setRefSpuId(null);
                }
                additionGroup(pos_item_addition_group);
            }
        }
    }
}
