/*
 * Location sample for a device with coordinates, speed, course and time, a GPS flag, status as
 * both text and number, and name, address title and stop data.
 */
package com.mirodex.xdwswatch.modle;

public class Position {
	public boolean isStop;
	public String type;
	public String time;
	public double lat;
	public double lng;
	public double speed;
	public String course;
	public int deviceid;
	public int isGPS;
	public String strStatus;
	public int intStatus;
	public String name;
	public String addresstitle;
	public String StopTime;
}
