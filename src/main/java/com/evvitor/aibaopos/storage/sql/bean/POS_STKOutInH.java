/*
 * Header row of a stock in/out document: code, SalesType kind, date, total, status, remark, and
 * approval and creation audit fields, each behind a getter and setter that do no checks.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;

/**
 * 出入库单主表
 */
public class POS_STKOutInH extends BaseBean {
	private String OutInCode;//单号
	/**
	 * Typed as the shared SalesType enum, so any of its constants can be set here, not only the
	 * two this document uses.
	 */
	private SalesType OutInType;//IN-入库，OUT-出库
	private String OutInDate;//单据日期
	/**
	 * A double set by the caller; nothing computes it here.
	 */
	private double OutInTTLAmt;//总金额
	/**
	 * An int that defaults to 0; no range check is done.
	 */
	private int Status;//状态
	private String Remark;//备注
	private String AprrovedBy;//审核人
	/**
	 * The approver name is stored next to AprrovedBy and set separately, so updating one does not
	 * change the other.
	 */
	private String AprrovedByName;//审核人姓名
	private String AprrovedTime;//审核时间
	private String CreatedTime;//创建时间
	private String CreatedBy;//创建人
	/**
	 * CreatedByName pairs with CreatedBy in the same way, with no link kept between them.
	 */
	private String CreatedByName;//创建人姓名
	private String LastUpdateTime;//更新时间

	public String getOutInCode() {
		return OutInCode;
	}

	public void setOutInCode(String OutInCode) {
		this.OutInCode = OutInCode;
	}

	public SalesType getOutInType() {
		return OutInType;
	}

	public void setOutInType(SalesType OutInType) {
		this.OutInType = OutInType;
	}

	public String getOutInDate() {
		return OutInDate;
	}

	public void setOutInDate(String OutInDate) {
		this.OutInDate = OutInDate;
	}

	public double getOutInTTLAmt() {
		return OutInTTLAmt;
	}

	public void setOutInTTLAmt(double OutInTTLAmt) {
		this.OutInTTLAmt = OutInTTLAmt;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int Status) {
		this.Status = Status;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String Remark) {
		this.Remark = Remark;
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
