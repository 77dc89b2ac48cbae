/*
 * Serializable response listing online users. Each entry holds device and user ids, a name, an
 * address, a sex and a distance as text. The outer toString prints the list through each entry's
 * own toString.
 */
package com.mirodex.xdwswatch.modle;

import java.io.Serializable;
import java.util.List;

public class LiaoBaOnlineInfos implements Serializable {
	public long code;
	public boolean success;
	public List<OnLineUserInfo> data;

	@Override
	public String toString() {
		return "LiaoBaOnlineInfos [code=" + code + ", success=" + success
				+ ", data=" + data + "]";
	}

	/**
	 * The class is static, so entries can be built and serialized without an enclosing response.
	 */
	public static class OnLineUserInfo implements Serializable {
		public long deviceId;
		public long deviceUserId;
		public String deviceName;
		public String address;
		public String sex;
		public String distance;

		@Override
		public String toString() {
			return "OnLineUserInfo [deviceId=" + deviceId + ", deviceUserId="
					+ deviceUserId + ", deviceName=" + deviceName
					+ ", address=" + address + ", sex=" + sex + ", distance="
					+ distance + "]";
		}

	}
}
