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
 * Asks for a step share page (POST oms/stepshare/day, week or month). A true "success" hands the
 * reply (data = the share id) to the callback; a refusal or a network failure shows a toast.
 */
public class StepShareVolleyHttp {
	private static final int METHOD = Method.POST;
	private StepShareCallBack mCallback;
	private Context mContext;
	private RequestQueue mQueue;

	public StepShareVolleyHttp(Context context, RequestQueue queue){
		mContext = context;
		mQueue = queue;
	}

	public void setCallback(StepShareCallBack callback){
		this.mCallback = callback;
	}

	public void addJsonObjectRequest(String url, Map<String, String> parmar){
		JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(METHOD, url, parmar,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if(response.optBoolean("success")){
							if(mCallback != null){
								mCallback.onSucc(response);
							}
						}else{
							ToastUtil.showToast(mContext, R.string.faile, 3000);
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

	public interface StepShareCallBack{
		void onSucc(JSONObject response);
	}
}
