/*
 * Holds one store parameter as four strings: a type and a key that together pick the parameter,
 * the value, and the last update time. Row fields shared with other tables come from BaseBean, and
 * the accessors here pass values through with no checks.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 店铺参数：以 ParamType + ParamKey 区分
 */
public class POS_StoreParam extends BaseBean {
	private String ParamType;//参数类型
	private String ParamKey;//参数键
	private String ParamValue;//参数值
	private String LastUpdateTime;//更新时间

	public String getParamType() {
		return ParamType;
	}

	public void setParamType(String ParamType) {
		this.ParamType = ParamType;
	}

	public String getParamKey() {
		return ParamKey;
	}

	public void setParamKey(String ParamKey) {
		this.ParamKey = ParamKey;
	}

	public String getParamValue() {
		return ParamValue;
	}

	public void setParamValue(String ParamValue) {
		this.ParamValue = ParamValue;
	}

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	public void setLastUpdateTime(String LastUpdateTime) {
		this.LastUpdateTime = LastUpdateTime;
	}

}
