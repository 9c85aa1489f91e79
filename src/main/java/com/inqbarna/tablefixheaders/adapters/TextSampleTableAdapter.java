/*
 * Table adapter over a List of entities, with one ColumnPanel per column, a header row at -1 and a
 * row-number column at -1. getItemViewType maps each cell to CONTENT, TITLE, NUMBER or SERIAL.
 * That type then picks the text in getCellString, the layout in getLayoutResource and the styling
 * in propertyTV. Subclasses supply entity text through the three-argument getCellString. Methods
 * that change the data call notifyDataSetChanged.
 */
package com.inqbarna.tablefixheaders.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.R;

import java.util.ArrayList;
import java.util.List;

public abstract class TextSampleTableAdapter<E> extends SampleTableAdapter {

	/**
	 * 内容
	 */
	protected final int CONTENT = 0;
	/**
	 * getItemViewType here never returns it; getCellString handles it like CONTENT for subclasses
	 * that do.
	 */
	protected final int EDIT_TEXT = 4;

	/**
	 * 标题
	 */
	protected final int TITLE = 1;

	/**
	 * 序号
	 */
	private final int NUMBER = 2;

	/**
	 * 序号，标题的合并
	 */
	private final int SERIAL = 3;

	/**
	 * 高度
	 */
	private final int mHeight;

	/**
	 * 数据
	 */
	private List<E> mData;

	/**
	 * 面板
	 */
	private ArrayList<ColumnPanel> mColumnPanels = new ArrayList<ColumnPanel>();

	public TextSampleTableAdapter(Context context, List<E> data) {
		super(context);
		mData = data;
		// Every row shares this one pixel height from the table_height resource.
		mHeight = context.getResources().getDimensionPixelSize(R.dimen.table_height);
	}

	public int getColumnPanelId(int column) {
		// column is a list index and must be in range; the -1 number column has no panel.
		return mColumnPanels.get(column).getId();
	}

	public ColumnPanel getColumnPanel(int column) {
		return mColumnPanels.get(column);
	}

	public List<E> getData() {
		return mData;
	}

	/**
	 * Copies the given list, unlike the constructor, which keeps the caller's list; null becomes
	 * an empty list.
	 */
	public void setDates(List<E> data) {
		if (data != null) {
			mData = new ArrayList<E>(data);
		} else {
			mData = new ArrayList<E>();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Removes the first element equal to entity and refreshes only if one was found.
	 */
	public boolean removeData(E entity) {
		boolean isSuccess = mData.remove(entity);
		if (isSuccess) {
			this.notifyDataSetChanged();
		}
		return isSuccess;
	}

	/**
	 * List.remove throws for an out-of-range position; the null check only skips the refresh when
	 * the stored element itself was null.
	 */
	public E removeData(int position) {
		E entity = null;
		entity = mData.remove(position);
		if (entity != null) {
			this.notifyDataSetChanged();
		}
		return entity;
	}

	public boolean addData(E entity) {
		boolean isSuccess = false;
		isSuccess = mData.add(entity);
		if (isSuccess) {
			this.notifyDataSetChanged();
		}
		return isSuccess;
	}

	public void clearData() {
		mData.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Swaps the first equal element for entity at the same index, keeping order; an entity equal
	 * to item 2 replaces item 2.
	 */
	public void changeDate(E entity){
		if (entity != null){
			int i = mData.indexOf(entity);
			if (i != -1){
				mData.remove(i);
				mData.add(i, entity);
				this.notifyDataSetChanged();
			}
		}
	}

	/**
	 * A panel still at NO_ID gets its list index as id, so the third one added gets 2; an explicit
	 * id is kept.
	 */
	public TextSampleTableAdapter<E> addColumnPanel(ColumnPanel panel) {
		mColumnPanels.add(panel);
		if (panel.getId() == ColumnPanel.NO_ID) {
			panel.setId(mColumnPanels.size() - 1);
		}
		return this;
	}

	/**
	 * Creates a panel with default settings but does not add it.
	 */
	public ColumnPanel getColumnPanel(String title) {
		return new ColumnPanel(mContext, title);
	}

	/**
	 * Matching uses ColumnPanel.equals, so the first panel with the same id is removed; later
	 * panels keep their ids.
	 */
	public boolean removeColumnPanel(ColumnPanel panel) {
		return mColumnPanels.remove(panel);
	}

	@Deprecated
	public TextSampleTableAdapter<E> addColumnPanel(String name) {
		return addColumnPanel(name, -1, Gravity.CENTER);
	}

	@Deprecated
	public TextSampleTableAdapter<E> addColumnPanel(String name, int width) {
		return addColumnPanel(name, width, Gravity.CENTER);
	}

	/**
	 * Always overwrites the id with the index; a width of 0 or less keeps the default table_width.
	 */
	@Deprecated
	public TextSampleTableAdapter<E> addColumnPanel(final String name, final int width, final int gravity) {
		ColumnPanel panel = new ColumnPanel(mContext, name);
		if (width > 0) {
			panel.setWidth(width);
		}
		panel.setGravity(gravity);
		mColumnPanels.add(panel);
		panel.setId(mColumnPanels.size() - 1);
		return this;
	}

	protected int serialWidth() {
		return 50;
	}

	@Override
	public int getRowCount() {
		return mData.size();
	}

	@Override
	public int getColumnCount() {
		return mColumnPanels.size();
	}

	/**
	 * Column -1 is the number column, sized serialWidth() dp: 50 dp at density 1.5 is 75 px.
	 */
	@Override
	public int getWidth(int column) {
		if (column != -1) {
			return mColumnPanels.get(column).getWidth();
		} else {
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, serialWidth(), mContext
					.getResources().getDisplayMetrics());
		}
	}

	@Override
	public int getHeight(int row) {
		return mHeight;
	}

	@Override
	public String getCellString(int row, int column) {
		String text = "";
		switch (getItemViewType(row, column)) {
		case CONTENT:
		case EDIT_TEXT:
			E entity = this.getItem(row);
			text = this.getCellString(row, column, entity);
			break;
		case TITLE:
			// 标题
			text = mColumnPanels.get(column).getName();
			break;
		case NUMBER:
			// 序号
			text = (row + 1) + "";
			break;
		case SERIAL:
			// 序号，标题列
			text = "";
			break;
		default:
			break;
		}
		return text;
	}

	/**
	 * Returns null outside the list, including for the header row -1.
	 */
	public E getItem(int positon) {
		if (0 <= positon && positon < mData.size()) {
			return mData.get(positon);
		}
		return null;
	}

	public abstract String getCellString(int row, int column, E entity);

	/**
	 * Data cells take their panel's gravity and turn green when the panel is editable; other cells
	 * keep the default style.
	 */
	@Override
	protected void propertyTV(TextView tv, int row, int column) {
		switch (getItemViewType(row, column)) {
		case CONTENT:
			ColumnPanel panel = mColumnPanels.get(column);
			tv.setGravity(panel.getGravity());
			if (panel.editable()) {
				tv.setTextColor(text_green);
			} else {
				tv.setTextColor(text_black);
			}
			break;
		default:
			super.propertyTV(tv, row, column);
			break;
		}
	}

	@Override
	public int getLayoutResource(int row, int column) {
		final int layoutResource;
		switch (getItemViewType(row, column)) {
		case CONTENT:
			layoutResource = R.layout.item_table;
			break;
		case TITLE:
			layoutResource = R.layout.item_table_header;
			break;
		case NUMBER:
			layoutResource = R.layout.item_table_fast;
			break;
		case SERIAL:
			layoutResource = R.layout.item_table_header_fast;
			break;
		default:
			// Any type without a layout here, such as EDIT_TEXT, throws, so subclasses that return
			// such types must override this.
			throw new NullPointerException("");
		}

		return layoutResource;
	}

	@Override
	public View getView(int row, int column, View convertView, ViewGroup parent) {
		View view = super.getView(row, column, convertView, parent);
		// Odd rows get the stripe colour; the header row -1 gives -1 % 2 == -1 in Java and stays
		// white.
		if (row % 2 == 1) {
			view.setBackgroundResource(R.color.form_head_bg);
		} else {
			view.setBackgroundColor(Color.WHITE);
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// Five types, covering the type values 0 to 4.
		return 5;
	}

	@Override
	public int getItemViewType(int row, int column) {
		// Any index below -1 matches no branch and throws.
		if (row > -1 && column > -1) {
			return CONTENT;
		} else if (row == -1 && column > -1) {
			return TITLE;
		} else if (row > -1 && column == -1) {
			return NUMBER;
		} else if (row == -1 && column == -1) {
			return SERIAL;
		}
		throw new NullPointerException("" + row + ", column=" + column);
	}
}
