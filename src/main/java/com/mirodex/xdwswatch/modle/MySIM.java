/*
 * Pairs a device info id with a mobile phone number, both stored as strings.
 */
package com.mirodex.xdwswatch.modle;

public class MySIM {
	public String deviceInfoId;
	public String mobilePhone;

}
