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
 * Unbinds a watch from the user (DELETE, ids in the URL). onPre runs when any reply arrives, then
 * onSuccess for a true "success" or onError after a failure toast.
 */
public class RemoveBindVolleyHttp {
	private static final int METHOD = Method.DELETE;
	private RemoveBindCallback mCallback;
	
	private Context mContext;
	private RequestQueue mQueue;
	
	public RemoveBindVolleyHttp(Context context, RequestQueue queue){
		mContext = context;
		mQueue = queue;
	}
	
	public void setCallback(RemoveBindCallback callback){
		this.mCallback = callback;
	}
	
	public void addStringRequest(String url, Map<String, String> parmar){
		JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(METHOD, url, parmar, 
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if(mCallback == null){
							return;
						}
						mCallback.onPre();
						if(response.optBoolean("success")){
							mCallback.onSuccess();
						}else{
							ToastUtil.showToast(mContext, R.string.faile, 3000);
							mCallback.onError();
						}
					}
				}, 
				
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showToast(mContext, R.string.network_faile, 3000);
						if(mCallback != null){
							mCallback.onError();
						}
					}
				});
			if(mQueue != null){
				mQueue.add(request);
			}
	}
	
	public interface RemoveBindCallback{
		void onSuccess();
		void onPre();
		void onError();
	}
}
