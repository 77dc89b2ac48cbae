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
 * Posts deviceInfoId and the watch's new birthday. Only a true "success" reaches the callback; every
 * other outcome ends in a toast.
 */
public class ChangeDeviceBirthdayVolleyHttp {
	private static final int METHOD = Method.POST;
	private ChangeBirthdayCallback mCallback;
	
	private Context mContext;
	private RequestQueue mQueue;
	
	public ChangeDeviceBirthdayVolleyHttp(Context context, RequestQueue queue){
		mContext = context;
		mQueue = queue;
	}
	
	public void setCallback(ChangeBirthdayCallback callback){
		this.mCallback = callback;
	}
	
	public void addStringRequest(String url, Map<String, String> parmar){
		JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(METHOD, url, parmar, 
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if(response.optBoolean("success")){
							if(mCallback != null){
								mCallback.onSuccess();
							}
						}else{
							ToastUtil.showToast(mContext, R.string.myset_updateinfo_fale, 3000);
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
	
	public interface ChangeBirthdayCallback{
		void onSuccess();
	}
}
