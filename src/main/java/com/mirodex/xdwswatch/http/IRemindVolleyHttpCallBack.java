/*
 * Result-code constants for reminder operations, on top of IVolleyHttpCallBack. The names repeat
 * those of the contact interface with other values, so a class implementing both must qualify
 * them.
 */
package com.mirodex.xdwswatch.http;

public interface IRemindVolleyHttpCallBack extends IVolleyHttpCallBack {
	//查询
	int QUERY_SUCCESS = 31501;
	int QUERY_FAIL = 31502;
	//修改
	int MODIFY_SUCCESS = 31511;
	int MODIFY_FAIL = 31512;
	//添加
	int ADD_SUCCESS = 31521;
	int ADD_FAIL = 31522;
	//提醒名字重复
	int REMIND_NAME_REPEAT = 31523;
	//删除
	int DELETE_SUCCESS = 31531;
	int DELETE_FAIL = 31532;
	//更新全部
	int UPDATE_SUCCESS = 31601;
	int UPDATE_FAIL = 31602;
	//下发提醒时超过最大数量
	int REMIND_TO_MUCH = 31603;
	//下发时设备不在线。
	int DEVICE_NOT_ONLINE = 31604;
	
}
