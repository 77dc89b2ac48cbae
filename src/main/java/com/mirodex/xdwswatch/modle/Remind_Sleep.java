/*
 * Serializable alarm record with device and alarm ids, an alarm type, sleep and get-up times, and
 * remind and sync status, all strings. toString prints each field.
 */
package com.mirodex.xdwswatch.modle;

import java.io.Serializable;

public class Remind_Sleep implements Serializable{

    
	public String  deviceId;
	public String  alarmId;
	public String  alarmType;
	public String  sleepTime;
	public String  getUpTime;
	public String  remindStatus;
	public String  syncStatus;
	
	
    @Override
    public String toString() {
	return "Remind_Sleep [getUpTime=" + getUpTime + ", syncStatus="
		+ syncStatus + ", alarmId=" + alarmId + ", alarmType="
		+ alarmType + ", sleepTime=" + sleepTime + ", deviceId="
		+ deviceId + ", remindStatus=" + remindStatus + "]";
    }

   
}
