/*
 * Keeps selected row positions as keys of mMap; selecting toggles a position and refreshes its
 * row. With multiselect false, a new selection first refreshes and clears the earlier ones, giving
 * single choice; the selectName overload adds a position only for a non-empty name.
 */
package com.evvitor.baselibrary.base.adapter;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MultiAdapter<VH extends BaseViewHolder,D> extends BaseAdapter<VH, D> {
    public MultiAdapter(List<D> data) {
        super(data);
    }
    private boolean multiselect = true;
    /**
     * Only the keys are read here; the values are always 1.
     */
    private Map<Integer, Integer> mMap = new HashMap<>();

    /**
     * 相对位置
     */
    public boolean isSelected(int ItemPosition) {
        return mMap.containsKey(ItemPosition);
    }

    public void clearSelected() {
        mMap.clear();
    }

    public void setSelectedAndNotifyItemChanged(int position) {
        if (mMap.containsKey(position)) {
            mMap.remove(position);
        } else {
            if (!multiselect) {
                // Old rows are refreshed before clearing so they redraw as unselected.
                for (Integer old : mMap.keySet()) {
                    notifyItemChanged(old);
                }
                mMap.clear();
            }
            mMap.put(position, 1);
        }
        notifyItemChanged(position);
    }

    public void setSelectedAndNotifyItemChanged(int position, String selectName) {
        if (mMap.containsKey(position)) {
            if (TextUtils.isEmpty(selectName)) {
                mMap.remove(position);
            }
        } else {
            if (!multiselect) {
                for (Integer old : mMap.keySet()) {
                    notifyItemChanged(old);
                }
                mMap.clear();
            }
            // Returns before adding or refreshing the position, though in single mode the earlier
            // selections were already cleared.
            if (TextUtils.isEmpty(selectName)) {
                return;
            }
            mMap.put(position, 1);
        }
        notifyItemChanged(position);
    }

    /**
     * 相对position
     */
    public Map<Integer, Integer> getMap() {
        // Returns the live map, so edits by a caller change the selection state.
        return mMap;
    }

    public void setMultiselect(boolean multiselect) {
        this.multiselect = multiselect;
    }
}
