/*
 * Response with a success flag, a code and a list of device notices. Each notice holds a status,
 * ids, a date, a device name, a push type and content.
 */
package com.mirodex.xdwswatch.modle;

import java.util.List;

public class Notice_Device_bean {

	public boolean success;
	public int code;
	public List<Notice> data;

	public class Notice {
		public int status;
		public String deviceId;
		public String createDate;
		public String deviceName;
		public String pushType;
		public String userId;
		public String content;
		public String pishId;

	}
}
