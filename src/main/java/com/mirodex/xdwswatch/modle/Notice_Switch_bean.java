/*
 * Serializable response listing notice switches. Each switch pairs a push type with a status, an
 * id and its device and user.
 */
package com.mirodex.xdwswatch.modle;

import java.io.Serializable;
import java.util.List;

public class Notice_Switch_bean implements Serializable {
	public boolean success;
	public int code;
	public List<Notice_Switch> data;

	@Override
	public String toString() {
		return "Notice_Switch_bean [code=" + code + ", success=" + success
				+ ", data=" + data + "]";
	}

	/**
	 * Notice_Switch is a non-static inner class, so serializing one also writes its enclosing
	 * Notice_Switch_bean.
	 */
	public class Notice_Switch implements  Serializable{
		public int status;
		public long id;
		public String pushType;
		public String deviceId;
		public String userId;

		@Override
		public String toString() {
			return "Notice_Switch [id=" + id + ", pushType=" + pushType
					+ ", status=" + status + ", deviceId=" + deviceId
					+ ", userId=" + userId + "]";
		}
	}
}
