package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

/**
 * Reads the user's personal info (GET api/user/personal/info/{userId}); every reply goes to the
 * callback, which reads success, code and data itself.
 */
public class GetPersonInfoListVolleyHttp extends CallbackVolleyHttp<GetPersonInfoListVolleyHttp.PersonInfoListCallBack> {
	public GetPersonInfoListVolleyHttp(Context context, RequestQueue queue){
		super(context, queue, Method.GET, false);
	}
	
	@Override
	protected void deliver(PersonInfoListCallBack callback, JSONObject response){
		callback.getPersonInfoCallback(response);
	}
	
	public interface PersonInfoListCallBack{
		void getPersonInfoCallback(JSONObject response);
	}
}
