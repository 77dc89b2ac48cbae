package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

/**
 * Lists the last instruction of each kind stored for a watch as a GET. Every parsed reply goes to the callback, which reads "success" itself; a network failure
 * ends in a toast.
 */
public class GetBabyCareSetStateListVolleyHttp extends CallbackVolleyHttp<GetBabyCareSetStateListVolleyHttp.BabyCareSetStateCallBack> {
	public GetBabyCareSetStateListVolleyHttp(Context context, RequestQueue queue){
		super(context, queue, Method.GET, false);
	}
	
	@Override
	protected void deliver(BabyCareSetStateCallBack callback, JSONObject response){
		callback.getBabyCareSetStateCallback(response);
	}
	
	public interface BabyCareSetStateCallBack{
		void getBabyCareSetStateCallback(JSONObject response);
	}
}
