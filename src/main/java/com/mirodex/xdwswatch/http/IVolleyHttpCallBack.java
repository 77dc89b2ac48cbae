package com.mirodex.xdwswatch.http;

import org.json.JSONObject;

/**
 * Volley请求返回成功或者失败的回调接口
 */
public interface IVolleyHttpCallBack{

	/**
	 * onSuccess(请求成功的方法)
	 * 
	 * @param response
	 */
	void onSuccess(JSONObject response);
	
	/**
	 * onError(请求失败的方法)
	 * 
	 * @param error
	 */
	void onError(Object error);
}
