/*
 * Returns the id of C.posStaff, or null when it is unset.
 */
package com.evvitor.aibaopos.utils;

/**
 * 当前登录员工
 */
public class UserUtils {

	/**
	 * 单据的创建人：当前登录员工的ID
	 */
	public static String dataByPersonId() {
		return C.posStaff == null ? null : C.posStaff.getId();
	}
}
