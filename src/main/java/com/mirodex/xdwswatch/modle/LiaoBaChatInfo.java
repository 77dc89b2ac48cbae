/*
 * Response for a list of chat entries. Each ChatInfo has a path, length, timestamps, read and send
 * status, source, and device, user and group ids.
 */
package com.mirodex.xdwswatch.modle;

import java.io.Serializable;
import java.util.List;

public class LiaoBaChatInfo {
	public boolean success;
	public long code;
	public List<ChatInfo> data;

	/**
	 * ChatInfo is Serializable, but the outer response is not.
	 */
	public static class ChatInfo implements Serializable {
		/**
		 * id, deviceUserId and userId start at 0, so an unset value reads as 0.
		 */
		public int id = 0;
		public String updateTime;
		public String createTime;
		public String path;
		public int readstatus;
		public int status;
		public int length;
		public int recordId;
		public int deviceUserId = 0;
		public int deviceId;
		public int userId = 0;
		public int source;
		public String deviceModle;
		public int sendstatus;
		public int groupId;

	}
}
