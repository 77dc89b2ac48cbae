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
 * Sends a sleep reminder request with the method given (GET to list, DELETE to remove). Every parsed reply goes to the callback, which reads "success" itself; a network failure
 * ends in a toast.
 */
public class GetShuosuoRemindSleepListVolleyHttp {
	private int mMethod;
	private RemindSleepListCallBack mCallback;
	
	private Context mContext;
	private RequestQueue mQueue;
	
	public GetShuosuoRemindSleepListVolleyHttp(Context context, RequestQueue queue, int method){
		mContext = context;
		mMethod = method;
		mQueue = queue;
	}
	
	public void setCallback(RemindSleepListCallBack callback){
		this.mCallback = callback;
	}
	
	public void addJsonObjectRequest(String url, Map<String, String> parmar){
		JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(mMethod, url, parmar, 
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if(mCallback != null){
							mCallback.getRemindCallback(response);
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
	
	public interface RemindSleepListCallBack{
		void getRemindCallback(JSONObject response);
	}
}
