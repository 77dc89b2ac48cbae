package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.util.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Lists the songs of one type on a watch as a GET. It makes no Handler, so it may be built on a thread without a Looper. Every parsed reply goes to the callback, which reads "success" itself; a network failure
 * ends in a toast.
 */
public class GetEduSongListVolleyHttp {
	private static final int METHOD = Method.GET;
	private EduSongListCallBack mCallback;
	
	private Context mContext;
	private RequestQueue mQueue;
	
	public GetEduSongListVolleyHttp(Context context, RequestQueue queue){
		mContext = context;
		mQueue = queue;
	}
	
	public void setCallback(EduSongListCallBack callback){
		this.mCallback = callback;
	}
	
	public void addJsonObjectRequest(String url, Map<String, String> parmar){
		JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(METHOD, url, parmar, 
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if(mCallback != null){
							mCallback.getSongCallback(response);
						}
					}
				}, 
				
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showToast(mContext, R.string.network_faile, 3000);
					}
				});
			if(mQueue != null){
				mQueue.add(request);
			}
	}
	
	public interface EduSongListCallBack{
		void getSongCallback(JSONObject response);
	}
}
