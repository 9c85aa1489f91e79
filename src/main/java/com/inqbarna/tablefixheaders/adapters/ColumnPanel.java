/*
 * Holds one table column's settings: title, pixel width, text gravity, an editable flag and an id.
 * equals and hashCode use only the id, so two panels with the same id count as equal in list
 * lookups and removals. The setters return this so calls can be chained.
 */
package com.inqbarna.tablefixheaders.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import com.inqbarna.tablefixheaders.R;

import java.util.Arrays;

public class ColumnPanel {

	/**
	 * Marks an unassigned id; TextSampleTableAdapter.addColumnPanel replaces it with the panel's
	 * index.
	 */
	public static int NO_ID = -2;
	private Context context;

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj instanceof ColumnPanel) {
			ColumnPanel entity = (ColumnPanel) obj;
			if (this.getId() != entity.getId()) {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { getId() });
	}

	/**
	 * 标题
	 */
	private String name;

	/**
	 * 对齐方式
	 */
	private int gravity = Gravity.CENTER;

	/**
	 * 标题的宽度
	 */
	private int width;

	/**
	 * 是编辑区域
	 */
	private boolean editable = false;

	private int id = NO_ID;

	public ColumnPanel(Context context, String name) {
		this.name = name;
		this.context = context;
		// Width starts as the table_width dimension resource, then is resolved to pixels on the
		// next line.
		this.width = R.dimen.table_width;
		this.width = context.getResources().getDimensionPixelSize(width);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * 多少dp
	 */
	public ColumnPanel setWidth(int width) {
		// Converts dp to pixels: 36 dp on a density 2.0 screen is stored as 72.
		this.width = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, width, context.getResources().getDisplayMetrics());
		return this;
	}

	public int getGravity() {
		return gravity;
	}

	public ColumnPanel setGravity(int gravity) {
		// ORs into the current value, which starts as CENTER, so gravity flags add up rather than
		// replace.
		this.gravity |= gravity;
		return this;
	}

	public boolean editable() {
		return editable;
	}

	public ColumnPanel setEditable(boolean editable) {
		this.editable = editable;
		return this;
	}

	public int getId() {
		return this.id;
	}

	/**
	 * 最好从0 开始到面板数数量
	 */
	public ColumnPanel setId(int id) {
		// The id drives equals and hashCode, so set it before storing the panel in a hashed
		// collection.
		this.id = id;
		return this;
	}
}
