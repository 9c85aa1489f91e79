/*
 * Keeps one selected row, storing its index and the item at that index. getItemViewType returns
 * TYPE_SELECTED for that index so subclasses can give it its own layout;
 * setSelectedAndNotifyItemChanged clamps, moves and refreshes the selection, while setSelected
 * only changes state.
 */
package com.evvitor.baselibrary.base.adapter;

import java.util.List;

/**
 * 类似RadioGroup的性质，只能同时选择一个。
 */
public abstract class BaseRadioAdapter<VH extends BaseViewHolder,D> extends BaseAdapter<VH,D>{

    public BaseRadioAdapter(List<D> data) {
        super(data);
    }
    /**
     * Any negative index counts as no selection in isSelected.
     */
    public final int NO_SELECTED = -1; //没有选中子项时byIndex的值，

    protected  final int TYPE_SELECTED = -111;  //选中子项的布局类型。必须需要子类知道  为布局设定的参数

    private int mSelected = NO_SELECTED;
    private D mSelectItem;

    @Override
    public int getItemViewType(int position) {
        // Since the view type follows mSelected, a selection change must refresh both the old and
        // the new row.
        if (position == getSelected()) {
            return TYPE_SELECTED;
        }
        return 0;
    }

    /**
     * 获取当前被选中项的index
     */
    public int getSelected() {
        return mSelected;
    }

    /**
     * 返回当前被选中的item
     */
    public D getSelectItem() {
        return mSelectItem;
    }

    /**
     * 是否有子项被选中
     */
    public boolean isSelected() {
        return mSelected >= 0;
    }

    /**
     * 选中指定位置（越界时取第一个或最后一个），并刷新原选中项和新选中项。
     *
     * @return 修改以后返回最新的 selectItem Data Bean.
     */
    public D setSelectedAndNotifyItemChanged(int byIndex) {
        // An empty list clears the selection and returns null.
        if(getItemCount()==0){
            mSelected = NO_SELECTED;
            mSelectItem = null;
            return null;
        }
        int size = getItemCount();
        if (mSelected >= 0 && mSelected < size)
            notifyItemChanged(mSelected);
        // Out-of-range input is clamped: with 5 items, -3 selects 0 and 7 selects 4.
        if (byIndex < 0) {
            byIndex = 0;
        } else if (byIndex >= size) {
            byIndex = size - 1;//最后一个
        }
        notifyItemChanged(byIndex);
        mSelected = byIndex;
        mSelectItem = getItem(byIndex);
        return mSelectItem;
    }

    /**
     * 只修改选中状态，不刷新子项。
     * @return  最新被选中的ItemData
     */

    public D setSelected(int byIndex) {
        // No clamping or row refresh here, so callers must redraw the affected rows.
        mSelected = byIndex;
        mSelectItem = getItem(byIndex);
        return mSelectItem;
    }
    /**
     * 清空数据，清除选中状态子项
     *
     */
    @Override
    public void clearData() {

        super.clearData();
        setSelected(NO_SELECTED);
    }
}
