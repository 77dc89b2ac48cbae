package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

/**
 * Reads a watch's details as a GET. Only a true "success" reaches the callback; every other
 * outcome ends in a toast.
 */
public class GetDeviceDetailVolleyHttp extends CallbackVolleyHttp<GetDeviceDetailVolleyHttp.GetDeviceCallBack> {
	public GetDeviceDetailVolleyHttp(Context context, RequestQueue queue){
		super(context, queue, Method.GET, true);
	}
	
	@Override
	protected void deliver(GetDeviceCallBack callback, JSONObject response){
		callback.successCallback(response);
	}
	
	public interface GetDeviceCallBack{
		void successCallback(JSONObject response);
	}
}
