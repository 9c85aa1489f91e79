/*
 * Stores one brand row: code, name, pinyin code, a system flag and audit fields, all through
 * getters and setters that do no checks.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 品牌
 */
public class POS_Brand extends BaseBean {
	private String BrandCode;//编码
	private String BrandName;//名称
	private String PYCode;//拼音码
	/**
	 * An int flag rather than a boolean, so any int is accepted; it defaults to 0 when never set.
	 */
	private int IsSys;//是否系统内置
	private String CreatedTime;//创建时间
	/**
	 * CreatedBy and the timestamps are Strings copied as given; nothing here fills them in
	 * automatically on create or update.
	 */
	private String CreatedBy;//创建人
	private String LastUpdateTime;//更新时间

	public String getBrandCode() {
		return BrandCode;
	}

	public void setBrandCode(String BrandCode) {
		this.BrandCode = BrandCode;
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String BrandName) {
		this.BrandName = BrandName;
	}

	public String getPYCode() {
		return PYCode;
	}

	public void setPYCode(String PYCode) {
		this.PYCode = PYCode;
	}

	public int getIsSys() {
		return IsSys;
	}

	public void setIsSys(int IsSys) {
		this.IsSys = IsSys;
	}

	public String getCreatedTime() {
		return CreatedTime;
	}

	public void setCreatedTime(String CreatedTime) {
		this.CreatedTime = CreatedTime;
	}

	public String getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(String CreatedBy) {
		this.CreatedBy = CreatedBy;
	}

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	public void setLastUpdateTime(String LastUpdateTime) {
		this.LastUpdateTime = LastUpdateTime;
	}

}
