/*
 * Pairs each flag with a Chinese description; newInstance maps a description back to its flag.
 */
package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 计价方式：P-计件，Z-称重
 */
public enum MeasureFlag {
	P("计件"), Z("称重");
	private final String mDesc;

	MeasureFlag(String pDesc) {
		this.mDesc = pDesc;
	}

	public String getDesc() {
		return mDesc;
	}

	/**
	 * 根据描述获取实例，没有匹配时返回null
	 * @param pDesc 描述
	 */
	public static MeasureFlag newInstance(String pDesc) {
		// The match uses exact, case-sensitive equals over all constants, so a null pDesc matches
		// none and yields null.
		for (MeasureFlag flag : values()) {
			if (flag.getDesc().equals(pDesc))
				return flag;
		}
		return null;
	}
}
