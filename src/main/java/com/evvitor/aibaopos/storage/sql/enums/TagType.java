/*
 * Each template constant carries a label that gives the tag size in parentheses, e.g. 普通5_3 is
 * labelled 30 high by 50 wide, and the constant names mirror those sizes.
 */
package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 价签打印模板
 */
public enum TagType {
	普通3_2("普通价签(30*20)"), 普通4_3("普通价签(40*30)"), 普通5_3("普通价签(50*30)"),
	鲜食4_3("鲜食价签(40*30)"), 鲜食5_3("鲜食价签(50*30)"),
	称重4_3("称重价签(40*30)"), 称重5_3("称重价签(50*30)"),
	标价签75_40("标价签(75*40)");
	private final String mDesc;

	TagType(String pDesc) {
		this.mDesc = pDesc;
	}

	public String getDesc() {
		return mDesc;
	}
}
