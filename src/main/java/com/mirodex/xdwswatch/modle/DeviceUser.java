/*
 * Holds a user's id, headImage and name, all as strings.
 */
package com.mirodex.xdwswatch.modle;

public class DeviceUser {
	public String id;
	public String headImage;
	public String name;
}
