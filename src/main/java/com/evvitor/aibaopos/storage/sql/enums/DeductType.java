/*
 * Commission modes with Chinese descriptions; newInstance matches a description to R or M and
 * returns N for anything else, null included.
 */
package com.evvitor.aibaopos.storage.sql.enums;

public enum DeductType {
	/**
	 * N-不提成、R-按比率、M-按金额
	 */
	N("不提成"),R("按比率"),M("按金额");
	private String mDesc;
	
	public String getDesc() {
		return mDesc;
	}

	/**
	 * Changes what newInstance matches, for every user of this constant.
	 */
	public void setDesc(String pDesc) {
		this.mDesc = pDesc;
	}
	
	private DeductType(String pDesc) {
		this.mDesc = pDesc;
	}
	
	/**
	 * 根据描述获取实例
	 * @param pDesc 描述
	 */
	public static DeductType newInstance(String pDesc) {
		if(R.getDesc().equals(pDesc)){
			return R;
		}else if(M.getDesc().equals(pDesc)){
			return M;
		}else {
			return N;
		}
	}
}
