/*
 * Keeps its own copy of the options in mItems and shows the selected one as its text. A click
 * opens a modal ListPopupWindow anchored to the view. Picking an entry sets the text, closes the
 * popup and then reports the position, while selectItem changes the text without any callback.
 */
package com.evvitor.aibaopos.view.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;

import com.evvitor.aibaopos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：显示选中的一项，点击弹出列表，选中后回调 OnItemClickListener。
 */
public class XCDropDownListView extends AppCompatTextView implements View.OnClickListener {

    private final List<String> mItems = new ArrayList<>();
    private OnItemClickListener mListener;
    private ListPopupWindow mPopup;

    public XCDropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Shows the bottom_arrow drawable at the right end of the text.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.bottom_arrow, 0);
        setOnClickListener(this);
    }

    /**
     * 设置数据并显示第一项
     */
    public void setItemsData(List<String> items) {
        // Copies the items, so later changes to the caller's list are not seen; a null list leaves
        // the options empty.
        mItems.clear();
        if (items != null)
            mItems.addAll(items);
        // Empty data clears the text.
        setText(mItems.isEmpty() ? "" : mItems.get(0));
    }

    public String getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return mItems.get(position);
    }

    /**
     * 只改变显示，不回调监听
     */
    public void selectItem(int position) {
        // Out-of-range positions are ignored and leave the text unchanged.
        if (position >= 0 && position < mItems.size())
            setText(mItems.get(position));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no items, no popup is shown.
        if (mItems.isEmpty())
            return;
        // Each click builds a new popup and adapter from the current mItems.
        mPopup = new ListPopupWindow(getContext());
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mPopup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mItems));
        // The text is set and the popup closed before the listener runs, so the listener already
        // sees the new selection.
        mPopup.setOnItemClickListener((parent, view, position, id) -> {
            setText(mItems.get(position));
            mPopup.dismiss();
            if (mListener != null)
                mListener.onItemClick(position);
        });
        mPopup.show();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
