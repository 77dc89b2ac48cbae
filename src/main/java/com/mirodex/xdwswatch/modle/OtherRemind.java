/*
 * Serializable record for an other-type reminder that implements Repeat by reading and writing
 * repeatStatus.
 */
package com.mirodex.xdwswatch.modle;

import com.mirodex.xdwswatch.util.MyDate;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.io.Serializable;

public class OtherRemind implements Serializable, Repeat {
	public String otherId;
	/**
	 * deviceId and otherDate are filled from ZxhdCommonConstants.INTERACT_DEVICE_ID and
	 * MyDate.getDateEN2() each time an instance is built. repeatStatus starts as "1", and the
	 * remaining fields stay null until set.
	 */
	public String deviceId = ZxhdCommonConstants.INTERACT_DEVICE_ID;
	public String content;
	public String repeatStatus = "1";
	public String otherDate = MyDate.getDateEN2();
	public String otherTime;
	public String remindStatus;
	public String syncStatus;

	public OtherRemind() {
		super();
	}

	@Override
	public String getRepet() {
		return this.repeatStatus;
	}

	@Override
	public void setRepeat(String repeat) {
		this.repeatStatus = repeat;
	}

	@Override
	public String toString() {
		return "OtherRemind [otherId=" + otherId + ", deviceId=" + deviceId
				+ ", content=" + content + ", repeatStatus=" + repeatStatus
				+ ", otherDate=" + otherDate + ", otherTime=" + otherTime
				+ ", remindStatus=" + remindStatus + ", syncStatus="
				+ syncStatus + "]";
	}

}
