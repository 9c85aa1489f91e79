/*
 * Adds an optional delete column after the subclass's own columns. When enabled, the constructor
 * appends a 36 dp untitled panel. Data cells in that column get type DELETE and their own layout,
 * and a click there removes the row's entity through removeData.
 */
package com.inqbarna.tablefixheaders.adapters;

import android.content.Context;

import com.inqbarna.tablefixheaders.R;

import java.util.List;

public abstract class TextDeleteTableAdapter<E> extends RadioTextSampleTableAdapter<E> {

	/**
	 * 删除按钮
	 */
	protected final int DELETE = 5;

	/**
	 * 是否可以删除
	 */
	private final boolean isDelete;

	/**
	 * @param isDelete
	 *            是否可以删除
	 */
	public TextDeleteTableAdapter(Context context, List<E> data, boolean isDelete) {
		// initColumnPanel runs before the delete panel is appended, so the delete column comes
		// last; it runs inside this constructor, before the subclass's field initializers.
		super(context, data);
		initColumnPanel();
		// Assigned after initColumnPanel, so isDelete() still returns false while initColumnPanel
		// runs.
		this.isDelete = isDelete;
		if (isDelete) {
			addColumnPanel(getColumnPanel("").setWidth(36));
		}
	}

	/**
	 *  子类初始化字段
	 */
	public abstract void initColumnPanel();
	
	public boolean isDelete(){
		return this.isDelete;
	}
	
	@Override
	public boolean onClick(E entity, int row, int column) {
		if (this.isDelete) {
			// Header cells are never DELETE, so clicks on them fall through to the parent handler.
			if (getItemViewType(row, column) == DELETE) {
				return this.deleteClick(entity);
			}
		}
		return super.onClick(entity, row, column);
	}

	protected boolean deleteClick(E entity){
		// removeData compares with equals and refreshes the table only when something was removed.
		this.removeData(entity);
		return true;
	}
	
	@Override
	public int getItemViewType(int row, int column) {
		if (this.isDelete) {
			// row > -1 leaves the header of the last column to the parent's type, so it still
			// shows a title.
			if (row > -1 && column == this.getColumnCount() - 1) {
				return DELETE;
			}
		}
		return super.getItemViewType(row, column);
	}

	@Override
	public int getLayoutResource(int row, int column) {
		switch (getItemViewType(row, column)) {
		case DELETE:
			return R.layout.item_table_delete;
		default:
			return super.getLayoutResource(row, column);
		}
	}

	@Override
	public int getViewTypeCount() {
		if (this.isDelete) {
			// One extra view type for the delete cells.
			return super.getViewTypeCount() + 1;
		}
		return super.getViewTypeCount();
	}
}
