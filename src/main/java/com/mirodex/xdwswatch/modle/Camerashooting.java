/*
 * Serializable record linking a user id and device id to a dbid and creation time.
 */
package com.mirodex.xdwswatch.modle;

import java.io.Serializable;

public class Camerashooting implements Serializable{
    public String userId;
    public String deviceId;
    public String dbid;
    public String createTime;
}
