package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * Reads the last reported position of a watch as a GET. Every parsed reply goes to the listener, which reads "success" or "code" itself.
 */
public class GetCurrentDeviceLocationVolleyHttp {
	private static final int METHOD = Method.GET;
	private GetCurrentLocationVolleyHttpListener mListener;
	
	private RequestQueue mQueue;
	
	public GetCurrentDeviceLocationVolleyHttp(Context context, RequestQueue queue){
		mQueue = queue;
	}
	
	public void setListener(GetCurrentLocationVolleyHttpListener listener){
		this.mListener = listener;
	}
	
	public void addJsonObjectRequest(String url, Map<String, String> parmar){
		JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(METHOD, url, parmar, 
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Callers set the listener after queueing, so it is read only here.
						if(mListener != null){
							mListener.onSuccess(response);
						}
					}
				}, 
				
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if(mListener != null){
							mListener.onError();
						}
					}
				});
			if(mQueue != null){
				mQueue.add(request);
			}
	}
	
	public interface GetCurrentLocationVolleyHttpListener{
		void onSuccess(JSONObject response);
		void onError();
	}
}
