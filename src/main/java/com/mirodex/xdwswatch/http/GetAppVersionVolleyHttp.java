package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.mirodex.xdwswatch.util.LogUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Asks for the newest app version (GET api/version). On a true "success" the callback gets the
 * reply's data object {version, url}; this runs in the background, so failures are only logged.
 */
public class GetAppVersionVolleyHttp {
	private static final String TAG = "GetAppVersionVolleyHttp";
	private static final int METHOD = Method.GET;
	private GetAppVersionCallback mCallback;
	private RequestQueue mQueue;

	public GetAppVersionVolleyHttp(Context context, RequestQueue queue){
		mQueue = queue;
	}

	public void setCallback(GetAppVersionCallback callback){
		this.mCallback = callback;
	}

	public void addStringRequest(String url, Map<String, String> parmar){
		JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(METHOD, url, parmar,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						JSONObject data = response.optJSONObject("data");
						if(response.optBoolean("success") && data != null && mCallback != null){
							mCallback.onSuccess(data);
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

	public interface GetAppVersionCallback{
		void onSuccess(JSONObject data);
	}
}
