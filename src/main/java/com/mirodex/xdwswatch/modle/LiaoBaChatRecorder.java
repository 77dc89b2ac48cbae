/*
 * Response holding a list of ChatRecorder entries. Each one names a device, its user, sex, online
 * state, address and creation date.
 */
package com.mirodex.xdwswatch.modle;

import java.util.List;

public class LiaoBaChatRecorder {

	public boolean success;
	public int code;
	public List<ChatRecorder> data;

	public static class ChatRecorder {
		public int deviceId;
		public String deviceName;
		public int deviceUserId;
		public String sex;
		public String online;
		public String address;
		public String createDate;
	}
}
