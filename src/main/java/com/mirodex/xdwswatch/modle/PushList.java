/*
 * Response listing push messages. Each PushInfo has a type, content, a date, device and user data,
 * and an Ids record with group and device ids.
 */
package com.mirodex.xdwswatch.modle;

import java.util.List;

public class PushList {
	public boolean success;
	public int code;
	public List<PushInfo> data;

	public class PushInfo {
		public String pushType;
		public Ids ids;
		public String deviceId;
		public String content;
		public String createDate;
		public String deviceName;
		public String userId;
	}

	public class Ids {
		public String groupId;
		public String deviceId;
	}
}
