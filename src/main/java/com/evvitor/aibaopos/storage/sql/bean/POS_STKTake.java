/*
 * Header row of a stock take: number, date, status, remark, plus approver and creator ids with
 * their names and timestamps, all held as given through getters and setters.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 盘点单主表
 */
public class POS_STKTake extends BaseBean {
	private String STKNo;//单号
	/**
	 * The date is a String; no parsing or check happens here, so its format is whatever callers
	 * write.
	 */
	private String STKDate;//盘点日期
	/**
	 * An int that defaults to 0; any value is accepted.
	 */
	private int STKStatus;//状态
	/**
	 * Free text; both null and empty are stored.
	 */
	private String STKRemark;//备注
	private String AprrovedBy;//审核人
	/**
	 * Name fields sit beside their id fields and each setter touches one field only, so a caller
	 * changing an approver or creator must set both.
	 */
	private String AprrovedByName;//审核人姓名
	private String AprrovedTime;//审核时间
	private String CreatedTime;//创建时间
	private String CreatedBy;//创建人
	private String CreatedByName;//创建人姓名
	private String LastUpdateTime;//更新时间

	public String getSTKNo() {
		return STKNo;
	}

	public void setSTKNo(String STKNo) {
		this.STKNo = STKNo;
	}

	public String getSTKDate() {
		return STKDate;
	}

	public void setSTKDate(String STKDate) {
		this.STKDate = STKDate;
	}

	public int getSTKStatus() {
		return STKStatus;
	}

	public void setSTKStatus(int STKStatus) {
		this.STKStatus = STKStatus;
	}

	public String getSTKRemark() {
		return STKRemark;
	}

	public void setSTKRemark(String STKRemark) {
		this.STKRemark = STKRemark;
	}

	public String getAprrovedBy() {
		return AprrovedBy;
	}

	public void setAprrovedBy(String AprrovedBy) {
		this.AprrovedBy = AprrovedBy;
	}

	public String getAprrovedByName() {
		return AprrovedByName;
	}

	public void setAprrovedByName(String AprrovedByName) {
		this.AprrovedByName = AprrovedByName;
	}

	public String getAprrovedTime() {
		return AprrovedTime;
	}

	public void setAprrovedTime(String AprrovedTime) {
		this.AprrovedTime = AprrovedTime;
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

	public String getCreatedByName() {
		return CreatedByName;
	}

	public void setCreatedByName(String CreatedByName) {
		this.CreatedByName = CreatedByName;
	}

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	public void setLastUpdateTime(String LastUpdateTime) {
		this.LastUpdateTime = LastUpdateTime;
	}

}
