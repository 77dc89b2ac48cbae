/*
 * One rate reading with an id, a device id, a value, a creation date and an error status.
 */
package com.mirodex.xdwswatch.modle;

public class Rate {
	public String id;
	public long deviceId;
	public int rateValue;
	public String createDate;
	public int errorStatus;
}
