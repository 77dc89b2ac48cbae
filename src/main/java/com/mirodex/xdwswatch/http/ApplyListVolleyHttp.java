package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

/**
 * GET of a group's join requests; the reply goes to the callback as it came.
 */
public class ApplyListVolleyHttp extends CallbackVolleyHttp<ApplyListVolleyHttp.ApplyListCallBack> {
	public ApplyListVolleyHttp(Context context, RequestQueue queue){
		super(context, queue, Method.GET, false);
	}
	
	@Override
	protected void deliver(ApplyListCallBack callback, JSONObject response){
		callback.getApplysCallback(response);
	}
	
	public interface ApplyListCallBack{
		void getApplysCallback(JSONObject response);
	}
}
