/*
 * Records one trial period as a BaseBean row whose start, last-open and end times are long
 * millisecond values; Pos_TrialRead fills it from a cursor and compares EndTime with the clock.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 试用期：时间均为毫秒
 */
public class Pos_Trial extends BaseBean {
	private int Trial;//1-试用中
	private long StartTime;//开始时间
	private long LastTime;//最后打开时间
	private long EndTime;//结束时间

	/**
	 * Reads true only for a stored 1.
	 */
	public boolean isTrial() {
		return Trial == 1;
	}

	public void setTrial(boolean trial) {
		Trial = trial ? 1 : 0;
	}

	public long getStartTime() {
		return StartTime;
	}

	public void setStartTime(long startTime) {
		StartTime = startTime;
	}

	public long getLastTime() {
		return LastTime;
	}

	public void setLastTime(long lastTime) {
		LastTime = lastTime;
	}

	public long getEndTime() {
		return EndTime;
	}

	public void setEndTime(long endTime) {
		EndTime = endTime;
	}
}
