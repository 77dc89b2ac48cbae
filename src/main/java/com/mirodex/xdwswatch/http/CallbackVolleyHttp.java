package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.util.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Base of the requests that hand a parsed reply to their own callback type C: every reply, or with
 * successOnly only a true "success" (any other reply shows the "faile" toast). A network failure
 * ends in a toast. The callback is read when the reply arrives.
 */
public abstract class CallbackVolleyHttp<C> {
	private final int mMethod;
	private final boolean mSuccessOnly;
	private C mCallback;
	
	private Context mContext;
	private RequestQueue mQueue;
	
	protected CallbackVolleyHttp(Context context, RequestQueue queue, int method, boolean successOnly){
		mContext = context;
		mQueue = queue;
		mMethod = method;
		mSuccessOnly = successOnly;
	}
	
	public void setCallback(C callback){
		this.mCallback = callback;
	}
	
	/** Calls the callback's own method with the reply. */
	protected abstract void deliver(C callback, JSONObject response);
	
	public void addJsonObjectRequest(String url, Map<String, String> parmar){
		JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(mMethod, url, parmar, 
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if(mSuccessOnly && !response.optBoolean("success")){
							ToastUtil.showToast(mContext, R.string.faile, 3000);
						}else if(mCallback != null){
							deliver(mCallback, response);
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
}
