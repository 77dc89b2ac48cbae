package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

/**
 * Lists the songs of one type on a watch as a GET. It makes no Handler, so it may be built on a thread without a Looper. Every parsed reply goes to the callback, which reads "success" itself; a network failure
 * ends in a toast.
 */
public class GetEduSongListVolleyHttp extends CallbackVolleyHttp<GetEduSongListVolleyHttp.EduSongListCallBack> {
	public GetEduSongListVolleyHttp(Context context, RequestQueue queue){
		super(context, queue, Method.GET, false);
	}
	
	@Override
	protected void deliver(EduSongListCallBack callback, JSONObject response){
		callback.getSongCallback(response);
	}
	
	public interface EduSongListCallBack{
		void getSongCallback(JSONObject response);
	}
}
