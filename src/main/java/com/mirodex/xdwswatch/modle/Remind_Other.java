/*
 * Serializable other-type reminder whose id, device, content, repeat, date, time, remind and sync
 * fields are all strings, null until set. toString prints each field.
 */
package com.mirodex.xdwswatch.modle;

import java.io.Serializable;

public class Remind_Other implements Serializable{

    public String otherId;
    public String deviceId;
    public String content;
    public String repeatStatus;
    public String otherDate;
    public String otherTime;
    public String remindStatus;
    public String syncStatus;

    @Override
    public String toString() {
	return "Remind_Other [content=" + content + ", otherTime=" + otherTime
		+ ", repeatStatus=" + repeatStatus + ", remindStatus="
		+ remindStatus + ", syncStatus=" + syncStatus + ", otherId="
		+ otherId + ", otherDate=" + otherDate + ", deviceId="
		+ deviceId + "]";
    }

}
