/*
 * Holds one region record with its area code, name and parent ID, so rows can be linked into a
 * hierarchy through parent_id; the class only stores values through getters and setters.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 省市区
 */
public class sys_city_region extends BaseBean {
	private String city_no;//区域编码
	private String name;//名称
	private String parent_id;//上级ID

	public String getCity_no() {
		return city_no;
	}

	public void setCity_no(String city_no) {
		this.city_no = city_no;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

}
