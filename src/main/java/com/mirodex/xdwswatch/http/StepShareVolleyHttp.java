package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

/**
 * Asks for a step share page (POST oms/stepshare/day, week or month). A true "success" hands the
 * reply (data = the share id) to the callback; a refusal or a network failure shows a toast.
 */
public class StepShareVolleyHttp extends CallbackVolleyHttp<StepShareVolleyHttp.StepShareCallBack> {
	public StepShareVolleyHttp(Context context, RequestQueue queue){
		super(context, queue, Method.POST, true);
	}
	
	@Override
	protected void deliver(StepShareCallBack callback, JSONObject response){
		callback.onSucc(response);
	}
	
	public interface StepShareCallBack{
		void onSucc(JSONObject response);
	}
}
