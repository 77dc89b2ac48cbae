/*
 * Result-code constants for contact operations, inherited by any IVolleyHttpCallBack implementer.
 * In each operation group, codes ending in 1 mark success and codes ending in 2 mark failure.
 */
package com.mirodex.xdwswatch.http;

public interface IContactVolleyHttpCallBack extends IVolleyHttpCallBack {
	//查询亲亲号码
	int QUERY_SUCCESS = 31301;
	int QUERY_FAIL = 31302;
	//修改
	int MODIFY_SUCCESS = 31311;
	int MODIFY_FAIL = 31312;
	//添加
	int ADD_SUCCESS = 31321;
	int ADD_FAIL = 31322;
	int CONTACT_MAX_50 = 31323;
	//删除
	int DELETE_SUCCESS = 31331;
	int DELETE_FAIL = 31332;
	//更新全部通讯录
	int UPDATE_SUCCESS = 31401;
	int UPDATE_FAIL = 31402;
	//下发时设备不在线。
	int DEVICE_NOT_ONLINE = 31403;
	
}
