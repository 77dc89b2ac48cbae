package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

/**
 * GET of the user's family groups; the reply goes to the callback as it came.
 */
public class GetMyFamilyListVolleyHttp extends CallbackVolleyHttp<GetMyFamilyListVolleyHttp.MyFamilyListCallBack> {
	public GetMyFamilyListVolleyHttp(Context context, RequestQueue queue){
		super(context, queue, Method.GET, false);
	}
	
	@Override
	protected void deliver(MyFamilyListCallBack callback, JSONObject response){
		callback.getMyfamilyCallback(response);
	}
	
	public interface MyFamilyListCallBack{
		void getMyfamilyCallback(JSONObject response);
	}
}
