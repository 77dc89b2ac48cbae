/*
 * Plain bean for one family group with its name, creation date, group id, member count and manager
 * user id. Each field has a getter and a setter, and toString prints them all.
 */
package com.mirodex.xdwswatch.modle;

public class MyFamilygroupData {
	/**
	 * The field name starts with a capital letter, while the setter parameter does not. That
	 * difference lets setFamilyName assign it without this.
	 */
	private String FamilyName;

	public String getFamilyName() {
		return FamilyName;
	}

	public void setFamilyName(String familyName) {
		FamilyName = familyName;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getFamilyMemberNum() {
		return familyMemberNum;
	}

	public void setFamilyMemberNum(int familyMemberNum) {
		this.familyMemberNum = familyMemberNum;
	}

	/**
	 * These fields are declared after the accessors that use them, which Java allows for fields.
	 */
	private String createDate;
	private int groupId;
	private int familyMemberNum;
	private int managerUserId;

	public int getManagerUserId() {
		return managerUserId;
	}

	public void setManagerUserId(int managerUserId) {
		this.managerUserId = managerUserId;
	}

	@Override
	public String toString() {
		return "MyFamilygroupData [FamilyName=" + FamilyName + ", createDate="
				+ createDate + ", groupId=" + groupId + ", familyMemberNum="
				+ familyMemberNum + ", managerUserId=" + managerUserId + "]";
	}

}
