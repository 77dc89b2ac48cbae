package com.mirodex.xdwswatch.modle;

import java.io.Serializable;

public class FamilyMember implements Serializable {
	/** 1 爸爸 2妈妈 3哥哥 4妹妹 5爷爷 6奶奶  7自定义 */
	public static String DAD = "1";
	/**
	 * Role codes are strings matched against role with equals; SISTER is "4" and BROTHER is "3",
	 * not in declaration order.
	 */
	public static String MUM = "2";
	public static String SISTER = "4";
	public static String BROTHER = "3";
	public static String GRANDPA = "5";
	public static String GRANDMA = "6";
	public static String CUSTOM = "7";
	/**
	 family: [{
	 userId: 用户id
	 groupId: 所在组id
	 userType: 用户类型 1主控人，2绑定人，0普通用户  member不传此字段
	 status: 状态
	 userName: 用户名
	 mobilePhone: 手机号
	 remarkName: 备注姓名
	 role: 角色 1爸爸 2妈妈
	 sosStatus: 状态：1启用，2禁用 //member时不传
	 sosSign: 是否设置了紧急号码0,未设置 1 设置，2，没有绑定手表
	 birthday: 生日
	 }]
	 */
	public String sosSign;
	/**
	 * userType and status are strings; userType is absent for a plain member, so it may be null.
	 */
	public String userId,groupId,userType,status;
	public String remarkName;
	public String mobilePhone;
	/**
	 * 备注姓名爸爸，
	 * 1爸爸，2妈妈，3哥哥 以上角色存进role这个字段，本地化图像
	 */
	public String role;
	public String userName;
	public String sosStatus;
	public String birthday;
	/**
	 * 普通用户用此字段生成，username第一个字的第一个字母 不是英文放到#后面
	 */
	public String headImage;
}
