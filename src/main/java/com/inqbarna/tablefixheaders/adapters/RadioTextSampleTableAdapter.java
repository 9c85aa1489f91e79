/*
 * Adds single-row selection on top of TextSampleTableAdapter. getView gives each data cell a click
 * listener that first offers the click to onClick. If onClick returns false, the row is stored in
 * mSelected. notifyDataSetChanged then redraws, and the cells of the selected row get the
 * highlight background.
 */
package com.inqbarna.tablefixheaders.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.R;

import java.util.List;

/**
 * 单选表格：点击数据行时先交给 onClick，onClick 返回 false（未处理）时选中该行，选中行高亮。
 */
public abstract class RadioTextSampleTableAdapter<E> extends TextSampleTableAdapter<E> {

	/**
	 * 没有选中行
	 */
	public static final int NO_SELECTED = -1;

	private int mSelected = NO_SELECTED;

	public RadioTextSampleTableAdapter(Context context, List<E> data) {
		super(context, data);
	}

	/**
	 * 当前选中行，没有时为 NO_SELECTED
	 */
	public int getSelected() {
		return mSelected;
	}

	/**
	 * 只修改选中行，不刷新
	 */
	public void setSelected(int row) {
		mSelected = row;
	}

	/**
	 * 点击数据行
	 *
	 * @return true 已处理（不改变选中行）
	 */
	public boolean onClick(E entity, int row, int column) {
		return false;
	}

	@Override
	public View getView(final int row, final int column, View convertView, ViewGroup parent) {
		View view = super.getView(row, column, convertView, parent);
		// Negative row indices get neither a click listener nor a highlight.
		if (row > -1) {
			// The highlight is set per cell, so every column of the selected row is coloured.
			if (row == mSelected) {
				view.setBackgroundResource(R.color.selected_bg);
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!RadioTextSampleTableAdapter.this.onClick(getItem(row), row, column)) {
						mSelected = row;
					}
					// The table refreshes even when onClick handled the click, so changes a
					// subclass made there become visible.
					notifyDataSetChanged();
				}
			});
		}
		return view;
	}
}
