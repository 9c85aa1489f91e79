/*
 * Keeps a name, an IP and two timestamps as Strings behind getters and setters, with no
 * validation.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 条码秤
 */
public class POS_BarcodeScales extends BaseBean {
	private String Name;//名称
	/**
	 * The address is plain text with no format check, so any string, empty or null, is stored.
	 */
	private String IP;//IP地址
	private String CreatedTime;//创建时间
	private String LastUpdateTime;//更新时间

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String IP) {
		this.IP = IP;
	}

	public String getCreatedTime() {
		return CreatedTime;
	}

	public void setCreatedTime(String CreatedTime) {
		this.CreatedTime = CreatedTime;
	}

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	public void setLastUpdateTime(String LastUpdateTime) {
		this.LastUpdateTime = LastUpdateTime;
	}

}
