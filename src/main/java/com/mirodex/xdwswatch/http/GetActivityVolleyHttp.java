package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.LogUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Asks for the current promotion page (GET api/activity; data = its URL). Only a true
 * "success" reaches the callback; this runs in the background, so failures are only logged.
 */
public class GetActivityVolleyHttp {
	private static final String TAG = "GetActivityVolleyHttp";
	private static final int METHOD = Method.GET;
	private GetActivityCallBack mCallback;
	private RequestQueue mQueue;

	public GetActivityVolleyHttp(Context context, RequestQueue queue){
		mQueue = queue;
	}

	public void setCallback(GetActivityCallBack callback){
		this.mCallback = callback;
	}

	public void addJsonObjectRequest(Map<String, String> parmar){
		String url = Constats.ZXHD_HTTP_URL + "api/activity";
		JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(METHOD, url, parmar,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if(response.optBoolean("success") && mCallback != null){
							mCallback.getSuccess(response);
						}
					}
				},

				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.i(TAG, "error:" + error);
					}
				});
		if(mQueue != null){
			mQueue.add(request);
		}
	}

	public interface GetActivityCallBack{
		void getSuccess(JSONObject response);
	}
}
