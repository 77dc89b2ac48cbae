/*
 * Holds one record of bloodH and bloodL values with error status, device, date and id.
 */
package com.mirodex.xdwswatch.modle;

public class Blood {
    public long deviceId;
    public String createDate;
    public int bloodH;
    public int bloodL;
    public int errorStatus;
    public String id;
}
