package com.mirodex.xdwswatch.modle;

import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.io.Serializable;

/**
 * Sleep reminder sent to the watch. deviceId is read from INTERACT_DEVICE_ID at creation; the
 * other fields start as empty strings, not null, since they are trimmed when sent.
 */
public class SleepRemind implements Serializable {
    public String alarmId = "";
    public String deviceId = ZxhdCommonConstants.INTERACT_DEVICE_ID;
    public String alarmType = "";
    public String sleepTime = "";
    public String getUpTime = "";
    public String remindStatus = "";
}
