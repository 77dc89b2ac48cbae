/*
 * Serializable response holding a code, a success flag and one Data record with a user's sex,
 * birthday, phone number, id and name. Both classes print every field in toString.
 */
package com.mirodex.xdwswatch.modle;

import java.io.Serializable;

public class InitviteUser implements Serializable{
	@Override
	public String toString() {
		return "InitviteUser{" +
				"code=" + code +
				", success=" + success +
				", data=" + data +
				'}';
	}

	/**
	 * Data is a non-static inner class, so each instance is tied to an enclosing InitviteUser
	 * object.
	 */
	public class Data implements Serializable{
		public int sex;
		public String birthday;
		public String mobilePhone;
		public int userId;
		public String userName;

		@Override
		public String toString() {
			return "Data{" +
					"sex=" + sex +
					", birthday='" + birthday + '\'' +
					", mobilePhone='" + mobilePhone + '\'' +
					", userId=" + userId +
					", userName='" + userName + '\'' +
					'}';
		}
	}

			public int code;
			public boolean success;
			public Data data;


}
