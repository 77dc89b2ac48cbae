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
 * Lists the last instruction of each kind stored for a watch as a GET. Every parsed reply goes to the callback, which reads "success" itself; a network failure
 * ends in a toast.
 */
public class GetBabyCareSetStateListVolleyHttp {
	private static final int METHOD = Method.GET;
	private BabyCareSetStateCallBack mCallback;
	
	private Context mContext;
	private RequestQueue mQueue;
	
	public GetBabyCareSetStateListVolleyHttp(Context context, RequestQueue queue){
		mContext = context;
		mQueue = queue;
	}
	
	public void setCallback(BabyCareSetStateCallBack callback){
		this.mCallback = callback;
	}
	
	public void addJsonObjectRequest(String url, Map<String, String> parmar){
		JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(METHOD, url, parmar, 
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if(mCallback != null){
							mCallback.getBabyCareSetStateCallback(response);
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
	
	public interface BabyCareSetStateCallBack{
		void getBabyCareSetStateCallback(JSONObject response);
	}
}
