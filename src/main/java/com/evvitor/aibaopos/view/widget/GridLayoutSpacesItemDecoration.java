/*
 * Adds equal spacing around RecyclerView grid items by filling in each child's offset rect. Along
 * the scroll axis only the first span group gets a leading gap while every item gets a trailing
 * one, so neighbouring rows are separated by a single gap. Across the spans, each item's share of
 * the gap is split between its two sides according to its span index.
 */
package com.evvitor.aibaopos.view.widget;

import android.graphics.Rect;
import android.util.TypedValue;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvitor.aibaopos.MyApp;

/**
 * GridLayout
 * 等距离
 */
public class GridLayoutSpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Both gaps are stored as whole numbers after dp-to-px conversion and are then applied directly
     * as offsets.
     */
    private int leftRight;
    private int topBottom;

    /**
     * Arguments are in dp, and the app context from MyApp must already be available when this is
     * constructed.
     */
    public GridLayoutSpacesItemDecoration(int left_right, int top_bottom) {
        leftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left_right, MyApp.getContext().getResources().getDisplayMetrics());
        topBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, top_bottom, MyApp.getContext().getResources().getDisplayMetrics());
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The manager and the child's params are cast without checks, so the RecyclerView must use
        // a GridLayoutManager.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int childLayoutPosition = parent.getChildAdapterPosition(view);
        int spanCount = layoutManager.getSpanCount();
        if (layoutManager.getOrientation() == OrientationHelper.VERTICAL) {
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(childLayoutPosition, spanCount) == 0) {
                outRect.top = topBottom;
            }
            // 这个属性不需要进行else了。可以无条件添加
            outRect.bottom = topBottom;

            // With spanCount 3 and leftRight 10px, span index 0 gets left 10 and right 3, index 1
            // gets 6 and 7, and index 2 gets 3 and 10. Int truncation makes the inner gaps 9 and
            // 10 rather than exactly equal.
            if (params.getSpanSize() == spanCount) {
                outRect.left = leftRight;
                outRect.right = leftRight;
            } else {
                outRect.left = (int) ((spanCount - (float) (params.getSpanIndex())) / spanCount * leftRight);
                outRect.right = (int) ((float) leftRight * (spanCount + 1) / spanCount - outRect.left);
            }

        } else {
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(childLayoutPosition, spanCount) == 0) {
                outRect.left = leftRight;
            }

            outRect.right = leftRight;

            if (params.getSpanSize() == spanCount) {
                outRect.top = topBottom;
                outRect.bottom = topBottom;
            } else {
                outRect.top = (int) ((spanCount - (float) (params.getSpanIndex())) / spanCount * topBottom);
                outRect.bottom = (int) ((float) topBottom * (spanCount + 1) / spanCount - outRect.top);
            }
        }
    }
}
