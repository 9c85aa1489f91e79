package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

/**
 * Stand-in for the fixed-header table view (the library is not served by a registry).
 * A small working replacement: the header row (row -1) stays on top while the rows scroll
 * vertically in a RecyclerView; header row, header column (column -1) and cells come from the
 * BaseTableAdapter and scroll sideways together. setVisibilityListener reports the first visible
 * row and the number of visible rows whenever the rows scroll. Only the members this project calls.
 */
public class TableFixHeaders extends HorizontalScrollView {

    public interface VisibilityListener {
        void visibility(int firstVisibleRow, int visibleItemCount);
    }

    private final LinearLayout mContent;
    private final LinearLayout mHeader;
    private final RecyclerView mRows;
    private final LinearLayoutManager mLayoutManager;
    private BaseTableAdapter mAdapter;
    private VisibilityListener mVisibilityListener;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mHeader = new LinearLayout(context);
        mHeader.setOrientation(LinearLayout.HORIZONTAL);
        mRows = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context);
        mRows.setLayoutManager(mLayoutManager);
        mRows.setAdapter(new RowAdapter());
        mRows.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mVisibilityListener == null)
                    return;
                int first = mLayoutManager.findFirstVisibleItemPosition();
                int last = mLayoutManager.findLastVisibleItemPosition();
                if (first != RecyclerView.NO_POSITION)
                    mVisibilityListener.visibility(first, last - first + 1);
            }
        });
        mContent.addView(mHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContent.addView(mRows, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(mContent, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public BaseTableAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(BaseTableAdapter adapter) {
        if (mAdapter != null)
            mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null)
            adapter.registerDataSetObserver(mObserver);
        mHeader.removeAllViews();
        refresh();
    }

    public void setVisibilityListener(VisibilityListener listener) {
        mVisibilityListener = listener;
    }

    /**
     * x scrolls sideways, y from the first row. HorizontalScrollView calls this from its own
     * layout with the present values; the rows are left alone then (moving them there asks for
     * another layout, on every frame).
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, 0);
        if (mRows != null && !isInLayout()) {
            mRows.scrollToPosition(0);
            if (y > 0)
                mRows.scrollBy(0, y);
        }
    }

    private void refresh() {
        if (mAdapter == null) {
            mHeader.removeAllViews();
        } else {
            int width = 0;
            for (int c = -1; c < mAdapter.getColumnCount(); c++)
                width += mAdapter.getWidth(c);
            mContent.getLayoutParams().width = width;
            bindRow(mHeader, -1);
        }
        mRows.getAdapter().notifyDataSetChanged();
        mContent.requestLayout();
    }

    /**
     * Fills one line with the cells of row (column -1 first), reusing a cell view of the same type
     */
    private void bindRow(LinearLayout line, int row) {
        int columns = mAdapter.getColumnCount();
        for (int c = -1; c < columns; c++) {
            int index = c + 1;
            int type = mAdapter.getItemViewType(row, c);
            View old = index < line.getChildCount() ? line.getChildAt(index) : null;
            View convert = old != null && Integer.valueOf(type).equals(old.getTag(R.id.lib_table_cell_type)) ? old : null;
            View cell = mAdapter.getView(row, c, convert, line);
            cell.setTag(R.id.lib_table_cell_type, type);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mAdapter.getWidth(c), mAdapter.getHeight(row));
            if (cell != old) {
                if (old != null)
                    line.removeViewAt(index);
                line.addView(cell, index, params);
            } else {
                cell.setLayoutParams(params);
            }
        }
        while (line.getChildCount() > columns + 1)
            line.removeViewAt(line.getChildCount() - 1);
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout line = new LinearLayout(parent.getContext());
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(line) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindRow((LinearLayout) holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return mAdapter == null ? 0 : mAdapter.getRowCount();
        }
    }
}
