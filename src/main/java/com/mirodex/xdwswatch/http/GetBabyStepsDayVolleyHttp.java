package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

/**
 * Posts a step query (day, week or month, as the URL says). Every parsed reply goes to the callback, which reads "success" itself; a network failure
 * ends in a toast.
 */
public class GetBabyStepsDayVolleyHttp extends CallbackVolleyHttp<GetBabyStepsDayVolleyHttp.SongListCallBack> {
	public GetBabyStepsDayVolleyHttp(Context context, RequestQueue queue){
		super(context, queue, Method.POST, false);
	}
	
	@Override
	protected void deliver(SongListCallBack callback, JSONObject response){
		callback.getSongCallback(response);
	}
	
	public interface SongListCallBack{
		void getSongCallback(JSONObject response);
	}
}
