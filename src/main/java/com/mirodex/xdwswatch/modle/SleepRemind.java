package com.mirodex.xdwswatch.modle;

import java.io.Serializable;

/**
 * Sleep reminder sent to the watch. Fields start as empty strings, not null, since they are
 * trimmed when sent; the caller sets deviceId.
 */
public class SleepRemind implements Serializable {
    public String alarmId = "";
    public String deviceId = "";
    public String alarmType = "";
    public String sleepTime = "";
    public String getUpTime = "";
    public String remindStatus = "";
}
