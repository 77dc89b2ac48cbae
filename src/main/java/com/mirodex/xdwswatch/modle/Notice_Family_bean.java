/*
 * Response with a code, a success flag and a list of family notices. Each notice holds content, a
 * push type, a date, a status, a user id and a nested IDS record of group, coutactId, device and
 * user ids.
 */
package com.mirodex.xdwswatch.modle;

import java.util.List;

public class Notice_Family_bean {
	public int code;
	public boolean success;
	public List<FamilyNotice> data;

	/**
	 * Printing the response prints each FamilyNotice and its IDS through their own toString
	 * methods.
	 */
	@Override
	public String toString() {
		return "Notice_Family_bean [code=" + code + ", success=" + success
				+ ", data=" + data + "]";
	}

	public class FamilyNotice {

		public String content;
		public String pushType;
		public String pishId;
		public String createDate;
		public int status;
		public IDS ids;
		public String userId;

		@Override
		public String toString() {
			return "FamilyNotice [content=" + content + ", pushType="
					+ pushType + ", pishId=" + pishId + ", createDate="
					+ createDate + ", status=" + status + ", ids=" + ids
					+ ", userId=" + userId + "]";
		}

		/**
		 * IDS is an inner class of FamilyNotice, itself an inner class, so each IDS instance is
		 * tied to a FamilyNotice instance.
		 */
		public class IDS {
			public String groupId;
			public String coutactId;
			public String deviceId;
			public String userId;

			@Override
			public String toString() {
				return "IDS [groupId=" + groupId + ", coutactId=" + coutactId
						+ ", deviceId=" + deviceId + ", userId=" + userId
						+ "]";
			}

		}
	}
}
