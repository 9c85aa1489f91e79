/*
 * Describes one print task as a mutable bean on top of BaseBean, with plain getters and setters
 * for each field. It holds the sale id, sale number and table name, a status code, the content,
 * timing and audit fields, and a printer's serial number, name, IP, driver and interface type. No
 * method here sends, formats or checks anything; values are only stored and returned.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

public class pos_printtask extends BaseBean {
	private String salesId;
	private String salesNo;
	private String tableName;
	/**
	 * A bare int that starts at 0. This class defines no meaning for its values.
	 */
	private int status;
	private String content;
	private String printTime;
	private String createdTime;
	private String createdBy;
	private String lastUpdateTime;
	/**
	 * Declared here, so it is a separate field from anything BaseBean keeps under a similar name.
	 */
	private String lastUpdateBy;

	private String serialNum;
	private String ptName;
	private String ptIp;
	private String driverName;
	private String interfaceType;

	public void setSalesId(String salesId) {
		this.salesId = salesId;
	}

	public String getSalesId() {
		return salesId;
	}

	public void setSalesNo(String salesNo) {
		this.salesNo = salesNo;
	}

	public String getSalesNo() {
		return salesNo;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setPrintTime(String printTime) {
		this.printTime = printTime;
	}

	public String getPrintTime() {
		return printTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	/**
	 * Overrides the inherited setter to write this class's own lastUpdateBy field, and
	 * getLastUpdateBy reads that same field. Both calls therefore go through this class whenever
	 * they are made on a pos_printtask.
	 */
	@Override
	public void setLastUpdateBy(String lastUpdateBy) {
		this.lastUpdateBy = lastUpdateBy;
	}

	@Override
	public String getLastUpdateBy() {
		return lastUpdateBy;
	}

	public void setSerialNum(String serialNum) {
		this.serialNum = serialNum;
	}

	public String getSerialNum() {
		return serialNum;
	}

	public void setPtName(String ptName) {
		this.ptName = ptName;
	}

	public String getPtName() {
		return ptName;
	}

	public void setPtIp(String ptIp) {
		this.ptIp = ptIp;
	}

	public String getPtIp() {
		return ptIp;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setInterfaceType(String interfaceType) {
		this.interfaceType = interfaceType;
	}

	public String getInterfaceType() {
		return interfaceType;
	}
}
