/*
 * Carries one account row on top of BaseBean: name, password and a disabled flag. The flag stays a
 * raw int, passed through its getter and setter unchanged, with no boolean mapping or range check.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 云账号
 */
public class POS_User extends BaseBean {
	private String UserName;//账号
	private String Password;//密码
	private int Disabled;//1-停用

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String Password) {
		this.Password = Password;
	}

	public int getDisabled() {
		return Disabled;
	}

	public void setDisabled(int Disabled) {
		this.Disabled = Disabled;
	}

}
