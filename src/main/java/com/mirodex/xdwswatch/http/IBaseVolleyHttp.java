package com.mirodex.xdwswatch.http;

import com.android.volley.Request.Method;

import java.util.Map;

/**
 * Volley请求类的基础接口
 * 	 请求方式、网络请求、以及回调接口
 */
public interface IBaseVolleyHttp {
	/**
	 * Interface fields are implicitly public static final, so every implementer shares this GET
	 * value.
	 */
	int METHOD = Method.GET;
	
	/**
	 * 定义接口的方法
	 * @param url		请求地址
	 * @param parmar	请求参数
	 */
	public abstract void addObjectRequest(String url,Map<String, String> parmar);
	
	/**
	 * 接口内部实现的处理回调方法
	 * @param callback
	 */
	void setCallBack(IVolleyHttpCallBack callback);
}
