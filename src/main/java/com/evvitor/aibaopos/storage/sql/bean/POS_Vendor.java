/*
 * Carries one supplier row on top of BaseBean: codes and names, contact details, a remark, two int
 * flags, and creation and update details. All accessors pass values through unchanged; the class
 * derives nothing and validates nothing, so callers set every field they need.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 供应商
 */
public class POS_Vendor extends BaseBean {
	private String VendorCode;//编码
	private String VendorName;//名称
	/**
	 * Stored as given; nothing here builds it from VendorName, so the two stay in step only if the
	 * caller keeps them so.
	 */
	private String PYCode;//拼音码
	private String ContactMan;//联系人
	private String ContactTel;//联系电话
	private String ContactAddr;//联系地址
	/**
	 * Raw int with no boolean wrapper, so any integer is accepted; unlike POS_Unit, IsSys below is
	 * also exposed as a plain int.
	 */
	private int Disabled;//是否停用
	private String Remark;//备注
	private int IsSys;//是否系统内置
	private String CreatedTime;//创建时间
	private String CreatedBy;//创建人
	/**
	 * Times are strings, so their format and ordering depend on whoever fills them.
	 */
	private String LastUpdateTime;//更新时间

	public String getVendorCode() {
		return VendorCode;
	}

	public void setVendorCode(String VendorCode) {
		this.VendorCode = VendorCode;
	}

	public String getVendorName() {
		return VendorName;
	}

	public void setVendorName(String VendorName) {
		this.VendorName = VendorName;
	}

	public String getPYCode() {
		return PYCode;
	}

	public void setPYCode(String PYCode) {
		this.PYCode = PYCode;
	}

	public String getContactMan() {
		return ContactMan;
	}

	public void setContactMan(String ContactMan) {
		this.ContactMan = ContactMan;
	}

	public String getContactTel() {
		return ContactTel;
	}

	public void setContactTel(String ContactTel) {
		this.ContactTel = ContactTel;
	}

	public String getContactAddr() {
		return ContactAddr;
	}

	public void setContactAddr(String ContactAddr) {
		this.ContactAddr = ContactAddr;
	}

	public int getDisabled() {
		return Disabled;
	}

	public void setDisabled(int Disabled) {
		this.Disabled = Disabled;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String Remark) {
		this.Remark = Remark;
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
