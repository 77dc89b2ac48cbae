package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

/**
 * Posts a watch and a day to read that day's health readings. Every parsed reply goes to the callback, which reads "success" itself; a network failure
 * ends in a toast.
 */
public class DayCheckVolleyHttp extends CallbackVolleyHttp<DayCheckVolleyHttp.DayCheckCallBack> {
	public DayCheckVolleyHttp(Context context, RequestQueue queue){
		super(context, queue, Method.POST, false);
	}
	
	@Override
	protected void deliver(DayCheckCallBack callback, JSONObject response){
		callback.postdayCheckCallBack(response);
	}
	
	public interface DayCheckCallBack{
		void postdayCheckCallBack(JSONObject response);
	}
}
