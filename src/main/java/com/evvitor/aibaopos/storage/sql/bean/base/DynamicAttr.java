/*
 * Serializable holder for one flavour attribute group: a group name plus a list of nested
 * AllAttrBean entries, each carrying a single string value.
 */
package com.evvitor.aibaopos.storage.sql.bean.base;

import java.io.Serializable;
import java.util.List;

/**
 * 商品口味属性组：以 JSON 保存在 Pos_item_spu_ext.dynamicAttr 中
 */
public class DynamicAttr implements Serializable {
	private String attrGroupName;//口味组名
	/**
	 * Null until set; the getter returns the stored list itself, not a copy.
	 */
	private List<AllAttrBean> allAttr;//组内属性

	public String getAttrGroupName() {
		return attrGroupName;
	}

	public void setAttrGroupName(String attrGroupName) {
		this.attrGroupName = attrGroupName;
	}

	public List<AllAttrBean> getAllAttr() {
		return allAttr;
	}

	public void setAllAttr(List<AllAttrBean> allAttr) {
		this.allAttr = allAttr;
	}

	public static class AllAttrBean implements Serializable {
		private String value;//属性值

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
