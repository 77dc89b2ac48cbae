/*
 * Geofence record with device and user ids, a radius, a type, a name, a description and location
 * text. It also holds flags for the fence being enabled and for entry and exit notices.
 */
package com.mirodex.xdwswatch.modle;

public class NewFenceInfo {
	public String deviceId;
	public String userId;
	/**
	 * radius is an Integer, so unlike the int fields it can be null.
	 */
	public Integer radius;
	public String type;
	public String name;
	public String description;
	public boolean status;
	public boolean enableEnterNotice;
	public boolean enableLeaveNotice;
	public String location;
	public int id;
	public int createBy;
	public String createDate;

	/**
	 * id, createBy and createDate are left out of this output.
	 */
	@Override
	public String toString() {
		return "NewFenceInfo [deviceId=" + deviceId + ", userId=" + userId
				+ ", name=" + name + ", location=" + location + ", radius="
				+ radius + ", type=" + type + ", description=" + description
				+ ", status=" + status + ", enableEnterNotice="
				+ enableEnterNotice + ", enableLeaveNotice="
				+ enableLeaveNotice + "]";
	}

}
