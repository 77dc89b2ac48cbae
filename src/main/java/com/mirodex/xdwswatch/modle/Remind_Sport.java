/*
 * Serializable sport reminder with an id, a device, content, repeat, remind and sync status, a
 * date and a time, all strings and null until set. toString prints each field.
 */
package com.mirodex.xdwswatch.modle;

import java.io.Serializable;

public class Remind_Sport implements Serializable{

    
	public String content;
	public String repeatStatus;
	public String remindStatus;
	public String motionDate;
	public String syncStatus;
	public String motionId;
    public String motionTime;
    public String deviceId;
	@Override
	public String toString() {
		return "Remind_Sport [content=" + content + ", repeatStatus="
				+ repeatStatus + ", remindStatus=" + remindStatus
				+ ", motionDate=" + motionDate + ", syncStatus=" + syncStatus
				+ ", motionId=" + motionId + ", motionTime=" + motionTime
				+ ", deviceId=" + deviceId + "]";
	}
	
}
