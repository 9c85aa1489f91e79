/*
 * RecyclerView adapter over one list that pairs each change with the matching notify call, so
 * single inserts, removals, changes and moves animate. The list is kept by reference: the
 * constructor and setData store the given list and getData returns it, so edits made through it
 * bypass notification. A null argument becomes a new empty ArrayList, so mData is never null. Drag
 * and swipe callbacks arrive through OnItemCallbackListener.
 */
package com.evvitor.baselibrary.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.evvitor.baselibrary.callback.OnItemCallbackListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 基于 List 的 RecyclerView.Adapter：增删改后刷新对应子项
 */
public abstract class BaseAdapter<VH extends BaseViewHolder, D> extends RecyclerView.Adapter<VH> implements OnItemCallbackListener {

    /**
     * Never null; the constructor and setData both replace null with an empty list.
     */
    private List<D> mData;

    /**
     * 拖动排序用，子类调用 mHelper.startDrag(holder)
     */
    protected ItemTouchHelper mHelper;

    public BaseAdapter() {
        this(null);
    }

    public BaseAdapter(List<D> data) {
        mData = data == null ? new ArrayList<D>() : data;
    }

    public List<D> getData() {
        return mData;
    }

    public D getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position < 0 || position >= mData.size())
            return null;
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 替换全部数据，null 视为空
     */
    public void setData(List<D> data) {
        // Does not notify; notifyDataSetChanged(List) sets the data and refreshes in one call.
        mData = data == null ? new ArrayList<D>() : data;
    }

    public void notifyDataSetChanged(List<D> data) {
        setData(data);
        notifyDataSetChanged();
    }

    /**
     * 追加到末尾，返回位置；已在列表中（几个适配器共用一个列表时）只刷新该项
     */
    public int insertData(D d) {
        // indexOf uses equals, so an equal item already in the list is refreshed in place rather
        // than added again; with [a, b], insertData(b) notifies a change at 1 and returns 1.
        int index = mData.indexOf(d);
        if (index >= 0) {
            notifyItemChanged(index);
            return index;
        }
        mData.add(d);
        int position = mData.size() - 1;
        notifyItemInserted(position);
        return position;
    }

    public void insertData(Collection<D> data) {
        if (data == null || data.isEmpty())
            return;
        // The start is read before addAll: with 3 items and 2 added, the inserted range is
        // positions 3 to 4. Unlike the single-item version, this one does not check for
        // duplicates.
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /**
     * 删除指定位置，返回被删除项
     */
    public D removeData(int position) {
        if (position < 0 || position >= mData.size())
            return null;
        D d = mData.remove(position);
        notifyItemRemoved(position);
        return d;
    }

    /**
     * 删除相等的项，返回其原位置（没有时 -1）
     */
    public int removeData(D d) {
        // Only the first equal item is removed.
        int position = mData.indexOf(d);
        if (position >= 0) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
        return position;
    }

    /**
     * 用 d 替换相等的项，返回位置（没有时 -1）
     */
    public int changeData(D d) {
        int position = mData.indexOf(d);
        if (position >= 0) {
            // Stores the new instance over the equal old one, so fields that equals ignores are
            // updated too.
            mData.set(position, d);
            notifyItemChanged(position);
        }
        return position;
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * 拖动时交换位置
     */
    public void itemMove(int fromPosition, int toPosition) {
        // Adjacent swaps shift the item one slot at a time, so the others keep their order: moving
        // 0 to 2 in [a, b, c] gives [b, c, a], which matches a single notifyItemMoved.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++)
                Collections.swap(mData, i, i + 1);
        } else {
            for (int i = fromPosition; i > toPosition; i--)
                Collections.swap(mData, i, i - 1);
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * ItemTouchHelper 拖动一格：交换相邻两项
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        // A direct swap, which matches a one-step drag; longer moves go through itemMove.
        Collections.swap(mData, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * ItemTouchHelper 侧滑：删除该项
     */
    @Override
    public void onSwipe(int position) {
        // The position comes from the swipe callback and is used without the range check that
        // removeData(int) has.
        mData.remove(position);
        notifyItemRemoved(position);
    }

    public void setItemTouchHelper(ItemTouchHelper helper) {
        mHelper = helper;
    }
}
