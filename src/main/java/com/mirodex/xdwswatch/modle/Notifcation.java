/*
 * Notice record with an id, a name, device and creation dates, a warning text and a model.
 */
package com.mirodex.xdwswatch.modle;

public class Notifcation {
	public String id;
	public String name;
	public String deviceDate;
	public String createDate;
	public String warn;
	public String model;
}
